/*
 * Downloads one APK at a time into the app's files directory and reports its size, progress and
 * outcome to a single shared listener. startDownload cancels any running task and then runs a new
 * inner AsyncTask. The task's worker thread streams the HTTP body to a file named after the item,
 * and its UI-thread callbacks forward progress and the result code. The static instance is held
 * only weakly, so its package list, listener and task live only as long as some caller keeps a
 * reference to it. getApkFile later rebuilds a file path from the package list, and
 * clearDownloadedFiles empties the directory.
 */
package SolroZa.download;

import SolroZa.installer.AppPackages;
import SolroZa.installer.Logger;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lansabex.emm.liteinstaller.InstallerApp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApkDownloader {
    private Context mContext;

    private static WeakReference<ApkDownloader> instance;

    private CopyOnWriteArrayList<PackageInfo> packageList;
    private DownloadTask downloadTask;
    private DownloadListener listener;


    public class DownloadTask extends AsyncTask<String, Integer, Integer>
    {
        /**
         * Total size in bytes taken from the response's Content-Length: it is -1 when the server
         * sends none, since getContentLength returns -1 then, and it is 100 in the empty-URL case.
         */
        int totalBytes;
        /**
         * Names the saved file appName + ".apk"; a null name falls back to Install_temp.apk.
         */
        String appName;

        public DownloadTask(Context context, String itemName) {
            totalBytes = 0;
            getPackageList().size();
            this.appName = itemName;
        }

        /**
         * Downloading file in background thread
         * */
        private boolean downloadFile(String tempUrl)
        {
            HttpURLConnection conn = null;
            DataInputStream dis = null;
            String recvFileName = null;
            long lenghtOfFile = 0;
            if(appName == null) {
                recvFileName = "Install_temp.apk";
            }else {
                recvFileName = appName + ".apk";
            }
            FileOutputStream fos = null;

            Logger.logDebug("download FileName = " + recvFileName);

            try {
                // A null or empty URL is not treated as an error: it reports progress 100 of 100
                // and returns success, so the listener gets onFinished(1) with no file written.
                if(tempUrl == null || tempUrl.isEmpty()) {
                    Logger.logDebug("DownloadTask, download url is wrong.");
                    totalBytes = 100;
                    publishProgress(100);
                    return true;
                }

                URL url = new URL(tempUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.setConnectTimeout(100 * 1000);
                conn.setReadTimeout(100 * 1000);

                int responseCode = conn.getResponseCode();

                // Any status other than 200 ends the task with result -1 before any file is
                // created.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Logger.logError("DownloadTask, HttpConnection Response is not HTTP_OK : " + responseCode);
                    return false;
                }

                dis = new DataInputStream(conn.getInputStream());
                File filesDir = InstallerApp.getContext().getFilesDir();
                File file = new File(filesDir, recvFileName);
                // The canonical path must lie under filesDir plus a separator, so a name such as
                // "../x" that resolves outside the directory is refused and nothing is written.
                if (!isInsideDir(filesDir, file)) {
                    Logger.logError("DownloadTask, invalid download file name : " + recvFileName);
                    return false;
                }
                // Registers the file for deletion, so it is removed if the VM exits normally.
                file.deleteOnExit();

                fos = new FileOutputStream(file);

                lenghtOfFile = conn.getContentLength();

                totalBytes = (int) lenghtOfFile;

                // Called from the worker thread, unlike the progress and finish callbacks, which
                // AsyncTask delivers on the UI thread.
                if ( listener != null)   {
                    listener.onTotalSize(totalBytes);
                }

                byte[] buffer = new byte[4096];
                int bytesRead, totalRead = 0;

                do{
                    bytesRead = dis.read(buffer);
                    if ( bytesRead > 0) {
                        fos.write(buffer,0, bytesRead);
                        totalRead += bytesRead;
                        // Progress is cumulative: a 10000-byte body read in full 4096-byte chunks
                        // publishes 4096, 8192, then 10000; reads may return fewer bytes, which
                        // gives more steps.
                        publishProgress(totalRead);
                    }
                } while(bytesRead!= -1);

            } catch (IOException e) {
                Logger.logError(Log.getStackTraceString(e));
                return false;
            } finally {
                try
                {
                    if(fos != null)
                        fos.close();
                    if(dis != null)
                        dis.close();

                    if(conn != null)
                        conn.disconnect();
                } catch (IOException e) {
                    Logger.logError(Log.getStackTraceString(e));
                }
            }
            return true;
        }

        @Override
        protected Integer doInBackground(String... f_url) {
            // Sends an initial 0 so the listener sees progress start before the connection is
            // made; the boolean outcome is then mapped to 1 or -1.
            publishProgress(0);
            int result = downloadFile(f_url[0])?1:-1;
            return result;
        }

        /**
         * Runs on the UI thread only when the task was not cancelled, and passes 1 for success and
         * -1 for failure.
         */
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Logger.logDebug("DownloadTask is finished");
            if( listener != null)
                listener.onFinished(result==-1? -1 : 1 );
        }

        /**
         * Forwards download progress to the listener
         * */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if( listener != null)
                listener.onProgress(progress[0], totalBytes);
        }

        /**
         * After cancel(true), AsyncTask calls this instead of onPostExecute, so a cancelled
         * download reports onFinished(0).
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if( listener != null)
                listener.onFinished(0);
        }
    }

    private ApkDownloader(){}

    /**
     * Synchronized on the class so two threads cannot both create an instance; once the weak
     * reference has been collected, it is replaced by a fresh instance with no list, listener or
     * task.
     */
    public static ApkDownloader getInstance() {
        synchronized (ApkDownloader.class) {
            ApkDownloader inst = null;
            if (instance != null && instance.get() != null) {
                inst = instance.get();
            } else {
                if (instance != null) {
                    instance = null;
                }
                inst = new ApkDownloader();
                instance = new WeakReference<>(inst);
            }
            return inst;
        }
    }

    /**
     * Drops the weak reference so the next getInstance builds a new downloader; the old object
     * lives on for any holder that still references it.
     */
    public static void releaseInstance() {
        if ( null != instance ) {
            try {
                instance.clear();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    instance = null;
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Interrupts the running task, if any; that task's onCancelled still reports onFinished(0) to
     * the listener.
     */
    public void cancelDownload(){
        if (downloadTask!=null ) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    /**
     * Deletes each entry of the files directory that delete() can remove, not only downloaded
     * APKs.
     */
    public void clearDownloadedFiles(){
        File dir= InstallerApp.getContext().getFilesDir();
        if(dir==null) return ;
        for ( File file : dir.listFiles()) {
            if (file != null && file.exists())
                file.delete();
        }
    }

    /**
     * Creates an empty list on first use so callers never get null from here; getApkFile reads the
     * field directly instead.
     */
    public CopyOnWriteArrayList<PackageInfo> getPackageList() {
        if(packageList==null)   packageList = new CopyOnWriteArrayList<>();
        return packageList;
    }

    /**
     * Builds the path getFileName() + ".apk" for the indexed entry. Downloads are saved as
     * itemName + ".apk", so this points at a download only when that name matches the itemName
     * passed to startDownload. A null list, a bad index or a name that leaves the directory falls
     * back to Install_temp.apk. The file is not checked to exist.
     */
    public File getApkFile(int indx) {
        String filename;
        try {
            filename = packageList.get(indx).getFileName() + ".apk";
        } catch (Exception e){
            Logger.logWarn(Log.getStackTraceString(e));
            filename = "Install_temp.apk";
        }
        File dir = InstallerApp.getContext().getFilesDir();
        File apk = new File(dir , filename);
        if (!isInsideDir(dir, apk)) {
            apk = new File(dir , "Install_temp.apk");
        }
        return apk;
    }

    /**
     * Appending the separator makes the prefix check exact: for dir /data/files the base is
     * "/data/files/", so /data/files2/a.apk fails, and so does the directory itself. An
     * IOException while resolving paths counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            Logger.logError(Log.getStackTraceString(e));
            return false;
        }
    }

    public boolean isValid(String packageName) {
        return AppPackages.isPackageInstalled(packageName);
    }

    /**
     * Any previous task is cancelled first, and it still sends onFinished(0) through the same
     * listener. Set the listener before calling this to receive onTotalSize. The context is only
     * stored; file paths come from InstallerApp's context.
     */
    public void startDownload(Context context, String itemName, String tempUrl){
        mContext = context;
        if (downloadTask!=null)     { downloadTask.cancel(true); downloadTask = null; }
        downloadTask = new DownloadTask(mContext, itemName);
        downloadTask.execute(tempUrl);
    }

    /**
     * Replaces the list that getApkFile indexes into; the caller's list object is used as is.
     */
    public void setPackageList(CopyOnWriteArrayList<PackageInfo> list){
        packageList =list;
    }

    public void setListener(DownloadListener listener){
        this.listener = listener;
    }
}
