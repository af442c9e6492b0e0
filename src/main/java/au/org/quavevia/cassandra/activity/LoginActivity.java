/*
 * Handles the sign-in screen: it validates a phone number and password as they are typed, and
 * sends them to LoginService when the user signs in. Both text watchers and the focus listener
 * update the shared dirty and valid flags. The Login button is enabled only when both fields are
 * valid, and login() checks that same button state, so a keyboard action cannot get past
 * validation. The result comes back through a LoginResultReceiver to onSuccess or onError on the
 * main thread. Success stores the login details through ConfigUtil and moves on to UsageActivity;
 * failure restores the form and shows a dialog.
 */
package au.org.quavevia.cassandra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.fragment.LoginDialogFragment;
import au.org.quavevia.cassandra.listener.ResultListener;
import au.org.quavevia.cassandra.model.EccPhonePlanMergedResult;
import au.org.quavevia.cassandra.receiver.LoginResultReceiver;
import au.org.quavevia.cassandra.service.LoginService;
import au.org.quavevia.cassandra.util.ConfigUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

/**
 * An activity for users to log in.
 * Implements {@link View.OnClickListener} to handle clicks on the Login button.
 * Implements {@link View.OnFocusChangeListener} to perform validation on phone number and password.
 * Implements {@link TextView.OnEditorActionListener} to log in from the keyboard.
 * Implements {@link ResultListener} to handle results from {@link LoginService}.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener, ResultListener<EccPhonePlanMergedResult> {

    /**
     * Hidden while a login request is running, when the spinner is shown in its place; onError
     * makes it visible again.
     */
    private LinearLayout llLoginBox;
    private TextInputLayout tilPhoneNumber;
    private TextInputLayout tilPassword;
    private TextInputEditText editPhoneNumber;
    private TextInputEditText editPassword;
    private Button btnLogin;
    private ProgressBar pbLoginSpinner;
    /**
     * A field is dirty once its text has changed at least once. Validation does nothing until
     * then, so leaving an untouched field shows no error. Each valid flag keeps the result of the
     * most recent check.
     */
    private boolean phoneNumberDirty = false;
    private boolean phoneNumberValid = false;
    private boolean passwordDirty = false;
    private boolean passwordValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        llLoginBox = findViewById(R.id.llLoginBox);

        tilPhoneNumber = findViewById(R.id.tilPhoneNumber);
        tilPassword = findViewById(R.id.tilPassword);

        editPhoneNumber = findViewById(R.id.editPhoneNumber);
        // This watcher uses btnLogin, which is only looked up further down in onCreate, so it must
        // not fire before that assignment.
        editPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNumberDirty = true;
                validatePhoneNumber();

                // The button is enabled only when both fields passed their last check. A field
                // that has never been edited stays invalid, so both must be typed in first.
                if (phoneNumberValid && passwordValid) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Do nothing
            }
        });
        // Focus loss checks the field again. It has no effect on a field that is still clean.
        editPhoneNumber.setOnFocusChangeListener(this);
        editPassword = findViewById(R.id.editPassword);
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordDirty = true;
                validatePassword();

                if (phoneNumberValid && passwordValid) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Do nothing
            }
        });
        editPassword.setOnFocusChangeListener(this);
        // Only the password field signs in from the keyboard, which is normally the last field
        // filled in.
        editPassword.setOnEditorActionListener(this);

        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        pbLoginSpinner = findViewById(R.id.pbLoginSpinner);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                login();
                break;
            default:
                // Do nothing
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch(view.getId()) {
            case R.id.editPhoneNumber:
                // The check runs when focus leaves the field, not when it arrives.
                if (!hasFocus) {
                    validatePhoneNumber();
                }
                break;
            case R.id.editPassword:
                if (!hasFocus) {
                    validatePassword();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int eventId, KeyEvent event) {
        // See if the Done button is pressed on a virtual keyboard
        if (eventId == EditorInfo.IME_ACTION_DONE) {
            login();
            return true;
        }

        // See if the Enter key is pressed on a physical keyboard
        if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            // Returning false for other actions and keys leaves them to the framework's default
            // handling.
            return false;
        }

        // Login runs on key release only. Returning true below also consumes the key-down, so one
        // Enter press gives exactly one login attempt.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            login();
        }

        return true;
    }

    /**
     * Hides the soft keyboard.
     *
     * @param textView The view the soft keyboard is attached to.
     */
    private void hideSoftKeyboard(TextView textView) {
        // The service can be null, in which case the keyboard is simply left as it is.
        InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
    }

    /**
     * Logs the user in with the given {@link #editPhoneNumber} and {@link #editPassword} values.
     */
    private void login() {
        // The keyboard is hidden even when the login does not go ahead, so any field errors stay
        // visible.
        final View focusedView = getCurrentFocus();
        if (focusedView instanceof TextView) {
            hideSoftKeyboard((TextView) focusedView);
        }

        // Using the button's enabled state as the gate means the Done and Enter paths follow the
        // same validation as a click.
        if (btnLogin.isEnabled()) {
            pbLoginSpinner.setVisibility(View.VISIBLE);
            llLoginBox.setVisibility(View.GONE);

            // The handler is bound to the main looper, so the listener callbacks can touch views
            // directly.
            LoginResultReceiver receiver = new LoginResultReceiver(new Handler(getMainLooper()));
            receiver.setListener(this);
            // The current field text is read at this moment. Nothing here stops a second request
            // if login is triggered again before the first result arrives.
            LoginService.enqueueWork(this, receiver, editPhoneNumber.getText().toString(),
                    editPassword.getText().toString());
        }
    }

    @Override
    public void onSuccess(EccPhonePlanMergedResult data) {
        // MainActivity reads KEY_LOGGED_IN on the next launch to skip this screen.
        ConfigUtil.putBoolean(this, ConfigUtil.KEY_LOGGED_IN, true);
        // The phone id and number come from the merged result and are kept in ConfigUtil for the
        // following screens.
        ConfigUtil.putInteger(this, ConfigUtil.KEY_PHONE_ID, data.getPhoneId());
        ConfigUtil.putString(this, ConfigUtil.KEY_PHONE_NUMBER, data.getPhoneNumber());
        // This finishes the activity, so pressing Back from the usage screen does not return here.
        startUsageActivity();
    }

    @Override
    public void onError(String message) {
        // Brings the form back in place of the spinner, keeping whatever the user typed.
        pbLoginSpinner.setVisibility(View.GONE);
        llLoginBox.setVisibility(View.VISIBLE);

        // Showing a dialog fragment throws IllegalStateException if the activity's state has
        // already been saved, for example when the result arrives in the background. In that case
        // the error message is dropped.
        try {
            showLoginFailedDialog(message);
        } catch (IllegalStateException e) {
            // Do nothing
        }
    }

    /**
     * Displays an error message in the LoginDialogFragment.
     *
     * @param message The error message to be displayed.
     */
    private void showLoginFailedDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);

        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        loginDialogFragment.setArguments(bundle);
        loginDialogFragment.show(getSupportFragmentManager(), LoginDialogFragment.TAG);
    }

    /**
     * Validates the phone number entered.
     */
    private void validatePhoneNumber() {
        // Nothing happens, and the flag keeps its value, until the field has been edited.
        if (phoneNumberDirty) {
            String phoneNumber = editPhoneNumber.getText().toString();
            // The whole text must be a 0 followed by exactly nine digits. For example, 0412345678
            // (ten characters) passes, while 412345678 or 04123 45678 fail.
            if (Pattern.matches("0\\d{9}", phoneNumber)) {
                tilPhoneNumber.setError(null);
                phoneNumberValid = true;
            } else {
                tilPhoneNumber.setError("Please enter a valid phone number");
                phoneNumberValid = false;
            }
        }
    }

    /**
     * Validates the password entered.
     */
    private void validatePassword() {
        if (passwordDirty) {
            String password = editPassword.getText().toString();
            // Any non-empty password is accepted; there is no rule on length or content.
            if (password.length() > 0){
                tilPassword.setError(null);
                passwordValid = true;
            } else {
                tilPassword.setError("Please enter a password");
                passwordValid = false;
            }
        }
    }

    /**
     * Starts {@link UsageActivity}.
     */
    private void startUsageActivity() {
        startActivity(new Intent(this, UsageActivity.class));
        finish();
        // The transition is applied after finish(), so the login screen slides out to the left
        // while the usage screen comes in from the right.
        overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
    }
}
