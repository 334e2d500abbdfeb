/*
 * Turns an MD5Entity into a scan result. It reports failure at once for a null hash, uses the
 * answer saved in the VirusDao when there is one, and otherwise asks the report server
 * asynchronously. Every path goes through finish, which sets the entity's response and state and
 * posts a message to the caller's Handler, so the result always arrives on that handler's looper.
 * Reports with response code 1 are saved for later calls. upload posts a whole file and answers
 * with its own message codes.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus;

import android.content.Context;
import android.os.Handler;

import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.database.DatabaseManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.database.VirusDao;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.PostFileResponse;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.ScanState;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.parser.ResponseParser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * Looks up the report for an MD5: the saved answer first, else the report server
 * (AppConfig.VIRUS_REPORT_URL). The handler gets what 200 (done, the entity holds the response)
 * or 100 (failed), with the entity as obj; an upload answers 300 with the PostFileResponse.
 */
public class VirusScanner {

    public static final int SCAN_DONE = 200;
    public static final int SCAN_FAIL = 100;
    public static final int UPLOAD_DONE = 300;

    /**
     * One client is shared by all calls, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void scan(Context context, final Handler handler, final MD5Entity entity) {
        // The state is set before any path is taken, so the entity reads as in progress until
        // finish runs.
        entity.setScanState(ScanState.SCAN_ING);
        final String md5 = entity.getMD5();
        if (md5 == null) {
            // A null hash is what Md5Calculator returns for an unreadable file. It fails without
            // touching the database or the network.
            finish(handler, entity, null);
            return;
        }
        final VirusDao dao = DatabaseManager.getInstance(context.getApplicationContext()).getDao();
        // The lookup runs on the calling thread. From MD5Activity that is its worker thread.
        VirusResponse saved = dao.queryByMd5(md5);
        if (saved != null) {
            // A saved answer finishes at once on the calling thread. The result still reaches the
            // caller only through the handler.
            finish(handler, entity, saved);
            return;
        }
        // The hash is appended as it is; 32 hex digits need no URL encoding.
        Request request = new Request.Builder().url(AppConfig.VIRUS_REPORT_URL + "/file/report?resource=" + md5).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                finish(handler, entity, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status is checked. A non-2xx reply leaves
                // virusResponse null, and the call ends as a failure.
                String text = response.body().string();
                VirusResponse virusResponse = null;
                try {
                    if (response.isSuccessful()) {
                        virusResponse = ResponseParser.parseVirusResponse(text);
                    }
                } catch (RuntimeException e) {
                    // A body that cannot be parsed also leaves the response null and ends as a
                    // failure.
                    e.printStackTrace();
                }
                // Only a finished report is kept; a hash the server does not know yet is asked
                // again next time.
                if (virusResponse != null && virusResponse.getResponse_code() == 1) {
                    dao.save(md5, text);
                }
                finish(handler, entity, virusResponse);
            }
        });
    }

    private static void finish(Handler handler, MD5Entity entity, VirusResponse response) {
        // The entity is changed on whichever thread calls finish; only the message is handed to
        // the handler's looper.
        entity.setResponse(response);
        entity.setScanState(response == null ? ScanState.SCAN_FAIL : ScanState.SCAN_SUCCESS);
        // The entity travels as obj, so the handler can tell which of many concurrent scans has
        // finished.
        handler.obtainMessage(response == null ? SCAN_FAIL : SCAN_DONE, entity).sendToTarget();
    }

    /**
     * Sends the file to the report server to be scanned.
     */
    public static void upload(File file, final Handler handler) {
        // The whole file is sent as the request body with a generic binary type.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request request = new Request.Builder().url(AppConfig.VIRUS_REPORT_URL + "/file/scan").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // This failure message carries no obj, unlike the scan failures from finish, so a
                // handler must not read an entity from it.
                handler.sendEmptyMessage(SCAN_FAIL);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String text = response.body().string();
                PostFileResponse postFileResponse = response.isSuccessful() ? ResponseParser.parsePostFileResponse(text) : null;
                if (postFileResponse == null) {
                    handler.sendEmptyMessage(SCAN_FAIL);
                } else {
                    // A parsed reply is posted with what set to UPLOAD_DONE (300) and the
                    // PostFileResponse as obj.
                    handler.obtainMessage(UPLOAD_DONE, postFileResponse).sendToTarget();
                }
            }
        });
    }
}
