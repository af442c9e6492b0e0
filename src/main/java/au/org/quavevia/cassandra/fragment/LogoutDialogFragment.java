/*
 * Builds the logout confirmation alert. Its logout button sends clicks to the target fragment,
 * cast to SettingsFragment, so the caller must set that fragment as target before showing the
 * dialog. The cancel button just dismisses.
 */
package au.org.quavevia.cassandra.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import au.org.quavevia.cassandra.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class LogoutDialogFragment extends DialogFragment {

    public static final String TAG = "LogoutDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setMessage(R.string.dlg_confirm_logout);
        // A target that is not a SettingsFragment makes this cast throw ClassCastException when
        // the dialog is built.
        builder.setPositiveButton(R.string.btn_logout, (SettingsFragment) getTargetFragment());
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

}
