/*
 * Background load step, run on a daemon thread started by PredictionView.startLoadThread. After a
 * one-second pause it checks the network. On success it starts the filler cycle, stores today's
 * prediction and posts RetryRunnable to the view's thread to display it; otherwise it posts
 * NetworkErrorRunnable.
 */
package app.history;

import com.google.android.material.snackbar.Snackbar;

import gallalor.lotcaster.Lotcaster;

public class LoadTask implements Runnable {
    public final PredictionView predictionView;
    public final Snackbar snackbar;

    public LoadTask(PredictionView predictionView, Snackbar snackbar) {
        this.predictionView = predictionView;
        this.snackbar = snackbar;
    }

    @Override
    public void run() {
        // Any exception, including an interrupted sleep, ends the task silently with nothing
        // posted.
        try {
            Thread.sleep(1000);
            if (Lotcaster.getInstance().isNetworkAvailable(3)) {
                predictionView.startFoolTexts();
                predictionView.updatePrediction(Lotcaster.getInstance().getTodayPrediction());
                predictionView.getContentView().post(new RetryRunnable(this));
            } else {
                predictionView.getContentView().post(new NetworkErrorRunnable(this));
            }
            System.gc();
        } catch (Exception ignored) {
        }
    }
}
