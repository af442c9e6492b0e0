package au.org.quavevia.cassandra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import au.org.quavevia.cassandra.fragment.SettingsFragment;

/**
 * An activity that shows the settings.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity (after a theme change) gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
