/*
 * Second wizard step: an email field whose done button checks the text. If the text is acceptable,
 * the button reports this fragment to the host through PasswordCallback, and the host then reads
 * the address with getEmail. An empty field counts as skipping the step, not as an error.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.callback.PasswordCallback;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.model.LockStep;

/**
 * Wizard step 2: an optional email for resetting a forgotten password.
 */
public class SecurityEmailFragment extends Fragment implements LockStep {
    /**
     * String resource id. 0 keeps the layout's own title.
     */
    private int stepTitle;
    private EditText emailText;

    public void setStepTitle(int stepTitle) {
        this.stepTitle = stepTitle;
    }

    public int getStepTitle() {
        return stepTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_email, container, false);
        if (stepTitle != 0) {
            ((TextView) view.findViewById(R.id.tv_step_title)).setText(stepTitle);
        }
        emailText = (EditText) view.findViewById(R.id.et_email);
        view.findViewById(R.id.bt_email_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = getEmail();
                if (email != null && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailText.setError(getString(R.string.lockpw_email_invalid));
                    return;
                }
                if (getActivity() instanceof PasswordCallback) {
                    ((PasswordCallback) getActivity()).onResult(SecurityEmailFragment.this);
                }
            }
        });
        return view;
    }

    /**
     * The typed email, or null when left empty.
     */
    public String getEmail() {
        // Before onCreateView this returns null, the same as an empty field.
        if (emailText == null) {
            return null;
        }
        // Trimmed, so surrounding spaces are neither validated nor returned.
        String email = emailText.getText().toString().trim();
        return email.isEmpty() ? null : email;
    }
}
