/*
 * Pattern pad for the lock screen. It inflates the pattern view, recolours it for the white theme
 * and wires it to the host's password listener. When the host rejects a pattern, showPasswordError
 * swaps the hint text and calls the pattern view's hide().
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view.LockPatternView;

public class LockScreenGestureFragment extends LockFragment implements PasswordFragment {
    private LockPatternView patternView;
    private TextView hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_screen_gesture, container, false);
        hintText = (TextView) view.findViewById(R.id.tv_lock_hint);
        patternView = (LockPatternView) view.findViewById(R.id.lock_pattern_view);
        if (isWhiteTheme()) {
            hintText.setTextColor(Color.WHITE);
            // In the white theme the normal and highlight colours use the same resource.
            patternView.setNormalColorResourceId(R.color.normal_color);
            patternView.setHightlightColorResourceId(R.color.normal_color);
        }
        // Entered patterns go straight to the host activity, not to this fragment.
        patternView.setOnValidatePasswordListener(validateListener);
        return view;
    }

    @Override
    public void showPasswordError() {
        // hintText and patternView are set in onCreateView, so this must only be called while the
        // view exists.
        hintText.setText(R.string.lockpw_wrong_pattern);
        patternView.hide();
    }
}
