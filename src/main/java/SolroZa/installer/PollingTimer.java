/*
 * Polls on a background daemon thread once per interval, reporting progress and watching whether a
 * device admin from the MDM client package is still active. A non-empty install mode starts the
 * thread in the constructor; an empty one calls onCancel instead, and no thread is created. Each
 * tick reports the tick count, then ends the loop through onNetworkLost when no matching admin is
 * active, or through onTimeout once the elapsed time reaches the timeout. Every exit path,
 * including one caused by interruptThread, finishes with onThreadEnd, and every callback except
 * onCancel runs on the polling thread.
 */
package SolroZa.installer;

import android.util.Log;

public class PollingTimer {
    private TimerListener listener;
    private Thread thread;
    private long elapsedMillis = 0;
    /**
     * With these defaults, the loop runs 60 one-second ticks before it times out.
     */
    private long intervalMillis = 1000;
    private long timeoutMillis = 60000;
    private boolean stopped;

    public PollingTimer(String installMode, final TimerListener timerListener) {
        this.listener = timerListener;
        this.elapsedMillis = 0;
        if (!installMode.equals("")) {
            createThread();
            startThread();
        } else if (timerListener != null) {
            timerListener.onCancel();
        }
    }

    /**
     * With no thread, as after an empty install mode, this only logs.
     */
    public void interruptThread() {
        Log.d(PollingTimer.class.getSimpleName(), "TPark threadInterrupt called");
        if (this.thread != null) {
            try {
                this.thread.interrupt();
                Log.d(PollingTimer.class.getSimpleName(), "TPark threadInterrupt real called");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createThread() {
        this.thread = new Thread() {
            @Override
            public void run() {
                Log.d(PollingTimer.class.getSimpleName(), "TPark thread start");
                if (PollingTimer.this.listener != null) {
                    PollingTimer.this.listener.start();
                }
                do {
                    Log.d(PollingTimer.class.getSimpleName(), "TPark thread while count_time = " + PollingTimer.this.elapsedMillis);
                    try {
                        Thread.sleep(PollingTimer.this.intervalMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Catching the exception clears the interrupt flag, so it is set again
                        // here for the isInterrupted check below to see.
                        Thread.currentThread().interrupt();
                    }
                    boolean checkThread = Thread.currentThread().isInterrupted();
                    Log.d(PollingTimer.class.getSimpleName(), "TPark checkThread=" + checkThread);
                    if (checkThread) {
                        break;
                    }
                    PollingTimer.this.elapsedMillis = PollingTimer.this.elapsedMillis + PollingTimer.this.intervalMillis;
                    if (PollingTimer.this.listener != null) {
                        if (PollingTimer.this.elapsedMillis == 0) {
                            PollingTimer.this.listener.onProgress(0);
                        } else {
                            try {
                                // Reports ticks, not milliseconds: after 3000 ms with a 1000 ms
                                // interval this passes 3.
                                PollingTimer.this.listener.onProgress((int) (PollingTimer.this.elapsedMillis / PollingTimer.this.intervalMillis));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // The admin check comes first, so on a tick where the admin is gone and the
                    // timeout is also reached, only onNetworkLost fires; stopped then ends the
                    // loop at the while condition rather than by a break.
                    if (!AppPackages.isAdminPackageActive(AppPackages.mdmPackage)) {
                        PollingTimer.this.stopped = true;
                        if (PollingTimer.this.listener != null) {
                            PollingTimer.this.listener.onNetworkLost();
                        }
                    } else if (PollingTimer.this.elapsedMillis >= PollingTimer.this.timeoutMillis) {
                        if (PollingTimer.this.listener != null) {
                            PollingTimer.this.listener.onTimeout();
                        }
                        break;
                    }
                } while (!PollingTimer.this.stopped);
                if (PollingTimer.this.listener != null) {
                    PollingTimer.this.listener.onThreadEnd();
                }
                Log.d(PollingTimer.class.getSimpleName(), "TPark thread end");
            }
        };
        // As a daemon, the thread does not keep the process alive on its own.
        this.thread.setDaemon(true);
    }

    private void startThread() {
        this.thread.start();
    }

    public interface TimerListener {
        void onCancel();

        void onNetworkLost();

        void onProgress(int i);

        void onThreadEnd();

        void onTimeout();

        void start();
    }
}
