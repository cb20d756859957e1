/*
 * Robolectric tests that drive the app's broadcast receivers through the shadowed alarm,
 * notification and broadcast services, then check the alarms, notifications and downloads those
 * receivers leave behind. Each test stores or serves data through the shared support class and
 * sends an intent. It then polls with settle until the expected state appears. The download helper
 * sends the download broadcast and returns the text of notification 55. Successive calls within
 * one test therefore compare each new download with the month stored by the one before it.
 */
package gallalor.lotcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import app.history.DrawRecord;

/** The receivers, as the broadcasts and alarms deliver them, and the alarms they keep. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends AppTestSupport {

    /**
     * peekNextScheduledAlarm returns null when nothing is scheduled, and the setter test relies on
     * that to prove that no alarm was set or that one was cancelled.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * The count covers every PERMUTATE broadcast sent since the test began, so a second check that
     * still reads 1 proves no further download was started.
     */
    private long permutations() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "PERMUTATE".equals(i.getAction())).count();
    }

    @Test
    public void bootArmsTheLongAlarm() {
        app.getSettings().setAdsEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The alarm is armed after the broadcast is handled, so the flag is polled for up to five
        // seconds instead of being read at once.
        assertTrue(settle(5000, () -> app.isLongSequenceAlarmOn()));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
        assertEquals(10 * 60 * 1000, alarm.getIntervalMs());
        // The short alarm uses request code 3173, so the two pending intents stay distinct and
        // neither replaces the other.
        assertEquals(3172, shadowOf(alarm.operation).getRequestCode());
        assertEquals(ConnectionReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Boot arms only the long alarm.
        assertFalse(app.isShortSequenceAlarmOn());
    }

    @Test
    public void connectionCheckKeepsTheAlarmsStartsTheDownloadAndAsksForARating() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is month 0, which matches the file name
        // 2020-0-LottoHistoryRecords in StateTest.
        app.getFetcher().saveRecords(app, "{\"data\":{}}", today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        app.loaded = true;
        app.sendBroadcast(new Intent(app, ConnectionReceiver.class));
        // Id 55 is shared by the rating request and the download notices, so the test waits for
        // that id to appear.
        assertTrue(settle(5000, () -> notifications().getNotification(55) != null));
        Notification rating = notifications().getNotification(55);
        assertTrue(rating.extras.getString(NotificationCompat.EXTRA_TEXT).startsWith("Do you like Lotcaster?"));
        // The rating notification opens a view intent aimed at the app's store listing.
        Intent listing = shadowOf(rating.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("market://details?id=gallalor.lotcaster", listing.getDataString());
        // The check started exactly one download.
        assertEquals(1, permutations());
        // The short alarm is on only when the app reports being inside its time window, and the
        // long alarm is off either way.
        assertEquals(app.isInTimeWindow(true), app.isShortSequenceAlarmOn());
        assertFalse(app.isLongSequenceAlarmOn());

        // A recorded rating, or the app in use, asks no more; a running receiver gets no download.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.getSettings().setPremium(true);
        app.setReceiverRunning(true);
        app.sendBroadcast(new Intent(app, ConnectionReceiver.class));
        // The condition never holds, so this only lets a second pass, and the result is ignored.
        settle(1000, () -> false);
        assertNull(notifications().getNotification(55));
        // Still one, so the second check, made while a receiver was marked running, started no
        // download.
        assertEquals(1, permutations());
    }

    @Test
    public void connectionCheckWhileTheAppIsInUseShowsTheNetworkAndAsksNoRating() {
        Calendar today = Calendar.getInstance();
        app.getFetcher().saveRecords(app, "{\"data\":{}}", today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Waiting for the launch check and then hiding the progress bar means a visible bar
        // afterwards can only come from the connection check.
        waitForStarterCheck(activity);
        activity.hideProgress();
        app.sendBroadcast(new Intent(app, ConnectionReceiver.class));
        // While the activity is in the foreground, the check shows its progress bar and posts no
        // rating request.
        assertTrue(settle(5000, () -> activity.findViewById(R.id.app_progress).getVisibility() == View.VISIBLE));
        assertNull(notifications().getNotification(55));

        // Once the activity is paused and stopped, the same broadcast posts the rating request
        // again.
        controller.pause().stop();
        app.sendBroadcast(new Intent(app, ConnectionReceiver.class));
        assertTrue(settle(5000, () -> notifications().getNotification(55) != null));
    }

    /**
     * Notifications are cleared first, so a null result means this download posted nothing. The
     * requests argument is the running total the fake host should have seen, so the third call in
     * a test passes 3.
     */
    private String download(int requests) {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.sendBroadcast(new Intent("PERMUTATE").setClass(app, LotteryDataReceiver.class));
        // The wait ends only when the request has arrived and the refresh has finished.
        assertTrue(settle(10000, () -> requested.size() == requests && !app.isRefreshing()));
        // A further half second lets a notice posted after the refresh ends arrive before it is
        // read.
        settle(500, () -> false);
        Notification posted = notifications().getNotification(55);
        return posted == null ? null : posted.extras.getString(NotificationCompat.EXTRA_TEXT);
    }

    @Test
    public void downloadPostsWhatChangedAndOpensThePredictions() {
        serveToday("1 2 3 4 5", null, null);
        // With no stored month, the first download reports that predictions are ready.
        assertEquals("Forecast predictions are ready\r\n", download(1));
        Intent open = shadowOf(notifications().getNotification(55).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra("key3172", -1));
        Calendar today = Calendar.getInstance();
        // The download stored the month under HistoricAcc/year.
        assertTrue(new File(app.getFilesDir(), "HistoricAcc/" + today.get(Calendar.YEAR) + "/" + monthFile(today)).exists());
        // The receiver's download leaves the app's in-memory predictions unset.
        assertNull(app.predictions);

        // Each download is compared with the stored month: only what changed is posted.
        serveToday("1 2 3 4 5", "3 9 12 40 77", "5 6 7 8 10");
        // Winning numbers added to the same prediction give the results-ready notice.
        assertEquals("Today's lottery results are ready..\r\nClick to see now.", download(2));
        // The same data again posts no notification.
        assertNull(download(3));
        served.clear();
        // With nothing served, the fourth request still counts but posts no notification.
        assertNull(download(4));
    }

    @Test
    public void getMessageTellsWhatChanged() {
        // getMessage takes the stored record first and the downloaded one second.
        LotteryDataReceiver receiver = new LotteryDataReceiver();
        DrawRecord predicted = new DrawRecord(1L, 1, null, null, "1 2 3 4 5", null);
        DrawRecord drawn = new DrawRecord(1L, 1, "9 8 7 6 5", "4 4 4 4 4", "1 2 3 4 5", null);
        // No downloaded record gives null.
        assertNull(receiver.getMessage(predicted, null));
        // No stored record gives the predictions-ready text.
        assertEquals("Forecast predictions are ready\r\n", receiver.getMessage(null, predicted));
        assertEquals("Predictions have re-gone permutations..\r\n",
                receiver.getMessage(predicted, new DrawRecord(1L, 1, null, null, "1 2 3 4 6", null)));
        // The new String copies make the records equal only by content, not by reference, so they
        // exercise getMessage's content comparison.
        assertEquals("Today's lottery results are ready..\r\nClick to see now.",
                receiver.getMessage(predicted, new DrawRecord(1L, 1, "9 8 7 6 5", null, new String("1 2 3 4 5"), null)));
        assertEquals("Today's lottery results have been updated..",
                receiver.getMessage(drawn, new DrawRecord(1L, 1, "1 1 1 1 1", "2 2 2 2 2", new String("1 2 3 4 5"), null)));
        // Identical content gives an empty string, not null.
        assertEquals("", receiver.getMessage(drawn,
                new DrawRecord(1L, 1, new String("9 8 7 6 5"), new String("4 4 4 4 4"), new String("1 2 3 4 5"), null)));
        // Winning numbers alone change; machine numbers that neither record holds are no change.
        assertEquals("Today's lottery results have been updated..",
                receiver.getMessage(drawn, new DrawRecord(1L, 1, "1 1 1 1 1", new String("4 4 4 4 4"), new String("1 2 3 4 5"), null)));
        DrawRecord won = new DrawRecord(1L, 1, "9 8 7 6 5", null, "1 2 3 4 5", null);
        assertEquals("", receiver.getMessage(won, new DrawRecord(1L, 1, new String("9 8 7 6 5"), null, new String("1 2 3 4 5"), null)));
    }

    @Test
    public void downloadHoldsTheBroadcastUntilItEnds() {
        serveToday("1 2 3 4 5", null, null);
        LotteryDataReceiver receiver = new LotteryDataReceiver();
        BroadcastReceiver.PendingResult result = new BroadcastReceiver.PendingResult(0, null, null,
                BroadcastReceiver.PendingResult.TYPE_COMPONENT, false, false, null, 0, 0);
        AtomicInteger requestsAtFinish = new AtomicInteger(-1);
        shadowOf(result).getFuture().addListener(() -> requestsAtFinish.set(requested.size()), Runnable::run);
        receiver.setPendingResult(result);
        receiver.onReceive(app, new Intent("PERMUTATE"));
        assertTrue(settle(10000, () -> requestsAtFinish.get() != -1));
        // A count of 1 shows the broadcast was finished only after the download's request had been
        // made.
        assertEquals(1, requestsAtFinish.get());
    }

    @Test
    public void alarmSettersActOnlyOnAChangeOfState() {
        // The flag is already on, so asking for the same state schedules nothing.
        app.setLongSequenceAlarmOn(true);
        LotteryDataReceiver.setLongSequenceAlarm(app, true);
        assertNull(alarms().peekNextScheduledAlarm());

        LotteryDataReceiver.setShortSequenceAlarm(app, true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Two minutes: 2 * 60 * 1000 = 120000.
        assertEquals(2 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(3173, shadowOf(alarm.operation).getRequestCode());
        assertTrue(app.isShortSequenceAlarmOn());

        // Switching the alarm off cancels it and clears the flag.
        LotteryDataReceiver.setShortSequenceAlarm(app, false);
        assertNull(alarms().peekNextScheduledAlarm());
        assertFalse(app.isShortSequenceAlarmOn());
        // The long flag clears even though no long alarm was ever scheduled.
        LotteryDataReceiver.setLongSequenceAlarm(app, false);
        assertFalse(app.isLongSequenceAlarmOn());
    }
}
