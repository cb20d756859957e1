/*
 * Downloads today's lottery data off the main thread, notifies the user of what changed, and owns
 * the two repeating alarms, both of which fire ConnectionReceiver. onReceive sets the shared
 * running flag, keeps the broadcast open with goAsync and starts a worker that calls
 * downloadLotteryData. When that returns it clears the flag and finishes the broadcast. getMessage
 * turns the before and after records into text, which is posted to the main thread. The alarm
 * setters keep their on/off state in Lotcaster, so only real changes reach AlarmManager.
 */
package gallalor.lotcaster;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.history.DrawRecord;

import java.util.concurrent.TimeUnit;

/**
 * <h1 style="color:blue">Lottery Data Receiver</h1>
 */
public class LotteryDataReceiver extends BroadcastReceiver {

    /**
     * Runs on the worker thread from onReceive. It compares the latest record before and after
     * fetchPredictions(true) to choose the notification text.
     */
    public final void downloadLotteryData(Context context) {
        Lotcaster.getInstance().setCancelled(false);
        // The record read after loadPrediction(false) is the baseline. getMessage treats a null
        // baseline as if nothing had been seen before.
        Lotcaster.getInstance().loadPrediction(false);

        DrawRecord oldRecord = Lotcaster.getInstance().getTodayPrediction();

        Lotcaster.log("old Record is Null = "+(oldRecord == null));

        Lotcaster.getInstance().fetchPredictions(true);
        DrawRecord newRecord = Lotcaster.getInstance().getTodayPrediction();

        Lotcaster.log("new Record is Null = "+(newRecord == null));

        final String message = getMessage(oldRecord, newRecord);

        // getMessage returns null when no record exists after the fetch and an empty string when
        // nothing changed, so this check and the length check leave only real news to notify.
        if (message != null) {
            if (message.length() > 1) {
                Lotcaster.log(message);

                // This method runs on the worker thread, so the notification is posted to the main
                // looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendNotification(context, message);
                    }
                });
            }
        }
    }

    /**
     * Builds the text from a prediction line and a results part. For example, with no old record
     * and a new one holding predictions and winning numbers, the result is "Forecast predictions
     * are ready", NEW_LINE, "Today's lottery results are ready..", NEW_LINE, "Click to see now.".
     */
    public final String getMessage(DrawRecord oldRecord, DrawRecord newRecord) {
        if (newRecord == null) {
            return null;
        }
        StringBuilder messageBuilder = new StringBuilder(42);

        if (newRecord.hasPrediction()) {
            // Short-circuit: isSameText is reached only when oldRecord is non-null and has
            // predictions.
            boolean predictionsChanged = !(oldRecord != null && oldRecord.hasPrediction());
            if (!predictionsChanged) {
                predictionsChanged = !Lotcaster.getInstance().isSameText(newRecord.getPrediction(), oldRecord.getPrediction());
            }
            if (predictionsChanged) {
                // A missing or prediction-less old record gives the "ready" text; otherwise the
                // predictions were compared and differ, giving the "reloaded" text. When only this
                // part applies, the message ends with NEW_LINE.
                if (oldRecord == null || !oldRecord.hasPrediction()) {
                    messageBuilder.append(getForecastPredictionAvailableMsg());
                } else {
                    messageBuilder.append(getForecastPredictionsReloadedMsg());
                }
                messageBuilder.append(NEW_LINE);
            }
        }
        if (newRecord.hasWinningNumbers() || newRecord.hasMachineNumbers()) {
            boolean resultsChanged = !((oldRecord != null) && (oldRecord.hasWinningNumbers() || oldRecord.hasMachineNumbers()));
            if (!resultsChanged) {
                // Only kinds present in the new record are compared. If old and new hold the same
                // winning numbers and the new one has no machine numbers, nothing counts as
                // changed, even if the old one had some.
                resultsChanged = newRecord.hasWinningNumbers() && !Lotcaster.getInstance().isSameText(newRecord.getWinningNumbers(), oldRecord.getWinningNumbers()) ||
                                newRecord.hasMachineNumbers() && !Lotcaster.getInstance().isSameText(newRecord.getMachineNumbers(), oldRecord.getMachineNumbers());
            }

            if (resultsChanged) {
                // First results get the action line, while an update of earlier results gets only
                // the updated text.
                if ((oldRecord == null) || !(oldRecord.hasWinningNumbers() || oldRecord.hasMachineNumbers())) {
                    messageBuilder.append(getLatestResultsAvailableMsg());
                    messageBuilder.append(NEW_LINE);
                    messageBuilder.append(getActionMessage());
                } else {
                    messageBuilder.append(getLatestResultsUpdatedMsg());
                }
            }
        }

        return messageBuilder.toString();
    }

    private String getLatestResultsAvailableMsg() {
        return "Today's lottery results are ready..";
    }

    private String getLatestResultsUpdatedMsg() {
        return "Today's lottery results have been updated..";
    }

    private String getForecastPredictionAvailableMsg() {
        return "Forecast predictions are ready";
    }

    private String getForecastPredictionsReloadedMsg() {
        return "Predictions have re-gone permutations..";
    }

    private String getActionMessage() {
        return "Click to see now.";
    }

    final static String NEW_LINE = "\r\n";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Lotcaster.log("Receiver");

        // The first guard lets only one download run at a time, the second skips it while the app
        // is in use. stopReceiver still runs when the download throws, because the exception is
        // caught first.
        boolean receiverRunning = Lotcaster.getInstance().isReceiverRunning();
        if (receiverRunning) {
            return;
        }

        boolean appInUse = Lotcaster.getInstance().isActive();
        if (appInUse) {
            return;
        }

        // The flag is set on the main thread before the worker starts, so a broadcast delivered
        // while the download runs returns at the first guard above.
        Lotcaster.getInstance().startReceiver();

        // goAsync keeps the broadcast open after onReceive returns. finish is called once, as the
        // worker's last step.
        final PendingResult pendingResult = goAsync();
        Thread asyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadLotteryData(Lotcaster.getInstance());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Lotcaster.getInstance().stopReceiver();
                pendingResult.finish();
            }
        });
        asyncThread.setName("supplicationThread");
        asyncThread.start();
    }

    public void sendNotification(Context context, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        // The extra key3172 with value 11 makes MainActivity.handleIntent open the prediction page
        // for today's record.
        intent.putExtra("key3172", 11);
        Lotcaster.getInstance().showNotification(context, message, intent);
    }


    /**
     * Registers or cancels the 2-minute alarm under request code 3173, only when enable differs
     * from the stored flag, which is updated before AlarmManager is called.
     */
    public static void setShortSequenceAlarm(Context context, boolean enable) {
        boolean prevEnabled = Lotcaster.getInstance().isShortSequenceAlarmOn();
        if (prevEnabled != enable) {
            Lotcaster.log("Short Sequence Alarm : "+enable);

            Lotcaster.getInstance().setShortSequenceAlarmOn(enable);

            setAlarm(context.getApplicationContext(), enable, 3173, 2);
        }
    }

    /**
     * Same as setShortSequenceAlarm, for the 10-minute alarm under request code 3172.
     */
    public static void setLongSequenceAlarm(Context context, boolean enable) {
        boolean prevEnabled = Lotcaster.getInstance().isLongSequenceAlarmOn();
        if (prevEnabled != enable) {
            Lotcaster.log("Long Sequence Alarm : "+enable);

            Lotcaster.getInstance().setLongSequenceAlarmOn(enable);

            setAlarm(context.getApplicationContext(), enable, 3172, 10);
        }
    }

    public static void setAlarm(Context context, boolean enable, int alarmId, int intervalInMinutes) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Both alarms use an identical intent for ConnectionReceiver, so the request code alone
        // keeps their PendingIntents apart, and cancelling one leaves the other.
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, new Intent(context, ConnectionReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (enable) {
            // For example, 10 minutes gives 600000 ms. The first trigger is due now, and because
            // the alarm is inexact the system may shift later ones.
            long freq = TimeUnit.MINUTES.toMillis(intervalInMinutes);
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    freq,
                    pi);
        } else {
            if (pi != null) {
                am.cancel(pi);
                pi.cancel();
            }
        }

        System.gc();
    }
}
