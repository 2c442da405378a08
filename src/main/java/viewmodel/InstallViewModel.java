package viewmodel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.collections.ArrayDeque;

/**
 * The install flow's state. queue holds the screens launched for a result that the flow waits
 * for; step is where the flow stands (0 the info pages, 6 waiting for the MDM deactivation,
 * 3 the install), which MainActivity.advanceStep moves on.
 */
public final class InstallViewModel extends ViewModel {
    public static final int STEP_INSTALL = 3;
    public static final int STEP_MDM_DEACTIVATION = 6;

    public final MutableLiveData<ArrayDeque<Intent>> queue = new MutableLiveData<>(new ArrayDeque<>());
    public final MutableLiveData<Integer> step = new MutableLiveData<>(0);
}
