/*
 * Background job that refreshes the prediction history, waits briefly while the receiver runs,
 * then posts a success or retry-error task to the main thread.
 */
package gallalor.lotcaster;

import android.os.Handler;
import android.os.Looper;

import app.history.LottoHistory;

public class RefreshTask implements Runnable
{
    public final Lotcaster lotcaster;
    public final int retries;
    public final boolean isForceRefresh;
    public final int day;

    public Handler handler;

    public RefreshTask( Lotcaster lotcaster, int retries, boolean isForceRefresh, int day )
    {
        this.lotcaster = lotcaster;
        this.retries = retries;
        this.isForceRefresh = isForceRefresh;
        this.day = day;

        // Bound to the main looper, so the result tasks run on the UI thread whatever thread
        // builds this task.
        handler = new Handler( Looper.getMainLooper( 							) 	);
    }

    @Override
    public void run()
    {
        // Captured before refreshing so the display task can compare records and restore the old
        // history.
        LottoHistory previous = lotcaster.predictions;

        // Always forced here; the task's isForceRefresh only controls the wait below and the view
        // calls.
        lotcaster.refreshWithRetry( true, retries 				);

        if( isForceRefresh )
        {
            /*
             * synchronize to wait for data
             */
            int count = 7;
            // At most 7 rounds of up to one second each, ending early once receiverRunning drops.
            while( lotcaster.receiverRunning && count > 0 					)
            {
                try
                {
                    synchronized( lotcaster.getLock() )
                    {
                        lotcaster.getLock().wait(1000					);
                    }
                }catch( Exception ex ){
                    ex.printStackTrace();
                }
                --count;
            }
        }
        if( lotcaster.hasPredictions() && lotcaster.receiverRunning )
        {
            handler.post( new ShowPredictionsTask( this, previous ) 				);

        }else{
            handler.post( new ShowRetryErrorTask( this, previous ) 				);
        }
    }

}
