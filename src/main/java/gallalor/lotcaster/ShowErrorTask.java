/*
 * Main-thread task showing a fixed error message through showMessage, which restores the given
 * history if none is loaded.
 */
package gallalor.lotcaster;

import app.history.LottoHistory;

public class ShowErrorTask implements Runnable {
    public final RefreshTask refreshTask;
    public final LottoHistory history;

    public ShowErrorTask(RefreshTask refreshTask, LottoHistory history) {
        this.refreshTask = refreshTask;
        this.history = history;
    }

    @Override
    public void run() {
        refreshTask.lotcaster.showMessage("error getting numbers..", refreshTask.isForceRefresh, history);
    }
}
