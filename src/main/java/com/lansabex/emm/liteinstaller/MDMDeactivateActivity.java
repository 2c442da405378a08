/*
 * Screen that lets the user deactivate the device-management admin package by entering the device
 * identifier. A click on the check button checks the input and, if the admin package is active,
 * sends a RequestTask. The request's callbacks, and later the PollingTimer callbacks this activity
 * gets as its TimerListener, each post a numeric message to ActivityHandler. The handler applies
 * each message on the UI thread by updating the status text, the enabled state of the controls and
 * the inProgress flag that blocks back navigation. Message 1003 reports success and finishes with
 * result code 9000. Repeated failures, counted in retryCount, turn the button into an exit button.
 */
package com.lansabex.emm.liteinstaller;

import SolroZa.installer.AppPackages;
import SolroZa.installer.ImeiReader;
import SolroZa.installer.KeyboardUtil;
import SolroZa.installer.PollingTimer;
import SolroZa.request.RequestListener;
import SolroZa.request.RequestTask;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

public class MDMDeactivateActivity extends AppCompatActivity implements PollingTimer.TimerListener, View.OnClickListener {
    private EditText imeiInput;
    private Button checkButton;
    private TextView statusView;

    /**
     * Every state change from the request and timer callbacks goes through this handler as a
     * message code; handleMessage shows what each code does.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * One-based attempt number shared by timer timeouts (1001) and failed requests (2004). It is
     * shown as "(n/maxRetries)" and goes back to 1 once it passes maxRetries or when onCreate
     * runs.
     */
    private int retryCount = 1;

    private int maxRetries = 5;

    /**
     * The running PollingTimer, if any; startWipe replaces it, and it is interrupted on exit and
     * in onDestroy.
     */
    private PollingTimer wipeTask;

    /**
     * Built on the first exit request and reused for every later one.
     */
    private AlertDialog exitDialog = null;

    /**
     * True from a start message (1000 or 2001) until an end message (1099 or 2099); while it is
     * true, back press shows a toast instead of the exit dialog.
     */
    private boolean inProgress = false;

    private void sendRequest(String imei) {
        // Locks the button and input and sets inProgress before the request is built, so the
        // controls stay locked while the request runs.
        handler.sendEmptyMessage(2001);

        // All three outcomes become handler messages. A successful answer counts only if
        // notifyCheckResult then finds the admin package inactive.
        new RequestTask(imei, new RequestListener() {
            @Override
            public void onSuccess(String id, String authkey) {
                notifyCheckResult();
            }

            @Override
            public void onFailure(String id, String authkey, String reason) {
                // The reason string travels in msg.obj and becomes the PollingTimer's text in case
                // 2002/2003.
                Message msg = new Message();
                msg.what = 2002;
                msg.obj = reason;
                handler.sendMessage(msg);
            }

            @Override
            public void onRejected(String id, String authkey, String reason) {
                Message msg = new Message();
                msg.what = 2003;
                msg.obj = reason;
                handler.sendMessage(msg);
            }
        });
    }

    private void setButtonEnabled(boolean enabled) {
        // A disabled button is shown at half opacity.
        checkButton.setAlpha(enabled ? 1.0f: 0.5f);
        checkButton.setEnabled(enabled);
        checkButton.setClickable(enabled);
    }

    private void setInputEnabled(boolean enabled) {
        if (imeiInput != null) {
            imeiInput.setClickable(enabled);
            imeiInput.setEnabled(enabled);
        }
    }

