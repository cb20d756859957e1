/*
 * Posted by LoadTask after a successful load; on the view's thread it stops the filler cycle and
 * shows the stored prediction.
 */
package app.history;

public class RetryRunnable implements Runnable {
    public final LoadTask loadTask;

    public RetryRunnable(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.predictionView.showPrediction();
    }
}
