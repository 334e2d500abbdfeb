/*
 * A four-digit PIN keypad view. It inflates a layout, gathers the ImageView dots of the indicator
 * row and up to ten TextView keys, and labels the keys 1 to 9 and then 0. Each key tap fills the
 * next dot and tags it with the tapped key, and the delete key clears the last dot. The shared
 * counter filledCount holds the index of the last filled dot. The first digit notifies an optional
 * OnFirstDigitListener, and the fourth builds the password from the tagged keys and hands it to
 * the PasswordValidateListener.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2.PatternLockView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 密码键盘
 *
 */
public class PasswordKeypadView extends LinearLayout implements View.OnClickListener, PatternLockView {
	public PasswordKeypadView(Context context) {
		super(context);
		initView(null, 0);
	}

	public PasswordKeypadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs, 0);
	}

	public PasswordKeypadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs, defStyle);
	}

	/**
	 * indicatorViews keeps the dots in layout order; keyViews keeps at most ten keys, where index
	 * i is labelled (i + 1) % 10.
	 */
	private ArrayList<ImageView> indicatorViews;
	private ArrayList<TextView> keyViews;

	private OnFirstDigitListener numberListener;
	private PasswordValidateListener validatePasswordListener;

	/**
	 * Index of the last filled dot: -1 when nothing is entered, 3 once four digits are in.
	 */
	private int filledCount;
	private int highlightColor;
	private boolean keypadEnabled;
	private boolean tactileFeedbackEnabled;
	private LinearLayout backLayout;

	/**
	 * Runs from each constructor, and must run before any setter, because the setters read
	 * backLayout and keyViews, which are filled here.
	 */
	private void initView(AttributeSet attrs, int defStyle) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.password_keypad_layout, this, true);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		ViewGroup indicator = (ViewGroup) findViewById(R.id.password_list);
		int indicatorCt = indicator.getChildCount();
		indicatorViews = new ArrayList<ImageView>();
		for (int i = 0; i < indicatorCt; i++) {
			View child = indicator.getChildAt(i);
			if (child instanceof ImageView) {
				indicatorViews.add((ImageView) child);
			}
		}
		ViewGroup keys = (ViewGroup) findViewById(R.id.touch_keypad);
		int keyCt = keys.getChildCount();
		keyViews = new ArrayList<TextView>(10);
		for (int i = 0; i < keyCt; i++) {
			View child = keys.getChildAt(i);
			if (child instanceof TextView) {
				keyViews.add((TextView) child);
				// Stops at ten, so any later TextViews in the key grid stay out of keyViews and
				// get no digit label or listener.
				if (keyViews.size() >= 10) {
					break;
				}
			}
		}

		keypadEnabled = true;
		for (int i = 0; i < keyViews.size(); i++) {
			// Index 9 gives 10 % 10 = 0, so the tenth key reads 0 after 1 to 9.
			String val = String.valueOf((i + 1) % 10);
			TextView tv = keyViews.get(i);
			tv.setText(val);
			tv.setOnClickListener(this);
		}
		keys.findViewById(R.id.touch_key_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Acts only when a digit is present. It reads the dot at filledCount and then
				// decrements, so with three digits (filledCount 2) it clears dot 2 and leaves
				// filledCount at 1.
				if (filledCount > -1) {
					ImageView indicator = indicatorViews.get(filledCount--);
					indicator.setSelected(false);
					indicator.setTag(null);
				}
				if(tactileFeedbackEnabled){
					performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
							HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

				}
			}
		});
		filledCount = -1;
	}

	/**
	 * background color
	 * 
	 * @param color
	 */
	public void setLLBack(@ColorInt int color) {
		backLayout.setBackgroundColor(color);
	}

	/**
	 * text color
	 * 
	 * @param color
	 */
	public void setTextColor(@ColorInt int color) {
		for (int i = 0; i < keyViews.size(); i++) {
			TextView tv = keyViews.get(i);
			tv.setTextColor(color);
		}
	}

	/**
	 * ImageView color
	 * 
	 * @param color
	 */
	public void setDeleteImageViewColor(@ColorInt int color) {
		// Besides tinting the delete icon, this also switches every dot to the second indicator
		// drawable.
		ViewGroup keys = (ViewGroup) findViewById(R.id.touch_keypad);
		ImageView imageView = (ImageView) keys.findViewById(R.id.touch_key_delete);
		if (imageView != null) {
			imageView.setColorFilter(color);
		}
		if (indicatorViews != null) {
			for (ImageView view : indicatorViews) {
				view.setImageResource(R.drawable.number_password_indicator2);
			}
		}
	}

	public void setOnValidatePasswordListener(PasswordValidateListener listener) {
		validatePasswordListener = listener;
	}

	public PasswordValidateListener getValidatePasswordListener() {
		return validatePasswordListener;
	}

	/**
	 * 使能/失能 键盘
	 *
	 * @param enable
	 */
	public void setKeypadEnabled(boolean enable) {
		// Only the digit keys are disabled; the delete key keeps its listener.
		keypadEnabled = enable;
		for (TextView keyView : keyViews) {
			keyView.setEnabled(enable);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			ImageView indicator;
			// Taps after the fourth digit change nothing, but they still give the haptic feedback
			// below.
			if (filledCount < 3) {
                indicator = indicatorViews.get(++filledCount);
				indicator.setSelected(true);
				// The tag links the dot to the tapped key, so getPassword reads that key's label
				// at the moment it runs.
				indicator.setTag(v);
				// When numberListener is null, the else branch runs with filledCount 0, so nothing
				// more happens for the first digit.
				if (filledCount == 0 && numberListener != null) {
					numberListener.onFirstDigit();
				} else {
					if (filledCount == 3) {
						// There is no null check here, so a validate listener must be set before a
						// fourth digit can be entered.
						validatePasswordListener.onPasswordEntered(getPassword());
					}
				}
			}
			if(tactileFeedbackEnabled){
				performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
						HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

			}
		}
	}

	/**
	 * Joins the labels of the keys tagged on each dot, in order; taps 4, 7, 1, 0 give "4710".
	 * Every dot must carry a tag, which holds when four dots exist and filledCount has reached 3.
	 */
	private String getPassword() {
		StringBuilder sb = new StringBuilder();
		for (ImageView indicator : indicatorViews) {
			sb.append(((TextView) indicator.getTag()).getText());
		}
		return sb.toString();
	}

	public void setHighlightColor(int color){
		highlightColor = color;
	}

	public void clearPassword(){
		for (ImageView indicator : indicatorViews) {
			indicator.setSelected(false);
			indicator.setTag(null);
		}
		filledCount = -1;
	}

	public void setTactileFeedbackEnabled(boolean enable){
		this.tactileFeedbackEnabled = enable;
	}

	/**
	 * A fresh, enabled entry: after a right password and before the pad is shown again.
	 */
	@Override
	public void show() {
		clearPassword();
		setKeypadEnabled(true);
	}

	/**
	 * Drops the digits of a wrong password.
	 */
	@Override
	public void hide() {
		clearPassword();
	}

	/**
	 * Random keyboard: true puts the digits on the keys in random order, false back to 1-9 then 0.
	 */
	@Override
	public void setRandomKeyboard(boolean random) {
		// The labels are rebuilt from scratch on each call, so false restores the fixed order
		// whatever an earlier shuffle did.
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < keyViews.size(); i++) {
			labels.add(String.valueOf((i + 1) % 10));
		}
		if (random) {
			Collections.shuffle(labels);
		}
		for (int i = 0; i < keyViews.size(); i++) {
			keyViews.get(i).setText(labels.get(i));
		}
	}

	public void setOnNumberListener(OnFirstDigitListener listener){
		this.numberListener = listener;
	}

	public interface OnFirstDigitListener{
		void onFirstDigit();
	}

}
