/*
 * Reacts to each broadcast it receives, including boot completion and the repeating alarms that
 * LotteryDataReceiver.setAlarm points at this class. After boot it turns the long alarm on. Then,
 * when refreshToday(appInUse) returns true, it sets both repeating alarms from the app's current
 * state and starts a download by sending an explicit broadcast to LotteryDataReceiver, unless one
 * is already running. When the app is not in use it may also post a rating notification.
 */
package gallalor.lotcaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * <h1 style="color:green">Internet Receiver</h1>
 */
public class ConnectionReceiver extends BroadcastReceiver {

    /**
     * Asks for a rating only while settings say none was awarded and history has at least one
     * record from countRecords(50). Nothing is stored here, so the prompt repeats on every call
     * until isPremium turns true.
     */
    public final void checkAndAwardRating(final Context context) {
        boolean isRatingAwarded = Lotcaster.getInstance().getSettings().isPremium();
        if (!isRatingAwarded) {
            int storedMonths = Lotcaster.getInstance().getFetcher().countRecords(50);
            if (storedMonths <= 0) {
                return;
            }
            awardRating(context);
        }
    }

    public final void enableLongSequenceAlarm(Context context) {
        LotteryDataReceiver.setLongSequenceAlarm(context, true);
    }

    public final void awardRating(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(context.getString(R.string.google_play_store_listing)+context.getPackageName()));
        intent.setPackage("com.android.vending");
        Lotcaster.getInstance().showNotification(context, "Do you like Lotcaster? \n\r\t YES or NO\n\r\t rate us now", intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Lotcaster.log("Connection Receiver called");

        Lotcaster.log(intent.getAction());

        // equalsIgnoreCase is called on the constant, so an intent with a null action simply fails
        // the check.
        if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction())) {
            Lotcaster.log("Receiver - ACTION BOOT COMPLETED");
            enableLongSequenceAlarm(context);
        }

        boolean appInUse = Lotcaster.getInstance().isActive();
        if (Lotcaster.getInstance().refreshToday(appInUse)) {
            Lotcaster.log("Connection Receiver :  has internet");
            // The short alarm stays on only while data is loaded and isInTimeWindow(true) holds.
            // setShortSequenceAlarm does nothing when the requested state matches the stored one,
            // so repeated broadcasts do not re-register it.
            LotteryDataReceiver.setShortSequenceAlarm(context, Lotcaster.getInstance().isDataLoaded() && Lotcaster.getInstance().isInTimeWindow(true));
            // This can turn off the long alarm that the boot branch just enabled, when ads are
            // disabled in settings.
            LotteryDataReceiver.setLongSequenceAlarm(context, Lotcaster.getInstance().getSettings().isAdsEnabled());
            boolean dataReceiverRunning = Lotcaster.getInstance().isReceiverRunning();
            if (!dataReceiverRunning) {
                Lotcaster.log("Connection Receiver :  receiver not already running");
                // The explicit class means only LotteryDataReceiver gets this intent. Its
                // onReceive checks the running and in-use flags again before starting work.
                context.sendBroadcast(new Intent("PERMUTATE").setClass(context, LotteryDataReceiver.class));
            }
        }

        if (!appInUse) {
            checkAndAwardRating(context);
        }
    }
}
