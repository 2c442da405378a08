/*
 * Shows one message at a time in a non-cancelable dialog with a single OK button, on behalf of the
 * activity given at construction. showMessage dismisses and forgets any dialog still showing
 * before it builds the new one, so calling it twice leaves only the latest message on screen.
 * Pressing OK goes through handleOkClick, which hands the optional listener to the activity's UI
 * thread and then dismisses the dialog.
 */
package SolroZa.installer;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lansabex.emm.liteinstaller.R;

import kotlin.jvm.internal.Intrinsics;

public final class AlertDialogHelper {
    private Activity activity;
    private AlertDialog dialog;

    public AlertDialogHelper(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final void showMessage(String message, final OnConfirmListener onConfirmListener) {
        Intrinsics.checkNotNullParameter(message, "message");
        AlertDialog currentDialog = dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        this.dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back presses and outside touches cannot close it; only OK does.
        builder.setCancelable(false);
        builder.setMessage(message);
        if (activity != null) {
            builder.setPositiveButton(activity.getResources().getString(R.string.alert_dialog_ok), (dialogInterface, i) -> {
                handleOkClick(this, onConfirmListener, dialogInterface, i);
            });
            dialog = builder.create();
            if (dialog != null) {
                dialog.show();
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    private static final void handleOkClick(AlertDialogHelper helper, OnConfirmListener listener, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Activity activity = helper.activity;
        if (activity != null) {
            // Click callbacks already run on the UI thread, where runOnUiThread executes at once,
            // so the listener runs before the dismiss below.
            activity.runOnUiThread(() -> {
                invokeCallback(listener);
            });
            dialogInterface.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }

    private static final void invokeCallback(OnConfirmListener listener) {
        // A null listener is allowed; OK then only closes the dialog.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
