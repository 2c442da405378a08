package tasks;

import SolroZa.download.ApkDownloader;
import SolroZa.download.DownloadListener;
import SolroZa.installer.ApkSignatureVerifier;
import SolroZa.installer.Logger;

import com.lansabex.emm.liteinstaller.R;
import com.lansabex.emm.liteinstaller.service.BizService;

import java.io.File;

import model.ApkItem;

/**
 * Downloads one item, shows its progress (which app, n of total, how far), checks the APK's
 * signature against the server's list and hands it to the install. A failed download or a
 * signature that does not match is reported and the work moves on to the next item.
 */
public final class DownloadTask implements Runnable, DownloadListener {
    private final BizService service;
    private final ApkItem item;
    private final int showIndex;
    private final int totalSize;
    private final ApkDownloader downloader = ApkDownloader.getInstance();

    public DownloadTask(BizService service, ApkItem item, int showIndex, int totalSize) {
        this.service = service;
        this.item = item;
        this.showIndex = showIndex;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        downloader.setListener(this);
        downloader.startDownload(service, item.info.getFileName(), item.info.getUrl());
    }

    @Override
    public void onTotalSize(int totalSize) {
    }

    @Override
    public void onProgress(int cur, int total) {
        int percent = total > 0 ? (int) (cur * 100L / total) : 0;
        service.installPage.status.setValue(service.getString(R.string.install_progress, item.appName, showIndex, totalSize, percent));
    }

    /**
     * 1 is a finished download, -1 a failed one and 0 a cancelled one, which ends here.
     */
    @Override
    public void onFinished(int resultType) {
        if (resultType == 0) {
            return;
        }
        if (resultType != 1) {
            fail(service.getString(R.string.cant_load_data));
            return;
        }
        File apk = downloader.getApkFile(service.currentIndex);
        String signature;
        try {
            // The verifier's Base64 ends with a newline, which an XML attribute does not keep.
            signature = ApkSignatureVerifier.getApkSignature(apk).trim();
        } catch (Exception e) {
            Logger.logError("DownloadTask, " + e.getMessage());
            signature = null;
        }
        if (!item.info.getSignature().trim().equals(signature)) {
            fail(service.getString(R.string.install_signature_mismatch, item.appName));
            return;
        }
        service.getInstallApkManager().install(apk, item.packageName);
    }

    private void fail(String message) {
        service.installPage.onFailure.accept(message);
        service.startNextWork(false);
    }
}