    private void fillDeviceId() {
        // The field is prefilled through ImeiReader only up to Android 9; on later versions the
        // user types the identifier.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            String imei = ImeiReader.getImei(this);
            imeiInput.setText(imei);
        }
    }

    private void showExitDialog() {
        // The dialog is built only once and the same one is shown again later.
        if (exitDialog == null) {
            buildExitDialog();
        }
        exitDialog.show();
    }

    /**
     * Stops the polling thread before finishAffinity closes this activity and the ones below it in
     * the task that share its affinity. An exception while interrupting is logged and does not
     * stop the exit.
     */
    private void exitApplication() {
        if (wipeTask != null) {
            try {
                wipeTask.interruptThread();
                wipeTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ActivityCompat.finishAffinity(this);
    }

    private void showImeiRequired() {
        if (imeiInput != null) {
            imeiInput.requestFocus();
        }

        // Shown both for an empty input and for message 1004.
        Toast.makeText(this, getResources().getString(R.string.mdmdeactivate_input_imei), Toast.LENGTH_SHORT).show();
    }

    private void notifyCheckResult() {
        // Message 2004 counts a failed attempt, and 2099 then clears inProgress and re-enables the
        // controls so the user can try again. If the admin package is already gone, 1003 reports
        // success.
        if (AppPackages.isAdminPackageActive(AppPackages.mdmPackage) == true) {
            handler.sendEmptyMessage(2004);
            handler.sendEmptyMessage(2099);
        }
        else {
            handler.sendEmptyMessage(1003);
        }
    }

    private void buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.app_exit));
        builder.setPositiveButton(getResources().getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApplication();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog = builder.create();
    }


    private void finishWithSuccess() {
        Intent intent = new Intent();
        intent.putExtra("result", "success");
        // The caller receives result code 9000 with the extra "result" set to "success".
        setResult(9000, intent);
        finish();
    }

    private void startWipe(String text) {
        // Only one timer runs at a time: an earlier timer is interrupted before the new one is
        // created with this activity as its listener.
        if (wipeTask != null) {
            wipeTask.interruptThread();
            wipeTask = null;
        }

        wipeTask = new PollingTimer(text, this);
    }

    private class ActivityHandler extends Handler {

        WeakReference<MDMDeactivateActivity> activityRef;

        public ActivityHandler(MDMDeactivateActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // If the activity has already been collected, the message is dropped; otherwise its
            // work runs through runOnUiThread so the views are touched on the UI thread.
            final MDMDeactivateActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /*
                          1000 check start
                          1001 check failed (retry count)
                          1002 delete in progress
                          1003 delete complete
                          1004 device id required
                          1099 end
                          2001 start request
                          2002, 2003 request answered, start polling
                          2004 request failed (retry count)
                          2099 end
                           */

                        switch (msg.what) {
                            // Polling has started, so work is marked in progress and the button
                            // and input stay locked until an end message arrives.
                            case 1000:
                                inProgress = true;
                                activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_check_start));
                                activity.setButtonEnabled(false);
                                activity.setInputEnabled(false);
                                return;
                            case 1001:
                                // The post-increment shows the current attempt and then advances
                                // it. With maxRetries 5, the fifth timeout shows "(5/5)" and makes
                                // retryCount 6, so the status is replaced with the contact-admin
                                // text, the count goes back to 1 and the button becomes Exit.
                                activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_check_fail)+"(" + (retryCount++) +"/" + maxRetries + ")");
                                if (retryCount > maxRetries) {
                                    retryCount = 1;
                                    activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_check_failed_contact_admin));
                                    activity.switchToExitButton();
                                }
                                return;
                            case 1002:
                                // arg1 holds the progress count posted by onProgress.
                                activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_check_in_progress) + " "+msg.arg1);
                                return;
                            case 1003:
                                activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_check_success));

                                // The 700 ms delay keeps the success text on screen before
                                // finishWithSuccess closes the activity.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishWithSuccess();
                                    }
                                }, 700);

                                return;
                            case 1004:
                                activity.showImeiRequired();
                                return;
                            case 1099:
                                // The end text is appended to the current status. This case ends
                                // with break rather than return, so the re-enable lines after the
                                // switch run.
                                inProgress = false;
                                try {
                                    activity.setStatus(activity.getStatusText() + "\n" + activity.getResources().getString(R.string.mdmdeactivate_check_end));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            case 2001:
                                inProgress = true;
                                activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_request_start));
                                activity.setButtonEnabled(false);
                                activity.setInputEnabled(false);

                                return;
                            case 2002:
                            case 2003:
                                activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_request_success));
                                // The reason from the request callback becomes the new
                                // PollingTimer's text.
                                String resason = (String)msg.obj;
                                startWipe(resason);

                                return;
                            case 2004:
                                // Counts the same way as 1001 and uses the same retryCount, so
                                // timeouts and failed requests add up toward maxRetries.
                                activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_request_fail) + "(" + (retryCount++) +"/" + maxRetries + ")");
                                if (retryCount > maxRetries) {
                                    activity.setStatus(activity.getResources().getString(R.string.mdmdeactivate_check_failed_contact_admin));
                                    activity.switchToExitButton();
                                    retryCount = 1;
                                }

                                return;
                            case 2099:
                                // Only 1099 and 2099 reach the lines below; every other case
                                // returns and leaves the controls as they are.
                                inProgress = false;
                                break;
                            default:
                                return;
                        }

                        activity.setButtonEnabled(true);
                        activity.setInputEnabled(true);
                    }
                });
            }
        }
    }

    public void setStatus(String text) {
        statusView.setText(text);
    }

    @Override
    public void onTimeout() {
        // A timer timeout counts as one failed check attempt.
        handler.sendEmptyMessage(1001);
    }

    /**
     * Posts no message, so status and controls stay unchanged on cancel.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(int deleteProgress) {
        Log.d(MDMDeactivateActivity.class.getSimpleName(), "DevUser listener deleteProgress count=" + deleteProgress);

        // The progress count is sent in arg1 so the UI thread can show it.
        Message msg = new Message();
        msg.what = 1002;
        msg.arg1 = deleteProgress;

        handler.sendMessage(msg);
    }

    /**
     * Handled like completion: 1003 shows success and finishes the screen after the delay.
     */
    @Override
    public void onNetworkLost() {
        Log.d(MDMDeactivateActivity.class.getSimpleName(), "DevUser listener deleteComplete");
        handler.sendEmptyMessage(1003);
    }

    /**
     * The end of the timer thread sends 1099, which clears inProgress and re-enables the controls.
     */
    @Override
    public void onThreadEnd() {
        Log.d(MDMDeactivateActivity.class.getSimpleName(), "DevUser listener end");
        handler.sendEmptyMessage(1099);
    }

    @Override
    public void onBackPressed() {
        Log.d(MDMDeactivateActivity.class.getSimpleName(), "DevUser onBackPressed");
        // Back navigation is blocked only while inProgress is set.
        if (inProgress == true) {
            Toast.makeText(this, getResources().getString(R.string.isProceede), Toast.LENGTH_SHORT).show();
        }
        else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the check button is handled here. After switchToExitButton the button has its own
        // listener and no longer calls this method.
        if (v.getId() == R.id.button_check) {
            Log.d(MDMDeactivateActivity.class.getSimpleName(), "DevUser button_check is Clicked");

            String imei = null;
            if (imeiInput != null) {
                try {
                    imei = imeiInput.getText().toString();
                } catch (Exception e) {
                     e.printStackTrace();
                }

                // Input made only of whitespace counts as empty.
                if (imei == null || imei.trim().equals("")) {
                    showImeiRequired();
                }
                else {
                    try {
                        KeyboardUtil.hideKeyboard(this, imeiInput);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If no admin package is active, there is nothing to deactivate, so success
                    // (1003) is posted directly without a request.
                    if (AppPackages.isAdminPackageActive(AppPackages.mdmPackage) == true) {
                        sendRequest(imei);
                    }
                    else {
                        handler.sendEmptyMessage(1003);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdmdeactivate);

        // The screen stays on while this window is visible, through the polling.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imeiInput = (EditText) findViewById(R.id.editText_mobileID);

        checkButton = (Button) findViewById(R.id.button_check);
        checkButton.setOnClickListener(this);

        statusView = (TextView) findViewById(R.id.textView_status_desc);
        statusView.setMovementMethod(new ScrollingMovementMethod());

        // The button starts enabled at full opacity.
        setButtonEnabled(true);

        fillDeviceId();

        // Each new screen starts again from attempt 1.
        retryCount = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            KeyboardUtil.hideKeyboard(this, imeiInput);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Interrupts any running timer thread when the screen is destroyed; the field itself is
        // left set.
        if (wipeTask != null) {
            wipeTask.interruptThread();
        }
    }

    /**
     * The timer's start callback posts 1000, which locks the controls for polling.
     */
    @Override
    public void start() {
        Log.d(MDMDeactivateActivity.class.getSimpleName(), "DevUser listener start");
        handler.sendEmptyMessage(1000);
    }

    /**
     * Swapping the listener stops onClick's check from running. The button's enabled state is not
     * changed here; the next 1099 or 2099 restores it.
     */
    public void switchToExitButton() {
        if (checkButton != null) {
            checkButton.setText(getResources().getString(R.string.mdmdeactivate_exit));
            checkButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitApplication();
				}
			});
        }
    }

    /**
     * Case 1099 reads this to append the end text to the current status.
     */
    public CharSequence getStatusText() {
        return statusView.getText();
    }
}
