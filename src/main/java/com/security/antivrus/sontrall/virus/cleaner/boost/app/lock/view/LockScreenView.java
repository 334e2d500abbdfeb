/*
 * Builds and runs an app-lock overlay. It inflates a layout and fills its container with either a
 * pattern view or a numeric keypad, skinned from JSON theme strings kept in default
 * SharedPreferences when present, and checks input against the passwords held by AppLockManager.
 * setKeypadTheme rebuilds the keypad whenever the type is switched from the menu, a theme
 * broadcast arrives or the view goes GONE. That method also records the type under
 * "default_keypad_type", which the other paths read back. Keypads report input through
 * onPasswordEntered, where a match fades the overlay out, broadcasts the package name locally and,
 * when shown from the notification, stops the detector service. Two receivers, registered while
 * attached or visible, hide the overlay on Home or recents and push setting changes onto the live
 * keypad.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity.ResetPasswordActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2.LockView;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2.PatternLockView;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2.StealthLockView;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockServiceController;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.LockResetHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.RecentsChecker;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.ThemeResourceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.ThemeResourceHelper.KeypadImagePair;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.entity.NumberEntity;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.entity.PatternEntity;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.view.PasswordKeypadView;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.ThemeLockPatternView;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.ThemePasswordKeypadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the PasswordValidateListener of its own keypad, so every entry made on the current
 * keypad comes back to onPasswordEntered.
 */
public class LockScreenView extends RelativeLayout implements PasswordValidateListener {

    /**
     * Package name carried by the unlock broadcast; it is set only by setTarget and stays null
     * until then.
     */
    private String packageName;
    private String lockedTarget;
    /**
     * Keypad last built by setKeypadTheme; the settings receiver and the keypad label test its
     * class to decide which setter or text applies.
     */
    private View keypadView;
    /**
     * Pop-up menu opened and closed by the "more" button with a scale animation, and also closed
     * by taps elsewhere on the overlay.
     */
    private LinearLayout menuLayout;
    /**
     * is the pass test ?
     */
    public static boolean unlocked = false;
    /**
     * Local settings receiver; it is non-null only between registerSettingsReceiver and
     * unregisterSettingsReceiver, which makes both calls safe to repeat.
     */
    private SettingsChangeReceiver settingsReceiver;


    /**
     * init runs after the field initializers, which Java executes right after super(context), so
     * fadeOutAnimation already exists when init configures it.
     */
    public LockScreenView(Context context) {
        super(context);
        init();
    }

    /**
     * The layout must be inflated first, or findViewById would not find the container, menu and
     * background that setKeypadTheme and the listeners use.
     */
    private void init() {
        final Context context = getContext();
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lock_screen_layout, this);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Type 0 is the numeric keypad and 1 the pattern; 1 is the default when nothing is stored,
        // as in every read of this key in the class.
        int defaultKeypad = sp.getInt("default_keypad_type", 1);

        String themeJson = null;
        // Picks the stored theme JSON for that type; null means no theme and leads to the plain
        // default view.
        if (defaultKeypad == 0) {
            themeJson = sp.getString("num_theme", null);
        } else {
            themeJson = sp.getString("pattern_theme", null);
        }

        setKeypadTheme(context, container, themeJson, defaultKeypad);
        menuLayout = (LinearLayout) findViewById(R.id.menu);
        menuLayout.setVisibility(GONE);

