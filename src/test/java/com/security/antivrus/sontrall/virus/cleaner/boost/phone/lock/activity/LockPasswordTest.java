/*
 * Exercises the phone lock across several screens. A wizard records a drawn pattern and an
 * optional email, and the lock screen accepts only the stored pattern or passcode. The screen-off
 * receiver chooses between the password lock and the slide lock, and the slide lock's battery tile
 * opens the battery screen. The home screen asks once for a lock, and the question screen stores
 * an answer. Stored values pass through PasswordStorage, PreferenceHelper and the default shared
 * preferences, and later screens read what earlier ones wrote, so each test seeds or creates them
 * in order. draw and type simulate input by touching cell centres and clicking keypad keys by
 * their text.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view.LockPatternView;
import com.security.antivrus.sontrall.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment.LockScreenGestureFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment.LockScreenNumberFragment;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util.PasswordStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockPasswordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wizardSavesPatternAndEmailThenLockScreenTakesOnlyThatPattern() {
        SetPasswordActivity wizard = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // Runs work posted during creation before the first touch reaches the pattern view.
        idle();
        LockPatternView pad = (LockPatternView) wizard.findViewById(R.id.lock_pattern_view);
        // Three cells are rejected with the too-short hint; the five-cell pattern below is
        // accepted and moves on to the email step.
        draw(pad, 1, 2, 3);
        assertEquals(app.getString(R.string.lockpw_pattern_too_short), text(wizard, R.id.tv_pattern_hint));
        draw(pad, 1, 2, 3, 6, 9);
        idle();
        ((EditText) wizard.findViewById(R.id.et_email)).setText("me@example.com");
        wizard.findViewById(R.id.bt_email_done).performClick();

        // The pattern is stored as the cell numbers in drawing order, so 1, 2, 3, 6, 9 becomes
        // "12369".
        assertEquals("12369", PasswordStorage.getInstance(app).getGesturePassword());
        assertEquals("me@example.com", prefs().getString("security_email", null));
        // The wizard writes 111 under this key; the screen-off test below shows that this value
        // makes the receiver open the password lock.
        assertEquals(111, PreferenceHelper.getInt("lockscreenactivity", app));
        assertEquals(QuestionActivity.class.getName(), nextActivity(wizard));
        assertEquals(ScanResultActivity.class.getName(), nextActivity(wizard));
        assertTrue(wizard.isFinishing());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        idle();
        Fragment pads = lock.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(pads instanceof LockScreenGestureFragment);
        LockPatternView lockPad = (LockPatternView) lock.findViewById(R.id.lock_pattern_view);
        // A different five-cell pattern leaves the lock open with the wrong-pattern hint; only
        // 12369 finishes it.
        draw(lockPad, 1, 4, 7, 8, 9);
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.lockpw_wrong_pattern), text(lock, R.id.tv_lock_hint));
        draw(lockPad, 1, 2, 3, 6, 9);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void emailStepRefusesABadAddressAndKeepsAnEmptyOneOut() {
        SetPasswordActivity wizard = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        idle();
        // Four cells pass the length check that three failed above.
        draw((LockPatternView) wizard.findViewById(R.id.lock_pattern_view), 7, 5, 3, 6);
        idle();
        EditText email = (EditText) wizard.findViewById(R.id.et_email);
        email.setText("not an email");
        wizard.findViewById(R.id.bt_email_done).performClick();
        // A malformed address keeps the wizard open and saves nothing, not even the pattern.
        assertFalse(wizard.isFinishing());
        assertNull(PasswordStorage.getInstance(app).getGesturePassword());

        // An empty address is allowed: the pattern is saved and no email key is written.
        email.setText("");
        wizard.findViewById(R.id.bt_email_done).performClick();
        assertTrue(wizard.isFinishing());
        assertEquals("7536", PasswordStorage.getInstance(app).getGesturePassword());
        assertNull(prefs().getString("security_email", null));
        // A finished pattern wizard stores keypad type 102; the number-lock test below sets 101
        // instead to get the keypad.
        assertEquals(102, prefs().getInt("default_keypad_type_cx", 0));
    }

    @Test
    public void numberLockTakesTheStoredPasscodeFromTheKeypad() {
        // Seeds a passcode and type 101 directly, so the lock screen opens its number pad without
        // the wizard.
        PasswordStorage.getInstance(app).savePasscode("2580");
        prefs().edit().putInt("default_keypad_type_cx", 101).commit();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        idle();
        assertTrue(lock.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LockScreenNumberFragment);
        ViewGroup keys = (ViewGroup) lock.findViewById(R.id.touch_keypad);
        // 2581 differs only in its last digit and is refused with the wrong-password hint.
        type(keys, "2581");
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.lockpw_wrong_password), text(lock, R.id.tv_lock_hint));
        type(keys, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void screenOffShowsThePasswordLockOrTheSlideLockByTheStoredKeys() {
        StartupServiceReceiver receiver = new StartupServiceReceiver();
        // With neither key stored, screen-off starts nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());

        PreferenceHelper.saveInt("lockscreenactivity", app, 111);
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With both keys set, 112 under SPAONKEYDOWN wins and the slide lock opens instead of the
        // password lock.
        PreferenceHelper.saveInt("SPAONKEYDOWN", app, 112);
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(SlidingLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slideLockShowsTheBatteryAndItsTileOpensTheBatteryScreen() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MB total and 1024 MB free, set before the activity is built so any memory reading
        // during setup sees it.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        SlidingLockActivity slide = Robolectric.buildActivity(SlidingLockActivity.class).setup().get();
        // Level 45 of scale 100 is shown as 45% once idling delivers the broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals("45%", text(slide, R.id.tv_battery_lock));
        slide.findViewById(R.id.fl_activity_screen_elec_lock).performClick();
        assertEquals(BatteryMainActivity.class.getName(), nextActivity(slide));
        assertTrue(slide.isFinishing());
    }

    @Test
    public void homeAsksOnceForTheLockAndThePromptOpensTheWizard() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains whatever the home screen started during setup, so the next check sees only what
        // the resume starts.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
        }
        // Leaving and returning through pause, stop, restart and resume triggers the prompt on the
        // way back.
        home.pause().stop().restart().resume();
        assertEquals(PromptPasswordlockActivity.class.getName(), nextActivity(home.get()));

        PromptPasswordlockActivity prompt = Robolectric.buildActivity(PromptPasswordlockActivity.class).setup().get();
        prompt.findViewById(R.id.bt_bepair).performClick();
        assertEquals(SetPasswordActivity.class.getName(), nextActivity(prompt));

        // The wizard marks the question answered and its exit starts the service that hears screen-off.
        SetPasswordActivity wizard = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // The same drain for started services, so the one read after the back key is the service
        // that key started.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // Back exits the wizard, and that exit starts DetectorService.
        wizard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(DetectorService.class.getName(), shadowOf(wizard).getNextStartedService().getComponent().getClassName());
        // The question is now marked answered, so returning home starts nothing.
        home.pause().stop().restart().resume();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void securityAnswerIsStoredAndTheScreenCloses() {
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // Focusing the question field opens a popup list of questions; item 1 is then picked from
        // it.
        question.findViewById(R.id.tv_question).requestFocus();
        ListView questions = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_question);
        questions.performItemClick(null, 1, 1);
        ((EditText) question.findViewById(R.id.et_answer)).setText("Rex");
        question.findViewById(R.id.tv_done).performClick();
        assertEquals("Rex", prefs().getString("security_answer", null));
        assertTrue(question.isFinishing());
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * For each digit in turn, clicks every direct child TextView of the keypad whose text is
     * exactly that digit; keys nested deeper or labelled otherwise are never pressed.
     */
    private static void type(ViewGroup keys, String digits) {
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    /** Draws through the given cells, 1-3 on the top row to 7-9 on the bottom row. */
    private static void draw(LockPatternView pad, int... cells) {
        // A zero width means the view was never laid out, and every touch would land on the same
        // point.
        assertTrue(pad.getWidth() > 0);
        // The 3x3 grid fills the shorter side and is centred on the longer one. For example, a
        // 300x400 view gives 100-pixel cells with the grid starting 50 pixels down.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - cell * 3) / 2;
        float top = (pad.getHeight() - cell * 3) / 2;
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Column is (cell - 1) % 3 and row is (cell - 1) / 3, aimed at the cell's centre. In
            // the 300x400 example, cell 6 is column 2, row 1, so x = left + 250 and y = top + 150.
            x = left + cell * ((cells[i] - 1) % 3 + 0.5f);
            y = top + cell * ((cells[i] - 1) / 3 + 0.5f);
            // The first point is a press and the rest are moves, all sharing one timestamp.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Releasing at the last point ends the gesture so the view reports the pattern.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
