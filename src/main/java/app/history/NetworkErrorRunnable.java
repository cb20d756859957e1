/*
 * Posted to the view's thread by LoadTask when the network check fails, it shows an indefinite
 * network-error snackbar. The listeners it attaches hold this runnable so they can reach the
 * task's page and snackbar.
 */
package app.history;

import com.google.android.material.snackbar.Snackbar;

public  class NetworkErrorRunnable implements Runnable {

    public final LoadTask loadTask;

    public NetworkErrorRunnable(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        Snackbar snackbar = Snackbar.make(loadTask.predictionView.getContentView(), "CHECK NETWORK CONNECTION....", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RE-CHECK", new RecheckListener(this));
        snackbar.setAction("LOAD CACHED", new LoadCachedListener(this));
        snackbar.show();
    }
}
