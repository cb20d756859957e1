/*
 * Main-thread task showing a retry error message through showMessage, which restores the given
 * history if none is loaded.
 */
package gallalor.lotcaster;

import app.history.LottoHistory;

public class ShowRetryErrorTask implements Runnable {
    public final RefreshTask refreshTask;
    public final LottoHistory history;

    public ShowRetryErrorTask(RefreshTask refreshTask, LottoHistory history) {
        this.refreshTask = refreshTask;
        this.history = history;
    }

    @Override
    public void run() {
        refreshTask.lotcaster.showMessage("error getting numbers..\n Please try again.", refreshTask.isForceRefresh, history);
    }
}
