/*
 * Applies theme images to the keypad layout built by PasswordKeypadView, finding its views by id
 * once construction has finished. Each KeypadImagePair supplies a drawable for a given state
 * attribute. The list setters hand the pairs out in child order, one per matching child.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.ThemeResourceHelper.KeypadImagePair;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.view.PasswordKeypadView;

import java.util.List;

/**
 * The number keypad drawn with a theme's images: the delete key, the indicators (selected when a
 * digit is entered) and the number keys (pressed).
 */
public class ThemePasswordKeypadView extends PasswordKeypadView {

    public ThemePasswordKeypadView(Context context) {
        super(context);
    }

    public void setDeleteImage(KeypadImagePair pair) {
        ImageView delete = (ImageView) findViewById(R.id.touch_key_delete);
        // The delete key shows the pair's drawable chosen for the pressed state.
        delete.setImageDrawable(pair.forState(android.R.attr.state_pressed));
    }

    public void setPasswordImages(List<KeypadImagePair> pairs) {
        ViewGroup indicators = (ViewGroup) findViewById(R.id.password_list);
        int index = 0;
        // Only ImageView children take a pair, so other children are skipped without using one up.
        // The loop stops when either the children or the pairs run out: with 6 indicators and 4
        // pairs, the last 2 keep their old images.
        for (int i = 0; i < indicators.getChildCount() && index < pairs.size(); i++) {
            View child = indicators.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(pairs.get(index++).forState(android.R.attr.state_selected));
            }
        }
    }

    public void setNumberImages(List<KeypadImagePair> pairs) {
        ViewGroup keys = (ViewGroup) findViewById(R.id.touch_keypad);
        int index = 0;
        for (int i = 0; i < keys.getChildCount() && index < pairs.size(); i++) {
            View child = keys.getChildAt(i);
            if (child instanceof TextView) {
                // Number keys get the pair as a background, chosen for the pressed state. Only
                // TextView children take a pair, in the same counting scheme as the indicators.
                child.setBackgroundDrawable(pairs.get(index++).forState(android.R.attr.state_pressed));
            }
        }
    }
}
