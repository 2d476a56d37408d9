/*
 * Shows an alert with one OK button whose title and message come from resource ids set before
 * showing. Pressing OK reports to the hosting context, which onAttach requires to implement
 * MessageDialogInteractionListener. The two ids are written to the saved state and read back in
 * onCreateDialog, so a recreated dialog shows the same text.
 */
package club.obvotec.antelopeNative.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import club.obvotec.antelopeNative.R;

import java.util.Objects;

public class MessageDialogWithActionFragment extends DialogFragment {

    private MessageDialogInteractionListener listener;
    /**
     * Stays 0 if setTitle is never called; the same holds for messageId and setMessage.
     */
    private int titleId;
    private int messageId;

    /**
     * Title and message ids must be set through setTitle and setMessage before the dialog is
     * shown; a recreated dialog takes them from the saved state.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment loses its fields, so the ids come from the bundle written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            titleId = savedInstanceState.getInt("titleId");
            messageId = savedInstanceState.getInt("messageId");
        }
        // Throws NullPointerException when the fragment is not attached to an activity.
        Context context = Objects.requireNonNull(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
               // Listener was set in onAttach, which runs before the dialog is created.
               listener.onOkClick();
            }
        });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateDialog.
        outState.putInt("titleId", titleId);
        outState.putInt("messageId", messageId);
    }

    public void setMessage(int messageId) {
        this.messageId = messageId;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public interface MessageDialogInteractionListener {
        void onOkClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The attaching context itself must implement the interface; otherwise attaching fails
            // with a ClassCastException naming that context.
            listener = (MessageDialogInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MessageDialogInteractionListener");
        }
    }

}
