/*
 * Drives LoginActivity through its form: typing into the two fields, clicking Login or using the
 * keyboard, then running the queued LoginService work with runJobs against the server that
 * HostTest points the app at. The assertions cover the Login button's enabled state, the field
 * errors, the swap between form and spinner, what ConfigUtil holds after a success, and the dialog
 * message after a failure. pendingJobs counts queued requests, so a test can check how many logins
 * an action sent without running them.
 */
package au.org.quavevia.cassandra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.service.HostTest;
import au.org.quavevia.cassandra.util.ConfigUtil;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends HostTest {

    /**
     * setText fires the field's text watchers as typing does, which is how these tests trigger
     * validation.
     */
    private static void type(LoginActivity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    private static LoginActivity fillIn(ActivityController<LoginActivity> c, String number, String password) {
        type(c.get(), R.id.editPhoneNumber, number);
        type(c.get(), R.id.editPassword, password);
        return c.get();
    }

    /**
     * Reads the text of the latest dialog shown. It throws if no dialog has been shown.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginStoresThePhoneAndOpensUsage() {
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // Ten digits with a leading 0 pass validation, unlike the nine-digit, eleven-digit and
            // spaced numbers tried further down.
            LoginActivity activity = fillIn(c, "0412345678", "letmein");
            assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());

            activity.findViewById(R.id.btnLogin).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.pbLoginSpinner).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.llLoginBox).getVisibility());
            // Runs the queued LoginService work and idles the main looper, so the result reaches
            // the activity before the checks.
            runJobs();

            assertTrue(ConfigUtil.getBoolean(app, ConfigUtil.KEY_LOGGED_IN));
            assertEquals(1001, (int) ConfigUtil.getInteger(app, ConfigUtil.KEY_PHONE_ID));
            // The number is stored without its leading 0: 0412345678 is kept as 412345678.
            assertEquals("412345678", ConfigUtil.getString(app, ConfigUtil.KEY_PHONE_NUMBER));
            assertEquals(UsageActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void keyboardDoneAndEnterLogInOnceEach() {
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity activity = fillIn(c, "0412345678", "letmein");
            TextView password = activity.findViewById(R.id.editPassword);

            // Done queues one login. A key-down Enter is consumed, returning true, but sends
            // nothing. Only the key-up sends the second login, so one press of Enter logs in once.
            password.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(1, pendingJobs());
            assertTrue(activity.onEditorAction(password, EditorInfo.IME_NULL,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
            assertEquals(1, pendingJobs());
            assertTrue(activity.onEditorAction(password, EditorInfo.IME_NULL,
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
            assertEquals(2, pendingJobs());
        }
    }

    @Test
    public void invalidFieldsShowErrorsAndKeepLoginDisabled() {
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity activity = c.get();
            TextInputLayout phone = activity.findViewById(R.id.tilPhoneNumber);
            TextInputLayout password = activity.findViewById(R.id.tilPassword);

            // Leaving an untouched field shows no error
            activity.onFocusChange(activity.findViewById(R.id.editPassword), false);
            assertNull(password.getError());

            type(activity, R.id.editPassword, "letmein");
            // Nine digits, eleven digits, and ten digits with spaces are each rejected, and each
            // leaves Login disabled.
            for (String number : new String[] {"412345678", "04123456789", "0412 345 678"}) {
                type(activity, R.id.editPhoneNumber, number);
                assertEquals("Please enter a valid phone number", phone.getError().toString());
                assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());
            }

            type(activity, R.id.editPhoneNumber, "0412345678");
            assertNull(phone.getError());
            // Clearing a password that was once typed shows its error, unlike the untouched field
            // above.
            type(activity, R.id.editPassword, "");
            assertEquals("Please enter a password", password.getError().toString());
            assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());

            // Done with Login disabled sends nothing
            ((TextView) activity.findViewById(R.id.editPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(0, pendingJobs());
        }
    }

    @Test
    public void failedLoginBringsTheFormBackWithTheMessage() {
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // The server rejects this password with a message that names the number as typed, with
            // its 0.
            LoginActivity activity = fillIn(c, "0412345678", "wrong");
            activity.findViewById(R.id.btnLogin).performClick();
            runJobs();

            assertEquals(View.VISIBLE, activity.findViewById(R.id.llLoginBox).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.pbLoginSpinner).getVisibility());
            assertEquals("Incorrect password for 0412345678", dialogMessage());
            assertFalse(ConfigUtil.getBoolean(app, ConfigUtil.KEY_LOGGED_IN));

            // No server on the URL: the connection error
            System.setProperty("jwms.url", "http://127.0.0.1:1/jwms/");
            ShadowDialog.getLatestDialog().dismiss();
            activity.findViewById(R.id.btnLogin).performClick();
            runJobs();
            assertTrue(dialogMessage(), dialogMessage().contains("Connection refused"));
            // A failed login keeps the user on the form.
            assertFalse(activity.isFinishing());
        }
    }
}
