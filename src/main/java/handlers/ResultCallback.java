package handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lansabex.emm.liteinstaller.MainActivity;

/**
 * The result of MDMDeactivateActivity: 9000 means the MDM agent is gone, and the flow goes on.
 * Any other result leaves the flow where it is.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    private final MainActivity activity;

    public ResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == 9000) {
            activity.advanceStep();
        }
    }
}
