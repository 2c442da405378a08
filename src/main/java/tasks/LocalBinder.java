package tasks;

import android.os.Binder;

import com.lansabex.emm.liteinstaller.service.BizService;

/**
 * Hands the service to the screen that binds it (same process).
 */
public final class LocalBinder extends Binder {
    private final BizService service;

    public LocalBinder(BizService service) {
        this.service = service;
    }

    public BizService getService() {
        return service;
    }
}
