/*
 * Checks the typed recovery value against what preferences hold. On a match it opens
 * SetPasswordActivity with from=applock and closes this screen; otherwise it shows a toast and
 * stays. The expected value is chosen once in onCreate, so a preference change made while this
 * screen is open is not seen.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.SetPasswordActivity;

/**
 * Forgot password: the stored security answer (or, without one, the security email) opens the
 * wizard for a new password.
 */
public class ResetPasswordActivity extends AppCompatActivity {
    /**
     * Holds the security answer or, when that is empty, the security email. It stays null when
     * neither is stored.
     */
    private String expected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        expected = sp.getString("security_answer", null);
        TextView prompt = (TextView) findViewById(R.id.tv_reset_prompt);
        // A missing or empty answer falls back to the email, and the prompt text changes to match.
        if (TextUtils.isEmpty(expected)) {
            expected = sp.getString("security_email", null);
            prompt.setText(R.string.applock_reset_email_prompt);
        } else {
            prompt.setText(R.string.applock_reset_answer_prompt);
        }
        final EditText answer = (EditText) findViewById(R.id.et_reset_answer);
        findViewById(R.id.bt_reset_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are trimmed and compared ignoring case, so " Blue " matches a stored
                // "blue".
                String input = answer.getText().toString().trim();
                // With nothing stored, every input is refused, including an empty one.
                if (!TextUtils.isEmpty(expected) && input.equalsIgnoreCase(expected.trim())) {
                    startActivity(new Intent(ResetPasswordActivity.this, SetPasswordActivity.class)
                            .putExtra("from", "applock"));
                    // Finishing removes this screen from the back stack, so Back from the new
                    // wizard does not return here.
                    finish();
                } else {
                    Toast.makeText(ResetPasswordActivity.this, R.string.applock_reset_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
