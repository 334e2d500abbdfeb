/*
 * Number-keypad counterpart of the pattern pad, with the same wiring to the host listener and the
 * same error handling. The white theme makes the keypad background transparent and turns its text
 * and delete icon white.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.view.PasswordKeypadView;

public class LockScreenNumberFragment extends LockFragment implements PasswordFragment {
    private PasswordKeypadView keypadView;
    private TextView hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_screen_number, container, false);
        hintText = (TextView) view.findViewById(R.id.tv_lock_hint);
        keypadView = (PasswordKeypadView) view.findViewById(R.id.password_keypad_view);
        if (isWhiteTheme()) {
            hintText.setTextColor(Color.WHITE);
            // A transparent keypad background lets whatever is behind the fragment show through.
            keypadView.setLLBack(Color.TRANSPARENT);
            keypadView.setTextColor(Color.WHITE);
            keypadView.setDeleteImageViewColor(Color.WHITE);
        }
        // Typed passcodes go straight to the host activity, not to this fragment.
        keypadView.setOnValidatePasswordListener(validateListener);
        return view;
    }

    @Override
    public void showPasswordError() {
        // Needs onCreateView to have run first; before that, hintText and keypadView are null.
        hintText.setText(R.string.lockpw_wrong_password);
        keypadView.hide();
    }
}
