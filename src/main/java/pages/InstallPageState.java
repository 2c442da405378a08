package pages;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.core.util.Consumer;

/**
 * What the main screen shows of the install: the status line, and the screen's answers to a
 * failed item and to the end of the install.
 */
public final class InstallPageState {
    public final MutableState<String> status = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final Consumer<String> onFailure;
    public final Runnable onComplete;

    public InstallPageState(Consumer<String> onFailure, Runnable onComplete) {
        this.onFailure = onFailure;
        this.onComplete = onComplete;
    }
}
