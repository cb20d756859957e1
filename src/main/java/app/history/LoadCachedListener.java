/*
 * Click handler that puts the app's stored prediction for today into the page reached through the
 * network-error runnable and shows it, with no network check.
 */
package app.history;

import android.view.View;

import gallalor.lotcaster.Lotcaster;

 public class LoadCachedListener implements View.OnClickListener {
    public final NetworkErrorRunnable networkErrorRunnable;

    public LoadCachedListener(NetworkErrorRunnable runnable) {
        this.networkErrorRunnable = runnable;
    }

    @Override
    public void onClick(View v) {
        networkErrorRunnable.loadTask.predictionView.updatePrediction(Lotcaster.getInstance().getTodayPrediction());
        networkErrorRunnable.loadTask.predictionView.showPrediction();
    }
}
