/*
 * Robolectric tests that launch MainActivity against the loopback host from AppTestSupport and
 * drive the home page, the navigation drawer, back handling, exit, notification intents, the info
 * dialog and InternetActivity. Most tests first wait for the starter check, because until it ends
 * the notifications switch can still be disabled. Exit paths run through triesToExit, which swaps
 * in a SecurityManager that turns System.exit into an exception. This keeps the test process
 * alive, so the test can then check what was saved.
 */
package gallalor.lotcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;
import java.util.Calendar;

import app.history.CentralPage;
import app.history.PredictionView;
import app.history.UserStats;

/** The home page, the drawer, back, exit, the notification intents and InternetActivity. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestSupport {

    /** Runs action with System.exit refused, and tells whether it tried to end the process. */
    private static boolean triesToExit(Runnable action) {
        // Kept so the finally block can restore it, letting later tests and the runner exit
        // normally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allows every other check, so only exit is refused while the action runs.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // Only status 0 counts. A SecurityException with any other message, such as "exit 1",
            // or one thrown for another reason inside the action, returns false.
            return e.getMessage().equals("exit 0");
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void homePageUnlocksAfterTheStarterCheckAndOffersThePredictions() {
        // Stores today's prediction so the home page has one to offer once the starter check ends.
        storeToday("1 2 3 4 5", null, null);
        // An ad opened this session keeps the page from opening the predictions by itself.
        app.getSettings().lastAdOpenTime = System.currentTimeMillis() + 60000;
        app.saveSettings();
        MainActivity activity = launch();
        waitForStarterCheck(activity);
        assertTrue(activity.findViewById(R.id.allow_notifications).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.central_page_button).getVisibility());
        TextView action = findText(activity, "GOTO PREDICTION");
        // On a Sunday the page shows no prediction button, so the test ends here; what this test
        // checks depends on the day it runs.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            assertNull(action);
            return;
        }
        action.performClick();
        // The condition is never true, so this just runs the main looper for the full 500 ms and
        // lets the page switch happen.
        settle(500, () -> false);
        assertTrue(activity.screenNavigator.currentPage instanceof PredictionView);
        assertEquals("1 2 3 4 5", ((PredictionView) activity.screenNavigator.currentPage).prediction.getPrediction());
    }

    @Test
    public void homePageOffersToTryAgainWhenTheServerFails() {
        MainActivity activity = launch();
        assertTrue(settle(5000, () -> findText(activity, "FAILED TO ACCESS SERVER") != null));
        assertFalse(activity.findViewById(R.id.allow_notifications).isEnabled());
        // The record is stored only after the failure, so the retry finds it held and the start-up
        // fetch is marked as just done.
        storeToday("1 2 3 4 5", null, null);
        findText(activity, "TRY-AGAIN").performClick();
        // Passes if the page has moved on or if the switch has unlocked.
        assertTrue(settle(5000, () -> !(activity.screenNavigator.currentPage instanceof CentralPage)
                || activity.findViewById(R.id.allow_notifications).isEnabled()));
    }

    @Test
    public void homePageSwitchArmsTheLongAlarmAndItsButtonOpensTheCentralPage() {
        MainActivity activity = launch();
        waitForStarterCheck(activity);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Switch notifications = activity.findViewById(R.id.allow_notifications);
        // Checking the switch arms the repeating alarm through the app's listener; the check below
        // expects a ten-minute interval.
        notifications.setChecked(true);
        assertTrue(app.isLongSequenceAlarmOn());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(10 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(3172, shadowOf(alarm.operation).getRequestCode());
        // Unchecking cancels it, leaving no alarm scheduled.
        notifications.setChecked(false);
        assertFalse(app.isLongSequenceAlarmOn());
        assertNull(alarms.peekNextScheduledAlarm());

        // On this page the button opens a PredictionView: CentralPage is the home page, and the
        // "central page" is the predictions view.
        activity.findViewById(R.id.central_page_button).performClick();
        assertTrue(activity.screenNavigator.currentPage instanceof PredictionView);
        assertTrue(activity.screenNavigator.isCentralPageShown());
    }

    @Test
    public void drawerOpensAndClosesFromTheToolbarResizingTheAppBar() {
        MainActivity activity = launch();
        waitForStarterCheck(activity);
        // Keeps the last ImageButton child of the toolbar, which is taken to be the navigation
        // button.
        ImageButton navigation = null;
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                navigation = (ImageButton) activity.toolbar.getChildAt(i);
            }
        }
        // Opening the drawer makes one more request, which shows up as requestCount rising by one.
        int requests = app.getSettings().requestCount;
        navigation.performClick();
        // The app bar grows at once to toolbar height + 1 + 250 (e.g. 56 gives 307) and shrinks
        // back to toolbar height + 1 when the drawer closes.
        assertEquals(activity.toolbar.getHeight() + 1 + 250, activity.appBar.getLayoutParams().height);
        assertTrue(settleDrawer(activity, true));
        assertTrue(settle(3000, () -> app.getSettings().requestCount == requests + 1));
        navigation.performClick();
        assertTrue(settleDrawer(activity, false));
        assertEquals(activity.toolbar.getHeight() + 1, activity.appBar.getLayoutParams().height);
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheCentralPageThenExits() {
        MainActivity activity = launch();
        waitForStarterCheck(activity);
        // Opened without animation, so back has an open drawer to close right away.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(settleDrawer(activity, false));
        assertTrue(activity.screenNavigator.currentPage instanceof CentralPage);

        // Showing the central page and then the home page makes back return to the central page
        // instead of exiting.
        activity.screenNavigator.showCentralPage();
        activity.screenNavigator.showHomePage();
        activity.onBackPressed();
        assertTrue(activity.screenNavigator.isCentralPageShown());
        assertTrue(activity.screenNavigator.currentPage instanceof PredictionView);

        // Back from the central page exits, and the session count goes up by one before the exit.
        int sessions = app.getSettings().sessionCount;
        assertTrue(triesToExit(activity::onBackPressed));
        assertEquals(sessions + 1, app.getSettings().sessionCount);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitFromTheDrawerSavesEverythingAndEnds() throws Exception {
        storeToday("1 2 3 4 5", null, null);
        MainActivity activity = launch();
        waitForStarterCheck(activity);
        int sessions = app.getSettings().sessionCount;
        activity.navigationView.getMenu().performIdentifierAction(R.id.menu_item_exit, 0);
        // The exit runs from posted work, so triesToExit wraps a looper run rather than the menu
        // call itself.
        assertTrue(triesToExit(() -> settle(1000, () -> false)));
        assertEquals(sessions + 1, app.readJson(UserStats.class).sessionCount);
        // Exit writes the stats and the profile to files named after their classes with a .cxr
        // suffix.
        assertTrue(new File(app.getFilesDir(), UserStats.class.getName() + ".cxr").exists());
        assertTrue(new File(app.getFilesDir(), "app.history.UserProfile.cxr").exists());
        // Exit also drops the held predictions and the app's view.
        assertNull(app.predictions);
        assertNull(app.getView());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationIntentsOpenTheirPages() {
        // Extra value 11 opens the predictions view; below, 1 returns to CentralPage and 111 shows
        // a dialog built from the text, title and gravity extras.
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("key3172", 11));
        settle(500, () -> false);
        assertTrue(activity.screenNavigator.currentPage instanceof PredictionView);

        // onNewIntent handles later notifications while the activity is alive.
        activity.onNewIntent(new Intent().putExtra("key3172", 1));
        assertTrue(activity.screenNavigator.currentPage instanceof CentralPage);

        activity.onNewIntent(new Intent().putExtra("key3172", 111).putExtra("text", "Hold on").putExtra("title", "Notice").putExtra("gravity", Gravity.TOP));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
    }

    @Test
    public void infoDialogShowsThenDismissesUnlessToldNotToCancel() {
        MainActivity activity = launch();
        Bundle keep = new Bundle();
        keep.putBoolean("cancel", false);
        Bundle text = new Bundle();
        text.putString("text", "Numbers");
        // A Bundle with text shows the dialog at the bottom of the window by default.
        activity.showInfoDialog(text);
        assertTrue(activity.infoDialog.isShowing());
        assertEquals("Numbers", shadowOf((AlertDialog) activity.infoDialog).getMessage().toString());
        assertEquals(Gravity.BOTTOM, activity.infoDialog.getWindow().getAttributes().gravity);
        // A Bundle with cancel set to false keeps an open dialog showing.
        activity.showInfoDialog(keep);
        assertTrue(activity.infoDialog.isShowing());
        // An empty Bundle dismisses the dialog, and so does null below.
        activity.showInfoDialog(new Bundle());
        assertFalse(activity.infoDialog.isShowing());
        activity.showInfoDialog(keep);
        assertTrue(activity.infoDialog.isShowing());
        activity.showInfoDialog(null);
        assertFalse(activity.infoDialog.isShowing());
    }

    @Test
    public void internetActivityOpensTransparent() {
        InternetActivity activity = Robolectric.buildActivity(InternetActivity.class).setup().get();
        // The window background has alpha 0 and the theme is translucent, so the screen behind
        // shows through; the content holds one child.
        ColorDrawable background = (ColorDrawable) activity.getWindow().getDecorView().getBackground();
        assertEquals(0, background.getAlpha());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
    }
}
