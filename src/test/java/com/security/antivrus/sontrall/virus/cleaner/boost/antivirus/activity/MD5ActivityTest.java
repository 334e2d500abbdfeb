/*
 * Runs the scan screens end to end. setUp starts the report server and installs one flagged app
 * and one clean app. runScan drives MD5Activity until it finishes and returns the screen it
 * started. A flagged app leads to Main_Scan_Result, whose intent goes through a parcel round trip
 * before the list and the MD5ResultActivity details are checked. No flagged app leads to
 * ScanResultActivity. A last test checks that the home screen asks for a scan once the last scan
 * is more than two days old.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity;

import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.BAD;
import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.CLEAN;
import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.installApp;
import static com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.Main_Scan_Result;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.VirusTestSupport;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import virusserver.VirusReportServer;

@RunWith(RobolectricTestRunner.class)
public class MD5ActivityTest {

    /**
     * A new server is started in setUp and stopped in tearDown, so each test has its own server
     * and report file.
     */
    private VirusReportServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = VirusTestSupport.startServer();
        installApp("com.example.bad", BAD);
        installApp("com.example.clean", CLEAN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scanListsTheFlaggedAppWithItsDetails() throws Exception {
        // Starting from time 0 means the check below can pass only if the scan stored a fresh
        // time.
        CleanTimePrefs.saveLastScanTime(app, 0);
        Intent next = runScan();
        assertEquals(Main_Scan_Result.class.getName(), next.getComponent().getClassName());
        // The stored time must fall within the last 60 000 ms, that is, during this test.
        assertTrue(CleanTimePrefs.getLastScanTime(app) > System.currentTimeMillis() - 60000);

        // The list crosses a parcel, as between processes.
        Parcel parcel = Parcel.obtain();
        // The intent is written and then read back from position 0; without the reset,
        // createFromParcel would start reading at the end of the written data.
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // The class loader must be set before the extras are read, or the MD5Entity list could not
        // be rebuilt from the parcel.
        delivered.setExtrasClassLoader(MD5Entity.class.getClassLoader());
        Main_Scan_Result list = Robolectric.buildActivity(Main_Scan_Result.class, delivered).setup().get();
        // Idling lets work the activity posted, such as filling the list, run before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // Only com.example.bad matches a flagged hash, so the list has exactly one row and the
        // clean app is absent.
        assertEquals(1, rv.getAdapter().getItemCount());

        // Tapping the only row starts the details screen with that row's MD5Entity under "entity".
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        MD5Entity entity = details.getParcelableExtra("entity");
        assertEquals("com.example.bad", entity.getApplicationInfo().packageName);
        MD5ResultActivity result = Robolectric.buildActivity(MD5ResultActivity.class, details).setup().get();
        // Both counts come from the two engine entries that startServer wrote for BAD's hash.
        assertEquals("2 of 2 engines flag it", text(result, R.id.tv_result_positives));
        assertEquals("AlphaScan: Trojan.Fake\nBetaGuard: Android.Bad", text(result, R.id.tv_result_engines));
    }

    @Test
    public void cleanAppsShowTheSecureScreen() throws Exception {
        // With the flagged app removed, only the clean app is left, so the scan finds nothing to
        // list.
        shadowOf(app.getPackageManager()).deletePackage("com.example.bad");
        Intent next = runScan();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        ScanResultActivity secure = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.virus_secure), text(secure, R.id.tv_scan_big));
    }

    @Test
    public void homeOffersAScanAfterTwoDaysWithout() {
        // 49 × 3600 × 1000 = 176 400 000 ms, one hour past the 48 hours of two days.
        CleanTimePrefs.saveLastScanTime(app, System.currentTimeMillis() - 49 * 3600 * 1000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(NoScanDialogActivity.class.getName(), prompt.getComponent().getClassName());

        NoScanDialogActivity dialog = Robolectric.buildActivity(NoScanDialogActivity.class, prompt).setup().get();
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent first = shadowOf(dialog).getNextStartedActivity();
        Intent second = shadowOf(dialog).getNextStartedActivity();
        // The tap starts two activities, and the test does not assume their order; the one
        // carrying from_dialog is taken as the scan.
        Intent scan = first.getBooleanExtra("from_dialog", false) ? first : second;
        assertEquals(MD5Activity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("from_dialog", false));
    }

    private Intent runScan() throws Exception {
        final MD5Activity scan = Robolectric.buildActivity(MD5Activity.class).setup().get();
        // MD5Activity finishes after starting its next screen, so waitFor pumps the main looper
        // until then, for at most 10 s.
        waitFor(() -> scan.isFinishing());
        // This returns the earliest started activity not yet taken, which is the screen the scan
        // moved on to.
        return shadowOf(scan).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
