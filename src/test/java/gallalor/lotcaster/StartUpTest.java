/*
 * Tests of the launch and of the start-up refresh. Each one launches the activity through the
 * support class, with or without served data, and polls with settle until the toolbar or a toast
 * shows the refresh's outcome.
 */
package gallalor.lotcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import app.history.CentralPage;

/** The launch and the start-up refresh of today's predictions. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppTestSupport {
    @Test
    public void launchShowsHomePageWithDrawerMenu() {
        MainActivity activity = launch();
        // The condition never holds, so this only lets 1.5 seconds pass before the checks.
        settle(1500, () -> false);
        assertTrue(activity.screenNavigator.currentPage instanceof CentralPage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome).getVisibility());
        assertEquals("Predictions", activity.navigationView.getMenu().findItem(R.id.menu_item_predictions).getTitle().toString());
        assertEquals("History", activity.navigationView.getMenu().findItem(R.id.menu_item_history).getTitle().toString());
    }

    @Test
    public void startUpRefreshFetchesStoresAndShowsTodaysRecord() {
        serveToday("1 2 3 4 5", "3 9 12 40 77", "5 6 7 8 10");
        MainActivity activity = launch();
        // The subtitle lists the winning numbers reversed, then the machine numbers reversed: "3 9
        // 12 40 77" becomes "77 40 12 9 3", and "5 6 7 8 10" becomes "10 8 7 6 5".
        assertTrue(settle(15000, () -> "77 40 12 9 3 10 8 7 6 5".equals(String.valueOf(activity.toolbar.getSubtitle()))));
        Calendar today = Calendar.getInstance();
        // The title must match the label the app gives today's weekday.
        String label = (String) app.getDayLabelAndDrawable(today.get(Calendar.DAY_OF_WEEK), 725)[0];
        assertEquals(label, activity.toolbar.getTitle().toString());
        assertTrue(new File(app.getFilesDir(), "HistoricAcc/" + today.get(Calendar.YEAR) + "/" + monthFile(today)).exists());
        // Sunday has a label but no image.
        assertEquals(!label.equals("SUNDAY"), ((ImageView) activity.findViewById(R.id.day_image)).getDrawable() != null);
    }

    @Test
    public void startUpRefreshWithoutTheMonthShowsTheRetryToast() {
        launch();
        // With nothing served for the month, the refresh ends in the retry toast.
        assertTrue(settle(15000, () -> "error getting numbers..\n Please try again.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void startUpRefreshWithoutTodaysRecordSaysNotReady() {
        Calendar today = Calendar.getInstance();
        // The served month holds only one open record, at position 40, and the launch then reports
        // that predictions are not ready.
        served.put(monthFile(today), "{\"data\":{\"40\":{\"posInCat\":40,\"recordStatus\":\"OPEN\"}}}");
        launch();
        assertTrue(settle(15000, () -> "Predictions not ready.. \n Try again later.".equals(ShadowToast.getTextOfLatestToast())));
    }
}
