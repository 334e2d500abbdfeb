/*
 * Lets the user pick a security question from a popup list and type an answer, which is saved to
 * default SharedPreferences under "security_answer". Giving the question field focus opens the
 * popup, which is built on first use and reused after that. Picking an entry records its index and
 * fills the field, and dismissing the popup clears focus so the next tap opens it again. Done
 * saves only when an answer is typed and a question has been chosen. Ignore shows a confirm
 * dialog.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util.KeyboardHelper;

public class QuestionActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_question)
    EditText mTvQuestion;
    @Bind(R.id.et_answer)
    EditText mEtAnswer;
    @Bind(R.id.tv_ignore)
    TextView mTvIgnore;
    @Bind(R.id.tv_done)
    TextView mTvDone;
    @Bind(R.id.ll_layout)
    LinearLayout mLlLayout;

    private AlertDialog ignoreDialog;
    private String[] questions;
    private ListView questionList;
    private PopupWindow questionPopup;
    /**
     * Starts at -1 for no choice and is set only by a list click; onClick uses -1 to block Done.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);

        mTvTitle.setText(R.string.security_question);
        setupViews();
    }

    private void setupViews() {
        setupFocusListener();
        setupClickListeners();
    }

    private void setupClickListeners() {
        mTvIgnore.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mLlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtAnswer.clearFocus();
            }
        });
        // Returning false leaves the touch unconsumed, so the layout's click listener still runs
        // and clears focus from the answer.
        mLlLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardHelper.hideKeyboard(QuestionActivity.this);
                return false;
            }
        });
        // The answer is capped at 20 characters as it is typed.
        mEtAnswer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    private void setupFocusListener() {
        mTvQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden on both gaining and losing focus, because this field is
                // filled from the list, not by typing.
                KeyboardHelper.hideKeyboard(QuestionActivity.this);
                if (hasFocus) {
                    // The popup built on the first focus is reused; only that first focus loads
                    // the string array and builds the list.
                    if (questionPopup != null) {
                        try {
                            questionPopup.showAsDropDown(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showQuestionPopup(v);
                    }
                }
            }
        });
    }

    private void showQuestionPopup(View v) {
        // Item positions in the list match indices in this array, so selectedIndex can index
        // questions directly.
        questions = getResources().getStringArray(R.array.question);
        View popView = LayoutInflater.from(QuestionActivity.this)
                .inflate(R.layout.pop_window, null);
        questionList = (ListView) popView.findViewById(R.id.lv_question);
        questionList.setAdapter(new ArrayAdapter(QuestionActivity.this, R.layout.spinner_dropdown_tv, questions));
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                mTvQuestion.setText(questions[position]);
                questionPopup.dismiss();
            }
        });
        // The last argument makes the popup focusable, so it takes input while open.
        questionPopup = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        questionPopup.setTouchable(true);
        questionPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        questionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing focus here is what lets a later tap on the question field fire
                // onFocusChange with hasFocus true again.
                mTvQuestion.clearFocus();
            }
        });
        // The background drawable is set before the first show.
        questionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_white_radian_showder));
        //设置PopupWindow的背景
        try {
            // Any exception from showing is printed and swallowed, so a failed show leaves the
            // activity running without the popup.
            questionPopup.showAsDropDown(v);
            //将PopupWindow显示在指定控件、位置的底部
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ignore:
                showIgnoreDialog();
                break;
            case R.id.tv_done:
                // Done does nothing until a question is chosen and an answer has been entered.
                if (hasAnswer() && selectedIndex != -1) {
                    submitAnswer();
                }
                break;
            default:
                break;
        }
    }


    /**
     * A new dialog is built on each call and stored in ignoreDialog, which the confirm listener
     * uses to dismiss it. Both buttons only close the dialog.
     */
    private void showIgnoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip).setMessage(R.string.ignore_content).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ignoreDialog.dismiss();
                    }
                }).setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ignoreDialog = builder.create();
        ignoreDialog.show();
    }

    private boolean hasAnswer() {
        // TextUtils.isEmpty is true for null or zero length, so an answer made only of spaces
        // still counts.
        return !TextUtils.isEmpty(mEtAnswer.getText());
    }

    private void submitAnswer() {
        // apply() writes in the background, so finish() right after it does not wait for the disk
        // write.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("security_answer", mEtAnswer.getText().toString()).apply();
        KeyboardHelper.hideKeyboard(this);
        finish();
    }
}
