/*
 * Tests the scan of a newly installed app against the local report server. setUp starts a fresh
 * server for each test and tearDown stops it. The first test hands package-added broadcasts
 * straight to the manifest receiver. It checks that only a non-replacing install opens
 * InstallAppScanActivity with the package URI, then runs that activity. The second test stops the
 * server first and expects the failure text. Both tests wait until the result text becomes visible
 * before comparing it.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.BAD;
import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.CLEAN;
import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.installApp;
import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import virusserver.VirusReportServer;

@RunWith(RobolectricTestRunner.class)
public class InstallAppScanActivityTest {

    private VirusReportServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server per test means one test's stopped server cannot affect the next.
        server = VirusTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // In serverFailureShowsScanFailed the server is already stopped, so stop runs a second
        // time there.
        server.stop();
    }

    @Test
    public void newlyInstalledAppIsScannedAndFlagged() throws Exception {
        // Installed before any broadcast is delivered. The package name must match the package URI
        // built on the next line.
        installApp("com.example.bad", BAD);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad"));
        // Robolectric gives manifest receivers their actions only (no data scheme), so the
        // receiver registered for the action is handed the broadcast directly.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED));
        // Exactly one receiver must claim the action. None or several fails here, before any
        // delivery.
        assertEquals(1, receivers.size());
        // An update is not a new app.
        receivers.get(0).onReceive(app, new Intent(added).putExtra(Intent.EXTRA_REPLACING, true));
        // Null shows the replacing broadcast started nothing. It also leaves the queue empty, so
        // the next read returns the intent from the real delivery.
        assertNull(shadowOf(app).getNextStartedActivity());

        receivers.get(0).onReceive(app, added);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallAppScanActivity.class.getName(), next.getComponent().getClassName());
        // The package URI must reach the activity unchanged as its data.
        assertEquals("package:com.example.bad", next.getDataString());

        // setup takes the activity through create, start and resume with the intent the receiver
        // produced.
        InstallAppScanActivity scan = Robolectric.buildActivity(InstallAppScanActivity.class, next).setup().get();
        TextView result = waitForResult(scan);
        assertEquals(app.getString(R.string.app_scan_safe_security), result.getText().toString());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.btn_layout).getVisibility());
    }

    @Test
    public void serverFailureShowsScanFailed() throws Exception {
        installApp("com.example.clean", CLEAN);
        // Stopped before the activity is built, so the scan runs with no server to reach.
        server.stop();
        // Built directly, without the broadcast path covered by the first test.
        Intent intent = new Intent(app, InstallAppScanActivity.class).setData(Uri.parse("package:com.example.clean"));
        InstallAppScanActivity scan = Robolectric.buildActivity(InstallAppScanActivity.class, intent).setup().get();
        TextView result = waitForResult(scan);
        assertEquals(app.getString(R.string.scan_it_fail), result.getText().toString());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ok_btn).getVisibility());
    }

    private static TextView waitForResult(InstallAppScanActivity scan) throws Exception {
        final TextView result = (TextView) scan.findViewById(R.id.result_text);
        // Visibility, not text, marks the end of the scan, because success and failure both show
        // result_text. The caller compares the text afterwards.
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        return result;
    }
}
