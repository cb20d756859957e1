/*
 * Tests of stored state and of helper classes: the settings and user-agent files, one record file
 * per month, sample data bent by static test flags, the snackbar queue and its timeouts,
 * saved-state parceling, AES decryption and rows of number cells. Snackbar timing is driven by
 * advancing the shadow main looper by exact amounts. Shown records each show and dismissal the
 * queue requests.
 */
package gallalor.lotcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.history.Crypto;
import app.history.HistoryRepository;
import app.history.HostConfig;
import app.history.LottoHistory;
import app.history.NumberLayoutController;
import app.history.SampleData;
import app.history.TestFlags;
import app.history.UserStats;
import ui.snackbar.SnackbarManager;
import ui.state.ExtendableSavedState;

/** The stored state and the app's own helper parts. */
@RunWith(RobolectricTestRunner.class)
public class StateTest extends AppTestSupport {

    @Test
    public void settingsAndProfilePersistAcrossStarts() throws Exception {
        app.getSettings().sessionCount = 4;
        int launches = app.getSettings().launchCount;
        // Saving writes a file named after the settings class; after the field is nulled, loading
        // reads that file and counts one more launch.
        assertTrue(app.saveSettings());
        assertTrue(new File(app.getFilesDir(), "app.history.UserStats.cxr").exists());
        app.settings = null;
        app.loadSettings();
        assertEquals(4, app.getSettings().sessionCount);
        assertEquals(launches + 1, app.getSettings().launchCount);

        app.loadUserAgent();
        // The id must be a canonical UUID string, since parsing it and printing it back gives the
        // same text.
        String id = app.getUserAgent().getId();
        assertEquals(id, UUID.fromString(id).toString());
        assertTrue(app.saveUserAgent());
        app.clearUserAgent();
        // After clearing, loading reads the saved file back and returns the same id rather than a
        // new one.
        app.loadUserAgent();
        assertEquals(id, app.getUserAgent().getId());

        // Settings of an older schema give way to defaults but for two flags.
        UserStats old = new UserStats();
        // Schema 5 is older than the current 13, so onCreate replaces these settings, and
        // sessionCount falls from 9 to 0.
        old.schemaVersion = 5;
        old.firstRun = false;
        old.adsEnabled = true;
        old.sessionCount = 9;
        app.settings = old;
        app.saveSettings();
        app.onCreate();
        assertEquals(13, app.getSettings().getSchemaVersion());
        assertEquals(0, app.getSettings().sessionCount);
        assertFalse(app.getSettings().isFirstRun());
        assertTrue(app.getSettings().isAdsEnabled());
    }

    @Test
    public void monthRecordsPersistOneFilePerMonth() {
        HistoryRepository repository = app.getFetcher();
        String json = "{\"data\":{\"5\":{\"dateInMilleseconds\":1578225600000,\"posInCat\":5,\"recordStatus\":\"CLOSED\",\"prediction\":\"1 2 3 4 5\"}}}";
        assertTrue(repository.saveRecords(app, json, 2020, 0));
        // One file per month, named year-month with the month zero-based, under HistoricAcc/year.
        assertTrue(new File(app.getFilesDir(), "HistoricAcc/2020/2020-0-LottoHistoryRecords").exists());
        LottoHistory history = repository.loadRecords(app, 2020, 0);
        assertEquals("1 2 3 4 5", history.getRecord(5).getPrediction());
        assertEquals("CLOSED", history.getRecord(5).getStatus().name());
        // Saving a loaded history's toString and loading it again yields the same text.
        assertTrue(repository.saveRecords(app, history.toString(), 2020, 0));
        assertEquals(history.toString(), repository.loadRecords(app, 2020, 0).toString());
        // A month never saved loads as null, and empty JSON is not saved.
        assertNull(repository.loadRecords(app, 2020, 1));
        assertFalse(repository.saveRecords(app, "", 2020, 1));
        assertTrue(repository.saveRecords(app, json, 2021, 3));
        // Two month files now exist, so a bound of 50 counts 2 and a bound of 1 counts 1.
        assertEquals(2, repository.countRecords(50));
        assertEquals(1, repository.countRecords(1));

        SampleData.prepare();
        try {
            LottoHistory sample = LottoHistory.createLottoHistory(4);
            assertEquals("3 17 51 39 74", sample.getRecord(4).getPrediction());
            assertEquals("23 86 84 14 47", sample.getRecord(4).getWinningNumbers());
            assertEquals("6 88 81 38 21", sample.getRecord(4).getMachineNumbers());
            // These static flags change the sample draws that createLottoHistory produces
            // afterwards.
            TestFlags.DUPLICATE_DRAW_NUMBERS_1 = true;
            TestFlags.DUPLICATE_DRAW_NUMBERS_2 = true;
            TestFlags.CORRUPT_WINNING_NUMBERS_1 = true;
            sample = LottoHistory.createLottoHistory(4);
            assertEquals("3 86 84 74 14", sample.getRecord(4).getWinningNumbers());
            assertEquals("11 88 17 51 55", sample.getRecord(4).getMachineNumbers());
        } finally {
            // The flags are static and outlive the test, so all six are reset even if an assertion
            // fails.
            TestFlags.SHOW_PREDICTIONS = TestFlags.SHOW_WINNING_NUMBERS = TestFlags.SHOW_MACHINE_NUMBERS = false;
            TestFlags.DUPLICATE_DRAW_NUMBERS_1 = TestFlags.DUPLICATE_DRAW_NUMBERS_2 = TestFlags.CORRUPT_WINNING_NUMBERS_1 = false;
        }
    }

