/*
 * Runs the settings screen. It applies theme changes as soon as the stored "theme" value changes,
 * shows the build version, and handles logout. Logout goes through a confirmation dialog whose
 * positive button calls back into this fragment's onClick, which clears stored configuration and
 * widget data and then restarts at the login screen. The shared-preference listener is registered
 * only between onResume and onPause.
 */
package au.org.quavevia.cassandra.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import au.org.quavevia.cassandra.BuildConfig;
import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.activity.LoginActivity;
import au.org.quavevia.cassandra.util.ConfigUtil;
import au.org.quavevia.cassandra.util.ThemeUtil;
import au.org.quavevia.cassandra.util.WidgetUtil;

public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener,
        DialogInterface.OnClickListener {

    // Application preferences
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);

        // Load application preferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        Preference logoutPreference = findPreference("logout");
        Preference versionPreference = findPreference("version");

        // Register click listener
        if (logoutPreference != null) {
            logoutPreference.setOnPreferenceClickListener(this);
        }

        // Update version text
        if (versionPreference != null) {
            // The format string is filled with the version name, version code and build type from
            // the build-generated BuildConfig.
            String versionText = getString(R.string.pref_version_format,
                    BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, BuildConfig.BUILD_TYPE);
            versionPreference.setSummary(versionText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairing this with the registration in onResume keeps theme changes applied only while
        // the screen is in front.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys other than "theme" are ignored.
        switch (key) {
            case "theme":
                // Apply the new theme
                String theme = sharedPreferences.getString(key, ThemeUtil.THEME_DEFAULT);
                ThemeUtil.applyTheme(theme);
                break;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "logout":
                showConfirmLogoutDialog();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The only dialog in this code that uses this fragment as a listener is LogoutDialogFragment,
     * which uses it only for its logout button, so reaching here means logout was confirmed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        logout();
    }

    private void showConfirmLogoutDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LogoutDialogFragment logoutDialogFragment = new LogoutDialogFragment();
            // LogoutDialogFragment reads this target to route its logout button back to this
            // fragment.
            logoutDialogFragment.setTargetFragment(this, 0);
            logoutDialogFragment.show(activity.getSupportFragmentManager(),
                    LogoutDialogFragment.TAG);
        }
    }

    private void logout() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Stored configuration and widget data are cleared first; then the login activity
            // replaces this task.
            ConfigUtil.clear(activity);
            WidgetUtil.clear(activity);
            startLoginActivity(activity);
        }
    }

    private void startLoginActivity(FragmentActivity activity) {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes the existing activities in the task, so
        // pressing Back on the login screen cannot return to the logged-in screens.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        activity.finish();
        // This is called right after finish so that the exit uses these slide animations instead
        // of the default transition.
        activity.overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
    }

}
