/*
 * Click handler that restarts loading by launching a new load thread on the same page, reusing the
 * snackbar the failed LoadTask was given.
 */
package app.history;

import android.view.View;

public class RecheckListener implements View.OnClickListener {
    public final NetworkErrorRunnable networkErrorRunnable;

    public RecheckListener(NetworkErrorRunnable networkErrorRunnable) {
        this.networkErrorRunnable = networkErrorRunnable;
    }

    @Override
    public void onClick(View v) {
        networkErrorRunnable.loadTask.predictionView.startLoadThread(networkErrorRunnable.loadTask.snackbar);
    }
}
