/*
 * Converts JSON text into VirusResponse or PostFileResponse objects with Gson, returning null
 * instead of throwing when parsing fails.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.PostFileResponse;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.Scans;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.VirusResponse;

import java.util.HashMap;

public class ResponseParser {

    /**
     * Returns null when the JSON is malformed or empty; a report without scans is returned as is.
     */
    public static VirusResponse parseVirusResponse(String jsonStr) {
        VirusResponse virusResponse = null;
        Gson gson = new Gson();
        try {
            virusResponse = gson.fromJson(jsonStr, VirusResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
        // These checks keep the logging loop below from failing on empty input or on a report
        // whose scans map is absent.
        if (virusResponse == null || virusResponse.getScans() == null) {
            return virusResponse;
        }
        HashMap<String, Scans> hashMap = virusResponse.getScans();
        // Prints each scan key and its entry to standard output; the response is returned
        // unchanged.
        for (String key : hashMap.keySet()) {
            System.out.println("key:" + key);
            System.out.println(hashMap.get(key).toString());
        }
        return virusResponse;
    }

    public static PostFileResponse parsePostFileResponse(String jsonStr) {
        PostFileResponse postFileResponse = null;
        Gson gson = new Gson();
        try {
            postFileResponse = gson.fromJson(jsonStr, PostFileResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postFileResponse;
    }
}
