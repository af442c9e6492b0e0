/*
 * Builds a usage-failed alert whose single OK button only dismisses it. The body text comes from
 * the "message" argument when arguments were set.
 */
package au.org.quavevia.cassandra.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import au.org.quavevia.cassandra.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class UsageDialogFragment extends DialogFragment {

    public static final String TAG = "UsageDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        builder.setTitle(R.string.dlg_usage_failed);
        builder.setPositiveButton(android.R.string.ok, null);

        Bundle arguments = getArguments();

        // Without arguments, the dialog shows only its title and button.
        if (arguments != null) {
            String message = arguments.getString("message");
            builder.setMessage(message);
        }

        return builder.create();
    }

}
