/*
 * Coordinates at most one displayed snackbar and one waiting one, each tracked by a Record that
 * holds its callback weakly and matched by callback identity. All changes to current and next
 * happen under lock, and methods ending in Locked expect the caller to hold it. Timeouts are
 * main-looper Handler messages whose object and removal token are the Record itself. show queues a
 * newcomer as next and asks a live current one to dismiss with event 4. Next is then promoted by
 * cancelCurrent, or at once when there is no live current.
 */
package ui.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SnackbarManager {

    /**
     * Used by scheduleTimeoutLocked: SHORT applies to duration -1, and LONG applies to 0 and to
     * any negative value other than -1 and -2.
     */
    static final int SHORT_DURATION_MS = 1500;
    static final int LONG_DURATION_MS = 2750;

    static final int MSG_TIMEOUT = 0;

    public static SnackbarManager instance;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public final Object lock;
    /**
     * Bound to the main looper, so timeout dismissals run on the main thread.
     */
    public final Handler handler;

    public Record current;
    public Record next;

    public SnackbarManager() {
        lock = new Object();
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_TIMEOUT:
                        onTimeout((Record) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    public interface Callback {
        void show();

        void onDismissed(int event);
    }

    public static class Record {
        /**
         * Held weakly so a queued snackbar does not keep its callback alive; a collected callback
         * reads as null.
         */
        public final WeakReference<Callback> callback;
        public int duration;
        public boolean paused;

        public Record(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        public boolean isSnackbar(Callback callback) {
            return callback != null && this.callback.get() == callback;
        }
    }

    public void show(int duration, Callback callback) {
        synchronized (lock) {
            // Re-showing the current snackbar only updates its duration and restarts its timer; it
            // is not shown again.
            if (isCurrentSnackbarLocked(callback)) {
                current.duration = duration;
                // Needed for duration -2, where scheduleTimeoutLocked returns before removing
                // anything, so the old timer would otherwise still fire.
                handler.removeCallbacksAndMessages(current);
                scheduleTimeoutLocked(current);
                return;
            } else if (isNextSnackbarLocked(callback)) {
                next.duration = duration;
            } else {
                // Any earlier waiting record is replaced without its onDismissed being called.
                next = new SnackbarManager.Record(duration, callback);
            }
            // dismiss the current one (event 4) so that the next one can be shown
            if (current != null && dismissWithEvent(current, 4)) {
                return;
            }
            // Reached when there is no current record or its callback was collected, so the next
            // record is shown immediately.
            current = null;
            showNextSnackbarLocked();
        }
    }

    public final boolean isCurrentSnackbarLocked(Callback callback) {
        return current != null && current.isSnackbar(callback);
    }

    public final boolean isNextSnackbarLocked(Callback callback) {
        return next != null && next.isSnackbar(callback);
    }

    public void cancelCurrent(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                current = null;
                if (next != null) {
                    showNextSnackbarLocked();
                }
            }
        }
    }

    public void restartTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                scheduleTimeoutLocked(current);
            }
        }
    }

    /**
     * The duration is kept, so resume restarts a full countdown rather than the remaining time.
     */
    public void pauseTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback) && !current.paused) {
                current.paused = true;
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public void resumeTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback) && current.paused) {
                current.paused = false;
                scheduleTimeoutLocked(current);
            }
        }
    }

    public boolean isCurrentOrNext(Callback callback) {
        synchronized (lock) {
            return isCurrentSnackbarLocked(callback) || isNextSnackbarLocked(callback);
        }
    }

    /**
     * Example: duration 4000 waits 4000 ms, -1 waits 1500, 0 waits 2750, and -2 schedules nothing.
     */
    public final void scheduleTimeoutLocked(Record r) {
        int durationMs = r.duration;
        // -2 means no timeout at all
        if (durationMs == -2) {
            return;
        }
        // -1 selects the short default, any other non-positive value the long one
        durationMs = durationMs > 0 ? durationMs :
                durationMs == -1 ? SHORT_DURATION_MS : LONG_DURATION_MS;
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r), durationMs);
    }

    /**
     * Only notifies the callback; current and next stay set until cancelCurrent or show changes
     * them.
     */
    public void dismiss(Callback callback, int event) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                dismissWithEvent(current, event);
            } else if (isNextSnackbarLocked(callback)) {
                dismissWithEvent(next, event);
            }
        }
    }

    /**
     * @param callback The callback.
     * @return Whether or not the Snackbar is displaying.
     */
    public boolean isCurrent(Callback callback) {
        synchronized (lock) {
            return isCurrentSnackbarLocked(callback);
        }
    }

    public final void showNextSnackbarLocked() {
        if (next != null) {
            current = next;
            next = null;

            // If the promoted callback was collected, current is cleared and nothing else is
            // tried, since next is already null.
            final Callback callback = current.callback.get();
            if (callback != null) {
                callback.show();
            } else {
                // Callback already GC'd
                current = null;
            }
        }
    }

    /**
     * Returns false for a collected callback, which lets show skip waiting for a dismissal that
     * cannot come.
     */
    public final boolean dismissWithEvent(Record r, int event) {
        final Callback callback = r.callback.get();
        if (callback != null) {
            // Make sure we remove any timeouts for the SnackbarRecord
            handler.removeCallbacksAndMessages(r);
            callback.onDismissed(event);
            return true;
        }
        return false;
    }

    public void onTimeout(Record r) {
        synchronized (lock) {
            if (current == r || next == r) {
                dismissWithEvent(r, 2);
            }
        }
    }
}
