/*
 * Callback through which a keypad or pattern pad hands over the finished entry as one string for
 * the receiver to check.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener;

/**
 * Receives the password a keypad or pattern pad has taken: the digits of the number keypad, or the
 * cell digits of a drawn pattern.
 */
public interface PasswordValidateListener {
    void onPasswordEntered(String password);
}