        String resetEmail = sp.getString("security_email", null);
        String patternPassword = AppLockManager.getInstance(context).getPatternPassword();
        String numberPassword = AppLockManager.getInstance(context).getNumberPassword();
        // "More" is hidden only when no reset email exists and at least one password is missing;
        // e.g. no email with only a pattern set hides it, while any stored email shows it.
        if (TextUtils.isEmpty(resetEmail) && (TextUtils.isEmpty(numberPassword) || TextUtils.isEmpty(patternPassword))) {
            findViewById(R.id.more).setVisibility(GONE);
            System.out.println("不显示----------------");
        } else {
            System.out.println("显示----------------");
            findViewById(R.id.more).setVisibility(VISIBLE);
        }
        // Each click toggles the menu, then recomputes which entries show and rebinds both entry
        // listeners from current preferences, so changes made after init are reflected.
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                String answer = sp.getString("security_answer", null);
                String email = sp.getString("security_email", null);
                String patternPassword = AppLockManager.getInstance(context).getPatternPassword();
                String numberPassword = AppLockManager.getInstance(context).getNumberPassword();
                // isShown is true only when the menu and all its ancestors are visible; closing
                // scales X and Y from 1 to 0 over 200 ms and sets GONE only at the end so the
                // shrink can be seen.
                if (menuLayout.isShown()) {
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
                    ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(menuLayout, pvhY, pvhX);
                    oa.setDuration(200);
                    oa.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            menuLayout.setVisibility(GONE);
                        }
                    });
                    oa.start();
                } else {
                    // Opening sets VISIBLE when the animation starts, otherwise a GONE menu would
                    // scale up without being drawn.
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
                    ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(menuLayout, pvhY, pvhX);
                    oa.setDuration(200);
                    oa.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            menuLayout.setVisibility(VISIBLE);
                        }
                    });
                    oa.start();
                }

                // Forgot-password is offered when either a security answer or an email is a
                // non-empty string.
                if ((answer != null && !answer.isEmpty()) || (email != null && !email.isEmpty())) {
                    findViewById(R.id.forget_password).setVisibility(VISIBLE);
                } else {
                    findViewById(R.id.forget_password).setVisibility(GONE);
                }
                // Switching is offered only when both a pattern and a numeric password are
                // non-empty, since the other keypad is checked against its own password in
                // onPasswordEntered.
                if ((patternPassword != null && !patternPassword.isEmpty()) && (numberPassword != null && !numberPassword.isEmpty())) {
                    findViewById(R.id.change_keypad).setVisibility(VISIBLE);
                } else {
                    findViewById(R.id.change_keypad).setVisibility(GONE);
                }

                LinearLayout container = (LinearLayout) findViewById(R.id.container);
                // The label names the type the button switches to: a StealthLockView child gets
                // the numeric label, any other child the gesture label.
                if (container.getChildAt(0) instanceof StealthLockView) {
                    ((TextView) findViewById(R.id.change_keypad)).setText(R.string.applock_numeric_keypad);
                } else {
                    ((TextView) findViewById(R.id.change_keypad)).setText(R.string.applock_gesture_keypad);
                }

                // Starts the reset screen with FLAG_ACTIVITY_NEW_TASK, which Android requires when
                // starting an activity from a non-activity context, then hides the menu and the
                // overlay.
                findViewById(R.id.forget_password).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ResetPasswordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        findViewById(R.id.menu).setVisibility(GONE);
                        LockScreenView.this.setVisibility(GONE);
                    }
                });
                // Flips the type read from preferences: 0 builds the pattern view with its theme,
                // anything else builds the numeric one; setKeypadTheme stores the new type, so the
                // next click flips back.
                findViewById(R.id.change_keypad).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout container = (LinearLayout) findViewById(R.id.container);
                        int defaultKeypad = sp.getInt("default_keypad_type", 1);
                        if (defaultKeypad == 0) { // Changing to gesture
                            String themeJson = sp.getString("pattern_theme", null);
                            setKeypadTheme(context, container, themeJson, 1);
                        } else {
                            String themeJson = sp.getString("num_theme", null);
                            setKeypadTheme(context, container, themeJson, 0);
                        }
                        findViewById(R.id.menu).setVisibility(GONE);
                    }
                });
            }
        });
        // Taps that reach the overlay itself close an open menu with the same 200 ms shrink; when
        // the menu is closed such taps do nothing.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menuLayout.isShown()) {
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
                    ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(menuLayout, pvhY, pvhX);
                    oa.setDuration(200);
                    oa.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            menuLayout.setVisibility(GONE);
                        }
                    });
                    oa.start();
                }

            }
        });
        // Fade used by hideWithAnimation: children go from alpha 1 to 0 over 500 ms, then the view
        // is reset to alpha 1 and set GONE so it is opaque when shown again.
        fadeOutAnimation.addAnimation(new AlphaAnimation(1f, 0f));
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAlpha(1f);
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Wrapping the set in a LayoutAnimationController applies it to each child rather than to
        // the view itself.
        layoutAnimation = new LayoutAnimationController(fadeOutAnimation);
    }

    // Animate result:
    AnimationSet fadeOutAnimation = new AnimationSet(true);
    /**
     * This null initializer runs before init, which then replaces it, so hideWithAnimation finds a
     * controller once construction is done.
     */
    LayoutAnimationController layoutAnimation = null;

    /**
     * Rebuilds the keypad from scratch: clears the container, creates a themed view when JSON is
     * given and falls back to the default view if the theme fails, stores the type, wires listener
     * and settings, then adds the view and updates the label.
     */
    private void setKeypadTheme(Context context, LinearLayout container, String themeJson,
                                int defaultKeypadType) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        // Clearing first keeps exactly one keypad in the container, which onPasswordEntered reads
        // as child 0.
        container.removeAllViews();

        if (defaultKeypadType == 1) {
            if (themeJson != null) {
                keypadView = createPatternTheme(container, context);
                if (!applyPatternTheme((ThemeLockPatternView) keypadView, themeJson)) {
                    // Error reading theme
                    editor.putString("pattern_theme", null);
                    keypadView = createLockPattern(container, context);
                }
            } else {
                keypadView = createLockPattern(container, context);
            }

            // Storing the type here keeps preferences in step with the keypad on screen, which the
            // change-keypad button and onVisibilityChanged rely on.
            editor.putInt("default_keypad_type", 1).apply();
            // Listener and preference-driven settings are applied whether the view is themed or
            // default.
            applyPatternSettings(context, (StealthLockView) keypadView);
        } else {
            if (themeJson != null) {
                keypadView = createNumberKeypadTheme(container, context);
                // On failure the default keypad is created; createNumberKeypad resets the
                // background, replacing any theme background applyNumberTheme set before it
                // failed.
                if (!applyNumberTheme((ThemePasswordKeypadView) keypadView, themeJson)) {
                    // Error reading theme
                    editor.putString("num_theme", null);
                    keypadView = createNumberKeypad(container, context);
                }
            } else {
                keypadView = createNumberKeypad(container, context);
            }

            editor.putInt("default_keypad_type", 0).apply();
            applyKeypadSettings(context, (PatternLockView) keypadView);
        }

        container.addView(keypadView);
        refreshChangeKeypadLabel();
    }

    @NonNull
    private TextView refreshChangeKeypadLabel() {
        TextView changeKeypadLabel = (TextView) findViewById(R.id.change_keypad);
        if (keypadView instanceof StealthLockView) {
            changeKeypadLabel.setText(R.string.applock_numeric_keypad);
        } else {
            changeKeypadLabel.setText(R.string.applock_gesture_keypad);
        }
        return changeKeypadLabel;
    }

    /**
     * Themed numeric keypads span the full width, so container padding is cleared; their images
     * are set later by applyNumberTheme.
     */
    private View createNumberKeypadTheme(LinearLayout container, Context context) {
        PasswordKeypadView passwordKeypadView;
        passwordKeypadView = new ThemePasswordKeypadView(context);
        container.setPadding(0, 0, 0, 0);
        return passwordKeypadView;
    }


    /**
     * Registers this view for input and sets vibration from "vibration_feedback" (default off);
     * random key order is only ever switched on here, when "random_keyboard" is true, so a fresh
     * view otherwise keeps its own default.
     */
    private LockView applyKeypadSettings(Context context, PatternLockView passwordKeypadView) {
        passwordKeypadView.setOnValidatePasswordListener(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        passwordKeypadView.setTactileFeedbackEnabled(sp.getBoolean("vibration_feedback", false));
        boolean randomKeyboard = sp.getBoolean("random_keyboard", false);
        if (randomKeyboard) {
            passwordKeypadView.setRandomKeyboard(randomKeyboard);
        }
        return passwordKeypadView;
    }

    @NonNull
    private View createLockPattern(LinearLayout container, Context context) {
        findViewById(R.id.background).setBackgroundDrawable(getResources().
                getDrawable(R.drawable.default_lock_view_background));

        LockPatternView patternView = new LockPatternView(context);
        patternView.setNormalColorResourceId(R.color.normal_color);
        patternView.setHightlightColorResourceId(R.color.normal_color);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        //宽度不能超过280dp
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                280, metrics);
        // Side padding is half the spare width; e.g. a 1080 px screen at density 3 gives 840 px
        // for 280 dp, leaving 120 px on each side.
        int paddingX = (metrics.widthPixels - width) / 2;
        container.setPadding(paddingX, 0, paddingX, 0);

        return patternView;
    }

    /**
     * Stealth mode is the inverse of "pattern_visible", which defaults to true, so the drawn
     * pattern shows unless the user switched it off.
     */
    private StealthLockView applyPatternSettings(Context context, StealthLockView patternView) {
        patternView.setOnValidatePasswordListener(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        patternView.setInStealthMode(!sp.getBoolean("pattern_visible", true));
        patternView.setTactileFeedbackEnabled(sp.getBoolean("vibration_feedback", false));
        return patternView;
    }

    @NonNull
    private View createNumberKeypad(LinearLayout container, Context context) {
        findViewById(R.id.background).setBackgroundDrawable(getResources().
                getDrawable(R.drawable.default_lock_view_background));

        PasswordKeypadView passwordKeypadView = new PasswordKeypadView(context);

        passwordKeypadView.setLLBack(getResources().getColor(android.R.color.transparent));
        passwordKeypadView.setTextColor(getResources().getColor(R.color.normal_color));
        passwordKeypadView.setDeleteImageViewColor(getResources().getColor(R.color.normal_color));

        container.setPadding(0, 0, 0, 0);
        return passwordKeypadView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Context context = getContext();
            ((AntiVirusApplication) getContext().getApplicationContext()).onLockScreenBack();
            Intent home = new Intent();
            home.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
            LockResetHelper.reset(getContext());
        }
        return true;
    }

    /**
     * Hides after 100 ms: with the controller the children fade over 500 ms and its listener sets
     * GONE, otherwise the view goes GONE at once; alpha is reset to 1 either way for the next
     * showing.
     */
    public void hideWithAnimation(View view) {
        if (layoutAnimation != null) {
            setLayoutAnimation(layoutAnimation);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLayoutAnimation();
                }
            }, 100);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAlpha(1f);
                    setVisibility(View.GONE);
                }
            }, 100);
        }

    }

    /**
     * Called from both onAttachedToWindow and onVisibilityChanged, so the null check stops a
     * second receiver from being registered.
     */
    private void registerHomeWatcher(Context context) {
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver(this);
            // ACTION_CLOSE_SYSTEM_DIALOGS is sent when system dialogs are dismissed, e.g. on Home
            // or recents, with a "reason" extra telling which.
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(homeWatcher, filter); // Home window lost focus
        }
    }

    private void unregisterHomeWatcher(Context context) {
        if (homeWatcher != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; it is caught, and the field is cleared either way.
                context.unregisterReceiver(homeWatcher);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            homeWatcher = null;
        }
    }

    private HomeWatcherReceiver homeWatcher = null;

    /**
     * Static receiver that keeps the overlay as a plain View and casts it back to hide it;
     * skipRecents is fixed once, at construction, from RecentsChecker.
     */
    public static class HomeWatcherReceiver extends BroadcastReceiver {

        private View watchedView;
        private boolean skipRecents;

        HomeWatcherReceiver(View view) {
            watchedView = view;
            skipRecents = RecentsChecker.shouldSkipRecents();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The reasons homekey, voiceinteraction and, unless skipRecents is set, recentapps
            // hide the overlay; globalactions, lock, assist and any other reason leave it alone.
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if(reason != null) {
                    if("homekey".equals(reason)){
                        ((LockScreenView)watchedView).hideWithAnimation(watchedView);
                    } else if("recentapps".equals(reason)) {
                        if(!skipRecents) {
                            ((LockScreenView)watchedView).hideWithAnimation(watchedView);
                        }
                    } else if("globalactions".equals(reason)) {

                    } else if("lock".equals(reason)) {

                    } else if("assist".equals(reason)) {

                    } else if("voiceinteraction".equals(reason)) {
                        ((LockScreenView)watchedView).hideWithAnimation(watchedView);
                    }
                }
            }
        }
    }

    /**
     * Both receivers live while the view is attached; repeated registration is ignored by the null
     * checks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        registerHomeWatcher(context);
        registerSettingsReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        Context context = getContext();
        unregisterHomeWatcher(context);
        unregisterSettingsReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            Context context = getContext();
            registerHomeWatcher(context);
        } else if (visibility == View.GONE) {
            unregisterHomeWatcher(getContext());
            LinearLayout container = (LinearLayout) findViewById(R.id.container);
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            int defaultKeypadType = sp.getInt("default_keypad_type", 1);
            if (defaultKeypadType == 0) {
                String currentTheme = sp.getString("num_theme", null);
                setKeypadTheme(getContext(), container, currentTheme, 0);
            } else {
                String currentTheme = sp.getString("pattern_theme", null);
                setKeypadTheme(getContext(), container, currentTheme, 1);
            }
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onPasswordEntered(String password) {
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        View keypad = container.getChildAt(0);

        Context context = getContext();
        final AppLockManager manager =
                AppLockManager.getInstance(context);

        String effectivePassword = keypad instanceof StealthLockView ?
                manager.getPatternPassword() : manager.getNumberPassword();
        LockView lockView = keypad instanceof LockView ? (LockView) keypad : null;
        if (password.equals(effectivePassword)) {
            // Static, so shared by all instances; this class only ever sets it to true.
            unlocked = true;
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // Each child grows to twice its size about its centre while fading to zero over 500
            // ms; the end listener hides the overlay if still shown and restores alpha.
            Animation expand = new ScaleAnimation(1, 2f, 1, 2f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationSet.addAnimation(expand);
            animationSet.addAnimation(new AlphaAnimation(1, 0f));
            animationSet.setDuration(500);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isShown()) {
                        setVisibility(View.GONE);
                    }
                    setAlpha(1f);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            setLayoutAnimation(new LayoutAnimationController(animationSet));

            startLayoutAnimation();

            // The broadcast carries the package name given to setTarget, or null if setTarget was
            // never called.
            Intent intent = new Intent().setAction("com.androapplite.applock.applicationpassedtest")
                    .putExtra("com.androapplite.applock.extra.package.name", packageName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            // Records the type that just unlocked, so the next build from preferences opens with
            // the same keypad.
            if (keypad instanceof StealthLockView) {
                editor.putInt("default_keypad_type", 1);
            } else {
                editor.putInt("default_keypad_type", 0);
            }
            editor.apply();

            // A "notification" tag marks a showing started from the notification; only then is the
            // detector service flagged off, disabled, stopped and the notification shown, and the
            // tag is cleared so later unlocks skip this.
            String from = (String) getTag(R.id.applock_show_lock_view_from);
            if(from != null && from.equals("notification")) {
                System.out.println("停止了服务,并且显示解锁的notification--------》");
                DetectorService.running = false;
                AppLockManager.getInstance(context).setServiceEnabled(false);
                context.stopService(new Intent(context, DetectorService.class));
                AppLockServiceController.showNotification(context);
                setTag(R.id.applock_show_lock_view_from, null);
            }

            // show on a match and hide on a mismatch are both called on the keypad through its
            // LockView type.
            lockView.show();
        } else {
            lockView.hide();
        }
    }

    /**
     * The package name must be set before a successful unlock for the broadcast to carry it.
     */
    public void setTarget(String packageName,
                          String lockedTarget) {
        this.lockedTarget = lockedTarget;
        this.packageName = packageName;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        // Sets the orientation field of the passed configuration to portrait before super handles
        // it, so this view is told it is portrait whatever the device rotation.
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(configuration);
    }

    /**
     * Themed pattern view with the same 280 dp centring as createLockPattern; its images come
     * later from applyPatternTheme.
     */
    private ThemeLockPatternView createPatternTheme(LinearLayout container, Context context) {
        ThemeLockPatternView patternView;
        patternView = new ThemeLockPatternView(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                280, metrics);
        int paddingX = (metrics.widthPixels - width) / 2;
        container.setPadding(paddingX, 0, paddingX, 0);
        return patternView;
    }

    /**
     * Returns true only when the JSON parses and all three drawables load (background, normal dot,
     * selected dot); it then sets them with the line colour and width. If any drawable is missing,
     * the loaded ones have their callbacks cleared and nothing is applied.
     */
    private boolean applyPatternTheme(ThemeLockPatternView patternView, String themeJson) {
        boolean result = false;
        if (themeJson != null) {
            try {
                final Context context = getContext();
                Gson gson = new Gson();
                PatternEntity patternTheme =
                        gson.fromJson(themeJson, new TypeToken<PatternEntity>() {
                        }.getType());

                Drawable bgImage = ThemeResourceHelper.loadDrawable(context,
                        patternTheme.getThemeId(), patternTheme.getBgImagePath());

                Drawable normalBg = ThemeResourceHelper.loadDrawable(context,
                        patternTheme.getThemeId(),
                        patternTheme.getNumberInfo().getDefaultbgfilePath());

                Drawable pressBg = ThemeResourceHelper.loadDrawable(context,
                        patternTheme.getThemeId(),
                        patternTheme.getNumberInfo().getSelectedbgfilePath());

                if (bgImage != null && normalBg != null && pressBg != null) {
                    findViewById(R.id.background).setBackgroundDrawable(bgImage);
                    patternView.setNormalDrawable(normalBg);
                    patternView.setSelectedDrawable(pressBg);

                    // Colour is packed as ARGB from the theme's four channels; e.g. alpha 255, r
                    // 0, g 128, b 255 gives 0xFF0080FF.
                    int r = patternTheme.getDrawlineColor().getR();
                    int b = patternTheme.getDrawlineColor().getB();
                    int g = patternTheme.getDrawlineColor().getG();
                    int alpha = patternTheme.getDrawlineColor().getAlpha();
                    patternView.setPathColor(Color.argb(alpha, r, g, b));
                    patternView.setPathSize(patternTheme.getDrawLineSize());

                    result = true;
                } else {
                    if (bgImage != null) bgImage.setCallback(null);
                    if (normalBg != null) normalBg.setCallback(null);
                    if (pressBg != null) pressBg.setCallback(null);
                }
            } catch (IllegalStateException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Loads the background and delete-key images first, then builds indicator and digit image
     * pairs in theme order. A missing image in either loop returns false at once, leaving what was
     * already set, and the caller swaps in the default keypad.
     */
    private boolean applyNumberTheme(ThemePasswordKeypadView passwordKeypad, String themeJson) {
        boolean result = false;
        try {
            if (themeJson != null) {
                final Context context = getContext();
                Gson gson = new Gson();
                NumberEntity numberTheme =
                        gson.fromJson(themeJson, new TypeToken<NumberEntity>() {
                        }.getType());
                Drawable bgImage = ThemeResourceHelper.loadDrawable(context,
                        numberTheme.getThemeId(), numberTheme.getBgImagePath());

                Drawable deleteNormal = ThemeResourceHelper.loadDrawable(context,
                        numberTheme.getThemeId(),
                        numberTheme.getNumberInfo().getCancelNormalfilePath());

                Drawable deletePress = ThemeResourceHelper.loadDrawable(context,
                        numberTheme.getThemeId(),
                        numberTheme.getNumberInfo().getCancelPressfilePath());

                if (bgImage != null && deleteNormal != null && deletePress != null) {
                    findViewById(R.id.background).setBackgroundDrawable(bgImage);

                    KeypadImagePair deleteKeyKeypadImagePair = ThemeResourceHelper.createImagePair(deleteNormal, deletePress);
                    passwordKeypad.setDeleteImage(deleteKeyKeypadImagePair);

                    // One normal/pressed pair per indicator listed by the theme, handed to the
                    // keypad as a single list.
                    List<KeypadImagePair> passwordDiscList = new ArrayList<>();
                    for (NumberEntity.NumberInfoBean.IndicatorInfosBean indicatorInfosBean : numberTheme.getNumberInfo()
                            .getIndicatorInfos()) {
                        Drawable normalBg = ThemeResourceHelper.loadDrawable(context,
                                numberTheme.getThemeId(),
                                indicatorInfosBean.getDefaultbgfilePath());

                        Drawable pressBg = ThemeResourceHelper.loadDrawable(context,
                                numberTheme.getThemeId(),
                                indicatorInfosBean.getSelectedbgfilePath());

                        if (normalBg == null || pressBg == null) {
                            if (normalBg != null) normalBg.setCallback(null);
                            if (pressBg != null) pressBg.setCallback(null);
                            return false;
                        }

                        KeypadImagePair keypadImagePair = ThemeResourceHelper.createImagePair(normalBg, pressBg);
                        passwordDiscList.add(keypadImagePair);
                    }

                    passwordKeypad.setPasswordImages(passwordDiscList);

                    // Digit pairs follow the order the theme lists them in, and are handed to the
                    // keypad as one list.
                    List<KeypadImagePair> numberImageList = new ArrayList<>();
                    for (NumberEntity.NumberInfoBean.NumberInfosBean numberInfosBean : numberTheme.getNumberInfo().getNumberInfos()) {
                        Drawable normalBg = ThemeResourceHelper.loadDrawable(context,
                                numberTheme.getThemeId(), numberInfosBean.getDefaultbgfilePath());

                        Drawable pressBg = ThemeResourceHelper.loadDrawable(context,
                                numberTheme.getThemeId(), numberInfosBean.getSelectedbgfilePath());

                        if (normalBg == null || pressBg == null) {
                            if (normalBg != null) normalBg.setCallback(null);
                            if (pressBg != null) pressBg.setCallback(null);
                            return false;
                        }

                        KeypadImagePair numberImagePair = ThemeResourceHelper.createImagePair(normalBg, pressBg);
                        numberImageList.add(numberImagePair);
                    }

                    passwordKeypad.setNumberImages(numberImageList);
                    result = true;
                } else {
                    if (bgImage != null) bgImage.setCallback(null);
                    if (deleteNormal != null) deleteNormal.setCallback(null);
                    if (deletePress != null) deletePress.setCallback(null);
                }
            }
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Four local actions reach SettingsChangeReceiver; LocalBroadcastManager delivers only
     * broadcasts sent within the same app process.
     */
    private void registerSettingsReceiver() {
        if (settingsReceiver == null) {
            settingsReceiver = new SettingsChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("pattern_visible");
            intentFilter.addAction("vibration_feedback");
            intentFilter.addAction("random_keyboard");
            intentFilter.addAction("theme");
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(settingsReceiver, intentFilter);
        }
    }

    private void unregisterSettingsReceiver() {
        if (settingsReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(settingsReceiver);
            settingsReceiver = null;
        }
    }

    /**
     * Inner class, so it reads and replaces keypadView of the enclosing view directly; each action
     * touches only the keypad classes it applies to.
     */
    class SettingsChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("pattern_visible")) {
                // A missing extra reads as false, which puts a StealthLockView into stealth mode.
                boolean patternVisible = intent.getBooleanExtra("pattern_visible", false);
                if (keypadView instanceof StealthLockView) {
                    ((StealthLockView) keypadView).setInStealthMode(!patternVisible);
                }
            } else if (action.equals("vibration_feedback")) {
                boolean vibration = intent.getBooleanExtra("vibration_feedback", false);
                // Vibration is passed on to either keypad class; any other view ignores it.
                if (keypadView instanceof StealthLockView) {
                    ((StealthLockView) keypadView).setTactileFeedbackEnabled(vibration);
                } else if (keypadView instanceof PasswordKeypadView) {
                    ((PasswordKeypadView) keypadView).setTactileFeedbackEnabled(vibration);
                }
            } else if (action.equals("random_keyboard")) {
                boolean randomize = intent.getBooleanExtra("random_keyboard", false);
                // Random key order applies only when keypadView is a PatternLockView.
                if (keypadView instanceof PatternLockView) {
                    ((PatternLockView) keypadView).setRandomKeyboard(randomize);
                }
            } else if (action.equals("theme")) {
                // Theme JSON comes from the extras; an absent or empty extra for the current type
                // sends the null branch below.
                String numberDiscTheme = intent.getStringExtra("num_theme");
                String patternTheme = intent.getStringExtra("pattern_theme");

                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                int defaultKeypad = sp.getInt("default_keypad_type", 1);
                LinearLayout container = (LinearLayout) findViewById(R.id.container);
                // The keypad type always comes from preferences, not from which extra was sent, so
                // only the extra of that type's theme is applied.
                if (defaultKeypad == 1 && patternTheme != null && !patternTheme.isEmpty()) {
                    setKeypadTheme(context, container, patternTheme, defaultKeypad);
                } else if (defaultKeypad != 1 && numberDiscTheme != null && !numberDiscTheme.isEmpty()) {
                    setKeypadTheme(context, container, numberDiscTheme, defaultKeypad);
                } else {
                    // A null theme makes setKeypadTheme build the default view; theme JSON stored
                    // in preferences is not read on this path.
                    setKeypadTheme(context, container, null, defaultKeypad);
                }

                // setKeypadTheme has already set this label, so this call leaves it as it is.
                refreshChangeKeypadLabel();
            }
        }
    }
}
