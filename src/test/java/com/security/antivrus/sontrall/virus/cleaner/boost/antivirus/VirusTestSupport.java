/*
 * Builds what the virus-scan tests need. startServer clears the DatabaseManager singleton, writes
 * a report line for BAD's hash, starts VirusReportServer on that file and points
 * AppConfig.VIRUS_REPORT_URL at it. md5 and installApp both go through writeFile, so the hash in
 * the report and the fake APK files come from the same content. waitFor pumps the main looper
 * while background work finishes. Tests call startServer before any scan so that the scan uses the
 * new address and no database from an earlier test.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.database.DatabaseManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import virusserver.VirusReportServer;

/**
 * Shared by the virus-scan tests: the report server with a data file of its own, installed apps
 * whose APK files exist, and waiting for the background work.
 */
public class VirusTestSupport {

    /**
     * These are file contents, not hashes; their MD5 always comes from md5(), so the report file
     * and the installed APKs agree.
     */
    public static final String BAD = "bad apk body";
    public static final String CLEAN = "clean apk body";

    /** Starts the report server knowing BAD's hash as flagged by two engines, and points the app at it. */
    public static VirusReportServer startServer() throws Exception {
        // The singleton keeps the database of an earlier test's application.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null, and it is set to null to drop the database
        // held by the earlier test's application.
        instance.set(null, null);
        File data = new File(context().getCacheDir(), "virus_reports.txt");
        // The two engine entries on this line are what the tests later read as two positives, for
        // example "2 of 2 engines flag it".
        Files.write(data.toPath(), (md5(BAD) + " AlphaScan:Trojan.Fake BetaGuard:Android.Bad\n").getBytes(StandardCharsets.UTF_8));
        VirusReportServer server = VirusReportServer.start(0, data);
        // This is a static field, so it keeps pointing at this server until the next startServer
        // call changes it.
        AppConfig.VIRUS_REPORT_URL = server.baseUrl();
        return server;
    }

    public static String md5(String content) throws Exception {
        // The file name comes from the content's hashCode, so the same content always reuses the
        // same file; each call writes the file again before hashing.
        return Md5Calculator.calculate(writeFile("md5-" + content.hashCode(), content));
    }

    public static File writeFile(String name, String content) throws Exception {
        File file = new File(context().getCacheDir(), name);
        // Files.write truncates an existing file, so rewriting a name replaces its old content.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Installs an app whose APK file holds the given content. */
    public static void installApp(String packageName, String content) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        // sourceDir points at a real file, so a scan can read and hash the app's package file.
        info.applicationInfo.sourceDir = writeFile(packageName + ".apk", content).getAbsolutePath();
        shadowOf(context().getPackageManager()).installPackage(info);
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check delivers messages that are already queued, so a
        // condition that is already met costs no sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping gives background threads time to post their results; the next idle then
            // delivers them. Each round adds about 20 ms of delay.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
