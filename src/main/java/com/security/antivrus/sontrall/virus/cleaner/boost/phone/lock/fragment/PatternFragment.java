/*
 * First wizard step. The fragment listens to its own pattern view and rejects patterns shorter
 * than four characters with a hint. Otherwise it stores the pattern and reports itself to the host
 * activity through PasswordCallback, and the host reads the pattern back with getPassword.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view.LockPatternView;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.callback.PasswordCallback;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.step.PasswordInput;

/**
 * Wizard step 1: draw the lock pattern (at least four dots).
 */
public class PatternFragment extends Fragment implements PasswordInput, PasswordValidateListener {
    /**
     * String resource id. 0 keeps the layout's own title. It must be set before the view is
     * created to have any effect.
     */
    private int stepTitle;
    private String password;
    private LockPatternView patternView;
    private TextView hintText;

    public void setStepTitle(int stepTitle) {
        this.stepTitle = stepTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern, container, false);
        if (stepTitle != 0) {
            ((TextView) view.findViewById(R.id.tv_step_title)).setText(stepTitle);
        }
        hintText = (TextView) view.findViewById(R.id.tv_pattern_hint);
        patternView = (LockPatternView) view.findViewById(R.id.lock_pattern_view);
        patternView.setOnValidatePasswordListener(this);
        return view;
    }

    @Override
    public void onPasswordEntered(String pattern) {
        // Counts characters of the pattern string. A 3-character pattern is refused: the hint
        // changes, the view's hide() is called and nothing is stored.
        if (pattern.length() < 4) {
            hintText.setText(R.string.lockpw_pattern_too_short);
            patternView.hide();
            return;
        }
        // Stored before the callback so the host can call getPassword from onResult.
        password = pattern;
        // Without a PasswordCallback host the pattern is kept, but no one is notified.
        if (getActivity() instanceof PasswordCallback) {
            ((PasswordCallback) getActivity()).onResult(this);
        }
    }

    @Override
    public String getPassword() {
        // Null until a pattern of four or more characters has been entered.
        return password;
    }
}