    /** Records what the queue asks of one snackbar. */
    private static class Shown implements SnackbarManager.Callback {
        int shown;
        final List<Integer> dismissed = new ArrayList<>();

        @Override
        public void show() {
            shown++;
        }

        @Override
        public void onDismissed(int event) {
            dismissed.add(event);
        }
    }

    @Test
    public void snackbarQueueShowsOneAndPromotesTheNextWhenTheCurrentIsGone() {
        SnackbarManager manager = new SnackbarManager();
        Shown first = new Shown();
        Shown second = new Shown();
        Shown third = new Shown();
        // A duration of -2 never times out, as the timeout test shows, so only the queue moves
        // snackbars here.
        manager.show(-2, first);
        assertEquals(1, first.shown);
        manager.show(-2, second);
        // A new snackbar dismisses the current one with event 4 and waits, still unshown, for it
        // to leave.
        assertEquals(List.of(4), first.dismissed);
        assertEquals(0, second.shown);
        manager.show(-2, third);
        // The third replaced the second as next, so the second is neither current nor next.
        assertFalse(manager.isCurrentOrNext(second));
        // Cancelling the current snackbar promotes the waiting one.
        manager.cancelCurrent(first);
        assertEquals(1, third.shown);
        assertTrue(manager.isCurrent(third));
        assertEquals(0, second.shown);
    }

    /**
     * The timer runs only after restartTimeout. Nothing is dismissed one millisecond before the
     * limit, and event 2 arrives exactly at it.
     */
    private static void assertTimesOut(int duration, long afterMs) {
        SnackbarManager manager = new SnackbarManager();
        Shown shown = new Shown();
        manager.show(duration, shown);
        // The shown snackbar starts its timer once on screen.
        manager.restartTimeout(shown);
        ShadowLooper.idleMainLooper(afterMs - 1, TimeUnit.MILLISECONDS);
        assertTrue(shown.dismissed.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(2), shown.dismissed);
    }

    @Test
    public void snackbarTimeoutsFollowTheDurationAndPause() {
        // -1 lasts 1500 ms, 0 lasts 2750 ms, and a positive duration is taken in milliseconds.
        assertTimesOut(-1, 1500);
        assertTimesOut(0, 2750);
        assertTimesOut(4000, 4000);

        SnackbarManager manager = new SnackbarManager();
        Shown indefinite = new Shown();
        manager.show(-2, indefinite);
        manager.restartTimeout(indefinite);
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertTrue(indefinite.dismissed.isEmpty());

        Shown paused = new Shown();
        manager = new SnackbarManager();
        manager.show(-1, paused);
        manager.restartTimeout(paused);
        // The paused timer fires nothing in five seconds, and after resuming it still needs the
        // full 1500 ms.
        manager.pauseTimeout(paused);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(paused.dismissed.isEmpty());
        manager.resumeTimeout(paused);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(List.of(2), paused.dismissed);
    }

    @Test
    public void extendableSavedStateCarriesItsBundlesThroughAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("key", "value");
        state.states.put("first", first);
        state.states.put("second", new Bundle());
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise reading would start at the end of what
        // was written.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.states.size());
        assertEquals("value", read.states.get("first").getString("key"));
        assertTrue(read.states.get("second").isEmpty());
    }

    @Test
    public void cryptoDecryptsTheHostAndNumberRowsNumberTheirCells() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Crypto.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Crypto.md5("abc"));
        // The key is the 32-character hex digest, which is 32 UTF-8 bytes and so an AES-256 key;
        // the 16-character IV is one 16-byte block.
        String key = Crypto.md5("gallalor.lotcaster");
        String iv = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("http://example.test/".getBytes(StandardCharsets.UTF_8)));
        assertEquals("http://example.test/", Crypto.decryptAes(key, iv, encrypted));
        // A 5-byte key is no valid AES key, and decryptAes then returns null.
        assertNull(Crypto.decryptAes("short", iv, encrypted));
        assertEquals("http://localhost:3172/", HostConfig.buildCentralUrl(app));

        NumberLayoutController row = new NumberLayoutController(app);
        row.addNumber("7");
        row.addNumber("8");
        row.addNumber(null);
        LinearLayout cells = (LinearLayout) row.getView();
        assertEquals(3, cells.getChildCount());
        // Cells take ids counted from 1, so the second number sits at id 2.
        assertEquals("8", ((TextView) cells.findViewById(2)).getText().toString());
        // A null number still adds a cell, with empty text.
        assertEquals("", ((TextView) cells.findViewById(3)).getText().toString());
        // fromView returns the row that owns a view, and null for any other view or for null.
        assertSame(row, NumberLayoutController.fromView(row.getView()));
        assertNull(NumberLayoutController.fromView(new View(app)));
        assertNull(NumberLayoutController.fromView(null));
    }
}
