/*
 * Checks that VirusScanner reports each hash lookup to a handler by message code and keeps found
 * reports. While the server runs, the flagged hash comes back with two positives and the unknown
 * hash gets response code 0. After the server stops, the flagged hash is still answered as a
 * success, while the unknown one fails because it was never kept. The last test covers
 * ResponseParser on empty text and on a report without scans.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus;

import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.BAD;
import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.CLEAN;
import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.ScanState;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.parser.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import virusserver.VirusReportServer;

@RunWith(RobolectricTestRunner.class)
public class VirusScannerTest {

    /**
     * Holds the last message code the handler saw; 0 means nothing has arrived yet, which is the
     * condition scan waits on.
     */
    private int what;

    @Test
    public void savedReportAnswersOnceTheServerIsGone() throws Exception {
        VirusReportServer server = VirusTestSupport.startServer();
        MD5Entity first = scan(md5(BAD));
        assertEquals(200, what);
        assertEquals(2, first.getResponse().getPositives());
        // A hash the server does not know is answered but not kept.
        assertEquals(0, scan(md5(CLEAN)).getResponse().getResponse_code());
        // Once the server is stopped, only what the scanner kept from the earlier lookups can
        // answer.
        server.stop();

        MD5Entity again = scan(md5(BAD));
        assertEquals(200, what);
        assertEquals(ScanState.SCAN_SUCCESS, again.getScanState());
        assertEquals(2, again.getResponse().getPositives());
        // Nothing was kept for this hash and no server is left, so the handler gets a code other
        // than 200 and the entity is marked failed.
        MD5Entity unknown = scan(md5(CLEAN));
        assertEquals(100, what);
        assertEquals(ScanState.SCAN_FAIL, unknown.getScanState());
    }

    @Test
    public void emptyTextOrAReportWithoutScansParses() {
        assertNull(ResponseParser.parseVirusResponse(""));
        assertEquals(0, ResponseParser.parseVirusResponse("{\"response_code\":0}").getResponse_code());
    }

    private MD5Entity scan(String md5) throws Exception {
        // Resetting to 0 stops waitFor from returning at once on the code left over from the
        // previous scan.
        what = 0;
        MD5Entity entity = new MD5Entity();
        entity.setMD5(md5);
        // The handler is bound to the main looper, so handleMessage runs only when that looper is
        // idled, which waitFor does.
        VirusScanner.scan(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what = msg.what;
            }
        }, entity);
        // This pumps the main looper until a message code arrives or ten seconds pass.
        VirusTestSupport.waitFor(() -> what != 0);
        return entity;
    }
}
