/*
 * Base for lock-pad fragments. On attach it takes the host activity as the password listener when
 * the host implements the interface, and it exposes a theme flag read from the fragment arguments.
 * Subclasses hand validateListener to their input view in onCreateView, which runs after onAttach,
 * so the field is set by then.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;

/**
 * A pad of the phone lock screen. The entered password goes to the hosting screen, which
 * implements PasswordValidateListener.
 */
public abstract class LockFragment extends Fragment {
    protected PasswordValidateListener validateListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PasswordValidateListener) {
            // Stays null when the host does not implement the interface, and subclasses pass that
            // null on to their pads.
            validateListener = (PasswordValidateListener) context;
        }
    }

    /**
     * "white_theme": white pad and text, for the lock screen's photo background.
     */
    protected boolean isWhiteTheme() {
        // Missing arguments and a missing key both mean the normal theme.
        return getArguments() != null && getArguments().getBoolean("white_theme", false);
    }
}
