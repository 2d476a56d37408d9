/*
 * Shows a single-button alert that tells the user the suit disconnected; pressing OK calls
 * resumeWorkout on the hosting activity. onAttach binds the host as the listener before the dialog
 * is built and fails at once if the host does not implement the interface. show is overridden to
 * commit with state loss allowed, so it can be called even after the host has saved its state.
 */
package club.obvotec.antelopeNative.workout.intensityScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import club.obvotec.antelopeNative.R;

import java.util.Objects;

public class SuitDisconnectionDialog extends DialogFragment {

    /**
     * A fixed tag made from the class's simple name plus a suffix.
     */
    public static final String FRAGMENT_TAG = SuitDisconnectionDialog.class.getSimpleName() + "_FRAGMENT_TAG";
    private SuitDisconnectionListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Throws NullPointerException when the fragment is not attached, rather than building the
        // dialog without a context.
        Objects.requireNonNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.dialog_title_suit_disconnection));
        builder.setMessage(getString(R.string.dialog_message_suit_disconnection_allert));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mListener.resumeWorkout();
            }
        });

        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host without the interface gets a ClassCastException that names it, thrown during
            // attach rather than later on click.
            mListener = (SuitDisconnectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SuitDisconnectionListener");
        }
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        // Unlike commit, this does not throw after the activity has saved its state, but the added
        // dialog may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public interface SuitDisconnectionListener {
        void resumeWorkout();
    }
}
