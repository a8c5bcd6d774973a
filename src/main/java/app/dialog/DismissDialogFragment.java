/*
 * Dialog fragment that runs the framework's cancel and dismiss handling and then forwards each
 * event to an optional callback. It shows itself through a transaction that is committed even
 * after the host has saved its state.
 */
package app.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

public class DismissDialogFragment extends DialogFragment {

    public interface DialogCallback {

        public void onCancel(DialogInterface dialog);

        public void onDismiss(DialogInterface dialog);
    }

    public DialogCallback listener;

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The framework handling runs first, then the listener is called; a null listener is
        // skipped.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Committing with state loss allowed keeps a late show from throwing, and the returned
        // value is the commit's identifier.
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

}
