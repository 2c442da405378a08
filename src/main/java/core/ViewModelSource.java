package core;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/**
 * The producers of a lazy view model of the activity: kind 1 and 4 give its store, 0 and 3 its
 * factory, 2 and 5 its creation extras.
 */
public final class ViewModelSource implements Function0<Object> {
    private final ComponentActivity activity;
    private final int kind;

    public ViewModelSource(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind % 3) {
            case 1:
                return activity.getViewModelStore();
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
