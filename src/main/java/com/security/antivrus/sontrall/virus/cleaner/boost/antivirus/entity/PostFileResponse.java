/*
 * Holds the fields Gson fills from the upload reply. Only the scan id and the message are read, by
 * MnualActivity after UPLOAD_DONE.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity;

/**
 * The report server's answer to a file upload (read by Gson): the file's MD5 and the scan id
 * under which it was taken.
 */
public class PostFileResponse {

    private int response_code;
    private String verbose_msg;
    private String resource;
    private String scan_id;
    private String md5;

    public String getVerbose_msg() {
        return verbose_msg;
    }

    public String getScan_id() {
        return scan_id;
    }
}
