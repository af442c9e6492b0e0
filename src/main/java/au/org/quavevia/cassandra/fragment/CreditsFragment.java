/*
 * Shows the credits preference screen and counts taps on the "egg" entry. Each time the count
 * reaches seven, it shows a short toast and starts counting again from zero.
 */
package au.org.quavevia.cassandra.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import au.org.quavevia.cassandra.R;

public class CreditsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceClickListener {

    // Easter egg message and number of required taps
    private static final String EGG_MESSAGE = "\uD83D\uDC4B Hi!";
    private static final int EGG_TAP_TRIGGER = 7;

    // Easter egg tap count variable
    private int eggTapCounter;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.credits, rootKey);

        Preference eggPreference = findPreference("egg");

        // Register click listener
        if (eggPreference != null) {
            eggPreference.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false for any other key leaves the click unhandled, while returning true marks
        // an egg tap as consumed.
        switch (preference.getKey()) {
            case "egg":
                eggTapCounter++;

                // Check if easter egg trigger has been reached
                if (eggTapCounter == EGG_TAP_TRIGGER) {
                    // Resetting to zero means the 7th, 14th, 21st and later multiples of seven
                    // taps each show the toast, not just the first seven.
                    eggTapCounter = 0;

                    // Show easter egg toast
                    Toast.makeText(getContext(), EGG_MESSAGE, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                return false;
        }
        return true;
    }

}
