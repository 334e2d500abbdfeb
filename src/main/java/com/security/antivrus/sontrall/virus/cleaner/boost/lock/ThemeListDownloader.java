/*
 * Downloads the theme list once from AppConfig.THEME_LIST_URL on OkHttp's background thread and
 * saves the response body to the file from LocalThemeFile. A saved preference flag makes later
 * calls return at once.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.lock;

import android.util.Log;

import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThemeListDownloader {
    public static void downloadThemeList() {

        // The flag is set only after a successful write, so a failed request or a non-success
        // status leaves it false and the next call tries again.
        if (PrefsUtils.getBoolean("json_down_ok", false)) {
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(AppConfig.THEME_LIST_URL).build();

        okHttpClient.newCall(request).enqueue(new Callback() {

            private FileOutputStream outputStream;

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-success response closes its body and returns without touching the
                    // file.
                    response.body().close();
                    return;
                }
                String json = response.body().string();
                Log.e("OkHttpUtils1", "json:" + json);
                File localFile = LocalThemeFile.getFile();
                // The stream replaces any earlier file contents with the full JSON, and it is
                // closed in finally even if the write throws.
                outputStream = new FileOutputStream(localFile);
                if (!localFile.exists()) {
                    localFile.createNewFile();
                }
                try {
                    outputStream.write(json.getBytes());
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                PrefsUtils.putBoolean("json_down_ok", true);
            }
        });
    }
}
