/*
 * Robolectric tests for the predictions page and the app-level rules behind it: canShowAd,
 * isBetter, refreshWithRetry, fetchUrl's host rotation and whether an interstitial is requested.
 * Most page tests call storeToday before launch, so the start-up refresh reads the stored month
 * instead of fetching. The rule tests set fields on the app and its UserStats directly and then
 * call the method under test.
 */
package gallalor.lotcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.history.DrawRecord;
import app.history.HostConfig;
import app.history.InterstitialAdManager;
import app.history.LoadTask;
import app.history.NetworkErrorRunnable;
import app.history.PredictionView;
import app.history.UserProfile;
import app.history.UserStats;

/** The predictions page, the bindings and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PredictionsTest extends AppTestSupport {

    private static String texts(android.view.ViewGroup row) {
        // Joins each child's text with single spaces; every child of the row is cast to TextView.
        String[] texts = new String[row.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) row.getChildAt(i)).getText().toString();
        }
        return String.join(" ", texts);
    }

    private PredictionView openPredictions(MainActivity activity) {
        waitForStarterCheck(activity);
        activity.navigationView.getMenu().performIdentifierAction(R.id.menu_item_predictions, 0);
        // Runs the looper so the page switch and its first display finish before the page is read.
        settle(1000, () -> false);
        return (PredictionView) activity.screenNavigator.currentPage;
    }

    @Test
    public void predictionsPageShowsTodaysNumbersAndLiftsTheMatches() {
        storeToday("1 2 3 4 5", "3 9 12 40 77", "5 6 7 8 10");
        MainActivity activity = launch();
        PredictionView page = openPredictions(activity);

        assertEquals(new SimpleDateFormat("MMMM dd, yyyy").format(Calendar.getInstance().getTime()), page.dateLabel.getText().toString());
        assertEquals("1 2 3 4 5", texts(page.secondRow));
        // The second row holds the prediction and the hint row the winning numbers.
        assertEquals("1 2", texts(page.firstRow));
        assertEquals(View.VISIBLE, page.hintRow.getVisibility());
        assertEquals("3 9 12 40 77", texts(page.hintRow));
        assertEquals("5 6 7 8 10", texts(page.bonusRow));
        // 3 and 5 match and are lifted, the others stay dimmed.
        assertEquals(1.0f, page.secondRow.getChildAt(2).getAlpha(), 0);
        assertEquals(1.0f, page.secondRow.getChildAt(4).getAlpha(), 0);
        assertEquals(0.7f, page.secondRow.getChildAt(0).getAlpha(), 0.001);
        assertTrue(page.isPredictionForToday());
    }

    @Test
    public void toolbarRefreshStartsANewLoad() {
        storeToday("1 2 3 4 5", null, null);
        MainActivity activity = launch();
        openPredictions(activity);
        MenuItem refresh = activity.toolbar.getMenu().getItem(0);
        assertEquals("refresh", refresh.getTitle().toString());
        assertTrue(refresh.isEnabled());
        activity.toolbar.getMenu().performIdentifierAction(refresh.getItemId(), 0);
        // Refreshing shows a status message first; the long wait allows for the background load.
        assertTrue(settle(2000, () -> findText(activity, "REFRESHING DATA") != null));
        assertTrue(settle(15000, () -> findText(activity, "FORECASTED PREDICTIONS ARE READY") != null));
    }

    @Test
    public void withoutARecordThePageLoadsInTheBackgroundThenOffersTheCache() {
        MainActivity activity = launch();
        PredictionView page = openPredictions(activity);
        // No record is stored or served, so the background load ends with "not ready" and the row
        // shows zeros.
        assertTrue(settle(15000, () -> findText(activity, "PREDICTIONS NOT READY") != null));
        assertEquals("0 0 0 0 0", texts(page.secondRow));

        // The failed network check's snackbar: its action loads what is held.
        new NetworkErrorRunnable(new LoadTask(page, null)).run();
        assertTrue(settle(2000, () -> findText(activity, "CHECK NETWORK CONNECTION....") != null));
        // Stored after the snackbar appears, so the action's load finds this record.
        storeToday("7 8 9 10 11", null, null);
        settle(500, () -> false);
        TextView action = findText(activity, "LOAD CACHED");
        assertNotNull(action);
        action.performClick();
        settle(500, () -> false);
        assertEquals("7 8 9 10 11", texts(page.secondRow));
    }

    @Test
    public void matchCountChoosesTheResultMessage() {
        // A stored record: no background load's filler snackbar replaces the result message.
        storeToday("1 2 3 4 5", null, null);
        MainActivity activity = launch();
        PredictionView page = openPredictions(activity);
        // Only 3 is shared with the two number lists, one match, which gives the consolation
        // message.
        page.displayPrediction(new DrawRecord(System.currentTimeMillis(), 1, "3 9 12 40 77", "6 7 8 10 11", "1 2 3 4 5", null));
        assertTrue(settle(2000, () -> findText(activity, "GOOD LUCK NEXT TIME..") != null));
        // Now 3 and 5 are shared, two matches, which gives the congratulations message.
        page.displayPrediction(new DrawRecord(System.currentTimeMillis(), 1, "3 9 12 40 77", "5 6 7 8 10", "1 2 3 4 5", null));
        assertTrue(settle(2000, () -> findText(activity, "CONGRATULATIONS...") != null));
        // Waits for the congratulations message to go, so a leftover message cannot fail the
        // checks below.
        settle(6000, () -> findText(activity, "CONGRATULATIONS...") == null);
        // No machine numbers and no shared number: neither message appears.
        page.displayPrediction(new DrawRecord(System.currentTimeMillis(), 1, "30 31 32 33 34", null, "1 2 3 4 5", null));
        settle(1000, () -> false);
        assertNull(findText(activity, "CONGRATULATIONS..."));
        assertNull(findText(activity, "GOOD LUCK"));
    }

    @Test
    public void bindingsDecideWhetherAnInterstitialIsRequested() {
        // A served binding with the flag set to 1 lets canShowAd return true.
        served.put("binds.json", "{\"inAppAdsFlag\":1}");
        launch();
        assertTrue(settle(5000, () -> app.getBindings() != null));
        assertTrue(app.canShowAd());

        AtomicInteger requests = new AtomicInteger();
        // Replaces the interstitial with one that only counts loadAd calls, so showAd's request
        // can be observed without a network call.
        InterstitialAdManager.getInstance().interstitialAd = new InterstitialAd(app) {
            @Override
            public void loadAd(AdRequest request) {
                requests.incrementAndGet();
            }
        };
        InterstitialAdManager.getInstance().showAd();
        assertEquals(1, requests.get());

        // With the flag at 0, showAd makes no new request.
        app.bindings = JsonParser.parseString("{\"inAppAdsFlag\":0}").getAsJsonObject();
        assertFalse(app.canShowAd());
        InterstitialAdManager.getInstance().showAd();
        assertEquals(1, requests.get());
    }

    @Test
    public void canShowAdAppliesItsRulesInOrder() {
        UserStats stats = app.getSettings();
        long now = System.currentTimeMillis();
        app.userAgent = new UserProfile("id", "FR", null, null, null, false);

        // A binding overrides every other rule.
        app.bindings = JsonParser.parseString("{\"inAppAdsFlag\":1}").getAsJsonObject();
        assertTrue(app.canShowAd());
        app.bindings = null;

        // A new user outside the African list sees none, though no ad was shown today.
        assertFalse(app.canShowAd());

        // Recently active: once a day.
        stats.installTime = now - TimeUnit.DAYS.toMillis(3);
        // A session started now counts as recently active.
        stats.sessionStartTime = now;
        assertTrue(app.canShowAd());
        stats.lastAdOpenTime = now;
        assertFalse(app.canShowAd());

        // Spare credits and a low win rate: only while no ad was shown this session.
        stats.installTime = now - TimeUnit.DAYS.toMillis(30);
        // 4000 and, below, 6000 impressions fall on either side of the credit rule.
        stats.impressionCount = 4000;
        stats.lastAdOpenTime = now - 1000;
        assertTrue(app.canShowAd());
        stats.lastAdOpenTime = now + 1000;
        assertFalse(app.canShowAd());

        // No credits: active users only at peak hours, lapsed ones after the cooldown.
        stats.impressionCount = 6000;
        stats.dailyCount = 5;
        stats.openCount = 5;
        // Depends on the current clock, so the expected value comes from isPeakHour.
        assertEquals(app.isPeakHour(), app.canShowAd());
        stats.installTime = now - TimeUnit.DAYS.toMillis(200);
        // Six minutes since the last ad passes the cooldown and one minute does not.
        stats.lastAdOpenTime = now - TimeUnit.MINUTES.toMillis(6);
        assertTrue(app.canShowAd());
        stats.lastAdOpenTime = now - TimeUnit.MINUTES.toMillis(1);
        assertFalse(app.canShowAd());
    }

    @Test
    public void isBetterWantsNewPredictionsOrNewNumbers() {
        DrawRecord empty = new DrawRecord(1L);
        DrawRecord predicted = new DrawRecord(1L, 1, null, null, "1 2 3 4 5", null);
        // A null candidate is never better, any record beats null, and a prediction beats a
        // header.
        assertFalse(app.isBetter(predicted, null));
        assertTrue(app.isBetter(null, predicted));
        assertTrue(app.isBetter(empty, predicted));
        // Parsed texts are distinct objects, as these are.
        assertFalse(app.isBetter(predicted, new DrawRecord(1L, 1, null, null, new String("1 2 3 4 5"), null)));
        assertTrue(app.isBetter(predicted, new DrawRecord(1L, 1, null, null, "1 2 3 4 6", null)));
        // A different winning list or a different machine list also counts as better.
        assertTrue(app.isBetter(predicted, new DrawRecord(1L, 1, "9 8 7 6 5", null, "1 2 3 4 5", null)));
        assertTrue(app.isBetter(predicted, new DrawRecord(1L, 1, null, "9 8 7 6 5", "1 2 3 4 5", null)));
        DrawRecord drawn = new DrawRecord(1L, 1, "9 8 7 6 5", "4 4 4 4 4", "1 2 3 4 5", null);
        assertFalse(app.isBetter(drawn, new DrawRecord(1L, 1, "9 8 7 6 5", "4 4 4 4 4", new String("1 2 3 4 5"), null)));
    }

    @Test
    public void refreshWithRetryPicksItsStrategy() {
        String month = monthFile(Calendar.getInstance());
        UserStats stats = app.getSettings();
        // Mode 7 is not one of the modes covered below and returns false.
        assertFalse(app.refreshWithRetry(true, 7));

        // 0 only reads the stored month.
        assertFalse(app.refreshWithRetry(true, 0));
        serveToday("1 2 3 4 5", null, null);
        // Mode 0 makes no request even when the month is served.
        assertFalse(app.refreshWithRetry(true, 0));
        assertTrue(requested.isEmpty());

        // 1 fetches when the last fetch is over two seconds old, and stores the month.
        stats.setLastAdTime(0);
        assertTrue(app.refreshWithRetry(true, 1));
        assertEquals(Arrays.asList(month), requested);
        assertEquals("1 2 3 4 5", app.getTodayPrediction().getPrediction());
        // A fetch stamps the last fetch time with the current time.
        assertTrue(System.currentTimeMillis() - stats.getLastAdTime() < 2000);

        // Within two seconds 1 reads the stored month instead.
        served.clear();
        assertTrue(app.refreshWithRetry(true, 1));
        assertEquals(1, requested.size());
        assertTrue(app.refreshWithRetry(true, 0));

        // 2 tries 1, 0 and -1, then the timed fetch once more; a failed fetch falls to the stored month.
        assertTrue(app.refreshWithRetry(true, 2));
        assertEquals(1, requested.size());
        stats.setLastAdTime(0);
        // After the reset, mode 2 fetches once, gets a 404 and falls back to the stored month.
        assertTrue(app.refreshWithRetry(true, 2));
        assertEquals(2, requested.size());
        assertEquals("1 2 3 4 5", app.getTodayPrediction().getPrediction());
    }

    @Test
    public void fetchUrlRotatesTheHostOnAnErrorStatusOnly() {
        HostConfig.currentHost = HostConfig.CentralHost.CENTRAL_HOST_ALPHA;
        served.put("ok", "fine");
        // A 200 answer returns the body and leaves the host unchanged.
        assertEquals("fine", app.fetchUrl("http://127.0.0.1:3172/ok"));
        assertEquals(HostConfig.CentralHost.CENTRAL_HOST_ALPHA, HostConfig.currentHost);
        // A 404 returns null and moves to the next host; three errors in all bring it back to
        // ALPHA.
        assertNull(app.fetchUrl("http://127.0.0.1:3172/missing"));
        assertEquals(HostConfig.CentralHost.CENTRAL_HOST_ALPHA_1, HostConfig.currentHost);
        assertNull(app.fetchUrl("http://127.0.0.1:3172/missing"));
        assertNull(app.fetchUrl("http://127.0.0.1:3172/missing"));
        assertEquals(HostConfig.CentralHost.CENTRAL_HOST_ALPHA, HostConfig.currentHost);
        // No answer at all leaves the host as it is.
        host.stop(0);
        assertNull(app.fetchUrl("http://127.0.0.1:3172/ok"));
        assertEquals(HostConfig.CentralHost.CENTRAL_HOST_ALPHA, HostConfig.currentHost);
        // An empty URL returns an empty string.
        assertEquals("", app.fetchUrl(""));
    }
}
