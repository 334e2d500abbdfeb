/*
 * Both lock-screen pads implement this, so the host can report a wrong password without knowing
 * which pad is shown.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment;

/**
 * A lock pad that can show that the entered password was wrong.
 */
public interface PasswordFragment {
    void showPasswordError();
}
