package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.lansabex.emm.liteinstaller.service.BizService;

import model.ApkItem;

/**
 * The service's receivers. Type 1: the install result "app_install"; the user is asked where the
 * system needs it, otherwise the item is marked as installed on success and the work moves on.
 * Type 0: the package broadcasts on API 22 and lower, which mark the current item as installed.
 */
public final class ServiceReceiver extends BroadcastReceiver {
    private final BizService service;
    private final int type;

    public ServiceReceiver(BizService service, int type) {
        this.service = service;
        this.type = type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ApkItem item = service.currentItem();
        if (type == 0) {
            if (item != null && intent.getData() != null && item.packageName.equals(intent.getData().getSchemeSpecificPart())) {
                item.installed = true;
            }
            return;
        }
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if (item != null && status == PackageInstaller.STATUS_SUCCESS) {
            item.installed = true;
        }
        service.startNextWork(false);
    }
}
