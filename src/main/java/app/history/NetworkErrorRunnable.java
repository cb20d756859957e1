package app.history;

import com.google.android.material.snackbar.Snackbar;

/**
 * Offers two ways forward after a failed network check: retry the load, or show what
 * getTodayPrediction returns.
 */
public  class NetworkErrorRunnable implements Runnable {

    public final LoadTask loadTask;

    public NetworkErrorRunnable(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        Snackbar snackbar = Snackbar.a(loadTask.predictionView.getContentView(), "CHECK NETWORK CONNECTION....", -2);
        snackbar.a("RE-CHECK", new RecheckListener(this));
        snackbar.a("LOAD CACHED", new LoadCachedListener(this));
        snackbar.m();
    }
}
