/*
 * Robolectric test of checking a picked file with the virus report service. It starts a local
 * VirusReportServer through VirusTestSupport and writes a file whose content no report exists for.
 * It then chooses that file through the scan result screen's menu and passes the picker's result
 * back. That screen must start the scan activity with the file's path. Scanning twice shows the
 * upload answer first and the server's report second.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.MnualActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import virusserver.VirusReportServer;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {

    @Test
    public void chosenFileUnknownToTheServerIsUploadedThenReported() throws Exception {
        VirusReportServer server = VirusTestSupport.startServer();
        File file = VirusTestSupport.writeFile("picked.apk", "a file nobody has seen");
        // The MD5 of the content is the first part of the scan id the server hands out.
        String md5 = VirusTestSupport.md5("a file nobody has seen");
        ScanResultActivity screen = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.choose_file);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The result is routed by request code 1000, so the fake picker answer below has to be
        // delivered for that request.
        assertEquals(1000, picker.requestCode);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(file.getAbsolutePath(), next.getStringExtra("path"));

        // The first scan finds no report, so the file is uploaded and the server answers with scan
        // id md5-1.
        assertEquals("Uploaded for scanning. Scan id: " + md5 + "-1", scanFile(next));
        // The server has the report now.
        assertEquals("0 of 2 engines flag it", scanFile(next));
        server.stop();
    }

    /**
     * Builds a fresh scan activity from the same intent each time. It waits until the progress bar
     * is gone, the sign that the scan answer has arrived, then returns the shown result text.
     */
    private static String scanFile(Intent intent) throws Exception {
        final MnualActivity scan = Robolectric.buildActivity(MnualActivity.class, intent).setup().get();
        waitFor(() -> scan.findViewById(R.id.pb_mnual).getVisibility() == View.GONE);
        return ((TextView) scan.findViewById(R.id.tv_mnual_result)).getText().toString();
    }
}
