package au.org.quavevia.cassandra.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import au.org.quavevia.cassandra.util.ConfigUtil;

/**
 * The main activity of the application.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The choice rests only on the stored "loggedIn" flag. This activity finishes at once, so
        // it never stays in the back stack.
        Intent intent = isLoggedIn() ?
                new Intent(this, UsageActivity.class) :
                new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the status of the user's login.
     *
     * @return True if the user has logged in, otherwise False.
     */
    private boolean isLoggedIn() {
        return ConfigUtil.getBoolean(this, ConfigUtil.KEY_LOGGED_IN);
    }
}
