/*
 * Robolectric tests for the lock screen theme picker, run against a local ThemeServer that serves
 * a theme list and pictures. setUp points AppConfig.THEME_LIST_URL at that server and clears the
 * cached list file and the theme preferences, so each test starts from nothing. The tests check
 * four things: the fetched list is shown and cached, and a tapped theme becomes the lock screen
 * background; an error response is never cached; the random lock mode shows the stored theme; a
 * failed refresh keeps the cached list. waitFor polls while idling the main looper, because the
 * fetch and the image loading finish asynchronously.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.os.Looper;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.security.antivrus.sontrall.virus.cleaner.boost.AppConfig;
import com.security.antivrus.sontrall.virus.cleaner.boost.lock.LocalThemeFile;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

import themeserver.ThemeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenSkinActvitiyTest {

    /**
     * Started anew for each test and stopped in tearDown, so no test sees another's server.
     */
    private ThemeServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; listUrl() and baseUrl() then report the real
        // address.
        server = ThemeServer.start(0, new File("stubs/themeserver/data"));
        AppConfig.THEME_LIST_URL = server.listUrl();
        // Removes the cached list, so the screen has to fetch it rather than show a leftover from
        // an earlier test.
        LocalThemeFile.getFile().delete();
        PrefsUtils.putString("SELECTED_THEME_ID", "");
        PrefsUtils.putBoolean("sp_random_lock", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the condition at most 200 times, 25 ms apart (about 5 s), idling the main looper
     * between tries. It returns silently on timeout, so every caller asserts the condition again
     * afterwards.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * -1 means no adapter has been set yet, which keeps "not loaded" apart from an empty list.
     */
    private static int shownThemes(LockScreenSkinActvitiy activity) {
        return activity.rvLock.getAdapter() == null ? -1 : activity.rvLock.getAdapter().getItemCount();
    }

    @Test
    public void fetchedThemesAreShownCachedAndTheTappedOneBecomesTheLockScreen() throws Exception {
        final LockScreenSkinActvitiy activity = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
        // The stub data holds six themes, so six items means the whole fetched list has reached
        // the adapter.
        waitFor(() -> shownThemes(activity) == 6);
        assertEquals(6, shownThemes(activity));
        activity.swEnableLockscreen.performClick();
        // The switch and the isHomeScreenLock preference must agree after a click, whichever state
        // the switch started in.
        assertEquals(activity.swEnableLockscreen.isChecked(), PrefsUtils.getBoolean("isHomeScreenLock", false));
        // The fetched JSON is written to the local file with the server's picture URLs in it.
        // Finding picture 6 proves that the whole list was cached.
        String cached = new String(Files.readAllBytes(LocalThemeFile.getFile().toPath()), "UTF-8");
        assertTrue(cached.contains(server.baseUrl() + "/theme_lock/pictures/6.png"));

        // A view holder exists only after the RecyclerView has laid out its children, so the test
        // waits for it before clicking.
        waitFor(() -> activity.rvLock.findViewHolderForAdapterPosition(1) != null);
        activity.rvLock.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 holds theme id 2, and the tap stores that id as the selected theme.
        assertEquals("2", PrefsUtils.getString("SELECTED_THEME_ID", ""));

        final ScreenNoChargingActivity lock = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        // The lock screen loads the selected picture asynchronously through Glide. The background
        // becomes a GlideDrawable only once that load has finished.
        waitFor(() -> lock.slideFinshLayout.getBackground() instanceof GlideDrawable);
        assertTrue(lock.slideFinshLayout.getBackground() instanceof GlideDrawable);
    }

    @Test
    public void errorAnswerIsNotTakenAsTheThemeList() throws Exception {
        // Points the fetch at a path the server does not have, so the answer is an error response.
        AppConfig.THEME_LIST_URL = server.baseUrl() + "/theme_lock/missing.json";
        Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup();
        // Waits up to 1.5 s of wall time without idling the looper. This only gives a wrongly
        // started write the chance to show up before the file is checked.
        long end = System.currentTimeMillis() + 1500;
        while (!LocalThemeFile.getFile().exists() && System.currentTimeMillis() < end) {
            Thread.sleep(25);
        }
        assertFalse(LocalThemeFile.getFile().exists());
        assertFalse(PrefsUtils.getBoolean("json_down_ok", false));
    }

    @Test
    public void randomThemeOfThisHourIsShownAgain() throws Exception {
        // A one-theme cache whose only entry is theme 2, so the lock screen can only show that
        // picture.
        Files.write(LocalThemeFile.getFile().toPath(), ("[{\"themeId\":\"2\",\"imgUrl\":\""
                + server.baseUrl() + "/theme_lock/pictures/2.png\"}]").getBytes("UTF-8"));
        PrefsUtils.putString("SELECTED_THEME_ID", "2");
        PrefsUtils.putBoolean("sp_random_lock", true);
        // Stores the current Calendar.HOUR (0–11), so the stored hour matches the hour in which
        // the lock screen opens.
        PrefsUtils.putInt("sp_random_lock_hour", Calendar.getInstance().get(Calendar.HOUR));
        final ScreenNoChargingActivity lock = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        waitFor(() -> lock.slideFinshLayout.getBackground() instanceof GlideDrawable);
        assertTrue(lock.slideFinshLayout.getBackground() instanceof GlideDrawable);
    }

    @Test
    public void failedFetchKeepsTheCachedList() throws Exception {
        // The cache is seeded before the server is stopped, because baseUrl() is still needed to
        // build the picture URLs.
        String twoThemes = "[{\"themeId\":\"1\",\"imgUrl\":\"" + server.baseUrl() + "/theme_lock/pictures/1.png\"},"
                + "{\"themeId\":\"2\",\"imgUrl\":\"" + server.baseUrl() + "/theme_lock/pictures/2.png\"}]";
        FileOutputStream out = new FileOutputStream(LocalThemeFile.getFile());
        out.write(twoThemes.getBytes("UTF-8"));
        out.close();
        server.stop();

        final LockScreenSkinActvitiy activity = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
        // Sets the spinner as a user pull would, so the wait below can tell that onRefresh has
        // finished by the flag being cleared.
        activity.srl.setRefreshing(true);
        activity.onRefresh();
        waitFor(() -> !activity.srl.isRefreshing());
        // The failed fetch leaves the two cached themes on screen, and the file keeps exactly the
        // bytes that were written.
        assertEquals(2, shownThemes(activity));
        assertEquals(twoThemes, new String(Files.readAllBytes(LocalThemeFile.getFile().toPath()), "UTF-8"));
    }
}
