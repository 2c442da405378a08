/*
 * Callbacks through which a download reports its total size, byte progress and outcome.
 */
package SolroZa.download;

public interface DownloadListener {

    void onFinished(int resultType);
    void onProgress(int cur, int total);
    void onTotalSize(int totalSize);
}
