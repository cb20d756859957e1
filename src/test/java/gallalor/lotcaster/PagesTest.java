/*
 * Robolectric tests for the History, Settings and Reputation menu pages, plus direct tests of
 * HistoryFilter and the fetcher's generateEntries. The history page test serves whole months from
 * the loopback host through serveMonth and waits for the adapter to fill. The filter tests build
 * DrawRecord lists by hand. In those lists a record built from a time alone is a header (isEmpty),
 * and the filtered output contains null rows.
 */
package gallalor.lotcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.history.DrawRecord;
import app.history.HistoryFilter;
import app.history.HistoryPage;
import app.history.SettingsPage;
import app.history.UserStats;

/** The History, Settings and Reputation pages, with the filter and entries they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTestSupport {

    /** Serves the month of day, with a record for each day up to last. */
    private void serveMonth(Calendar day, int last) {
        // Cloned so that setting the day of month does not move the caller's Calendar.
        Calendar each = (Calendar) day.clone();
        List<String> records = new ArrayList<>();
        // Days 1 to last inclusive, each with the same prediction, winning and machine numbers;
        // "11" from the machine numbers is looked for later.
        for (int d = 1; d <= last; d++) {
            each.set(Calendar.DAY_OF_MONTH, d);
            records.add(record(each, "1 2 3 4 5", "6 7 8 9 10", "11 12 13 14 15"));
        }
        served.put(monthFile(day), "{\"data\":{" + String.join(",", records) + "}}");
    }

    private static String ordinal(int day) {
        // Suffix for a day number: 1, 21 and 31 take "st", 2 and 22 "nd", 3 and 23 "rd", and the
        // rest "th", so 11, 12 and 13 give "th".
        return day == 1 || day == 21 || day == 31 ? "st" : day == 2 || day == 22 ? "nd" : day == 3 || day == 23 ? "rd" : "th";
    }

    @Test
    public void historyPageShowsTheMonthsFilteredByDay() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // All of last month and this month up to today, matching the range HistoryPage loads.
        serveMonth(lastMonth, lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        serveMonth(today, today.get(Calendar.DAY_OF_MONTH));
        MainActivity activity = launch();
        waitForStarterCheck(activity);
        activity.navigationView.getMenu().performIdentifierAction(R.id.menu_item_history, 0);
        HistoryPage page = (HistoryPage) activity.screenNavigator.currentPage;
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        // More than 16 items means at least the header, fifteen rows and the null row at index 15.
        assertTrue(settle(10000, () -> page.adapter.getItemCount() > 16));

        List<DrawRecord> items = page.adapter.items;
        // Index 0 is last month's header, and index 15 is a null row added by the filter.
        assertTrue(items.get(0).isEmpty());
        assertNull(items.get(15));
        String header = new SimpleDateFormat("MMMM-yyyy").format(lastMonth.getTime()).toUpperCase();
        assertTrue(settle(2000, () -> findText(activity, header) != null));
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(items.get(1).dateInMilleseconds);
        String label = (String) app.getDayLabelAndDrawable(first.get(Calendar.DAY_OF_WEEK), 70)[0];
        // A day title reads "<label> - <day><suffix>", e.g. "- 3rd", and carries a drawable on its
        // left.
        TextView title = findText(activity, label + " - " + first.get(Calendar.DAY_OF_MONTH) + ordinal(first.get(Calendar.DAY_OF_MONTH)));
        assertNotNull(title);
        assertNotNull(title.getCompoundDrawables()[0]);
        assertNotNull(findText(activity, "11"));

        int withMondays = items.size();
        // Unchecking Monday fires HistoryPage.onCheckedChanged, which re-filters and resets the
        // adapter.
        page.days[0].setChecked(false);
        settle(500, () -> false);
        assertTrue(page.adapter.items.size() < withMondays);
        Calendar day = Calendar.getInstance();
        int headers = 0;
        for (DrawRecord record : page.adapter.items) {
            if (record != null) {
                day.setTimeInMillis(record.dateInMilleseconds);
                // Every remaining record is either a header or a non-Monday draw.
                assertTrue(record.isEmpty() || day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
                headers += record.isEmpty() ? 1 : 0;
            }
        }
        // Headers survive filtering: one for last month and one for this month.
        assertEquals(2, headers);

        // History delivered on a worker thread reaches the list only on the main thread.
        int shown = page.adapter.getItemCount();
        Thread worker = new Thread(() -> page.onHistoryLoaded(new ArrayList<>()));
        worker.start();
        worker.join();
        assertEquals(shown, page.adapter.getItemCount());
        settle(200, () -> false);
        // Once the main looper runs, the empty history replaces every row.
        assertEquals(0, page.adapter.getItemCount());
    }

    @Test
    public void settingsSwitchesToggleAndAreSavedWhenTheAppStops() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitForStarterCheck(activity);
        activity.navigationView.getMenu().performIdentifierAction(R.id.menu_item_settings, 0);
        SettingsPage page = (SettingsPage) activity.screenNavigator.currentPage;
        // A fresh install starts with the lottery switch off and the notifications switch on,
        // mirroring isAdsEnabled false and isFirstRun true.
        assertFalse(page.lottery.isChecked());
        assertTrue(page.notifications.isChecked());

        // Turning the lottery on enables ads, arms the long alarm and registers
        // connectionReceiver; turning it off below undoes all three.
        page.lottery.performClick();
        assertTrue(app.getSettings().isAdsEnabled());
        assertTrue(app.isLongSequenceAlarmOn());
        assertNotNull(app.connectionReceiver);
        page.notifications.performClick();
        assertFalse(app.getSettings().isFirstRun());

        // Pausing and stopping the activity writes UserStats, so the read-back shows both toggles.
        controller.pause().stop();
        UserStats saved = app.readJson(UserStats.class);
        assertTrue(saved.isAdsEnabled());
        assertFalse(saved.isFirstRun());

        page.lottery.performClick();
        assertFalse(app.getSettings().isAdsEnabled());
        assertFalse(app.isLongSequenceAlarmOn());
        assertNull(app.connectionReceiver);
    }

    @Test
    public void reputationOpensTheStoreListing() {
        MainActivity activity = launch();
        waitForStarterCheck(activity);
        activity.navigationView.getMenu().performIdentifierAction(R.id.menu_item_reputation, 0);
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("market://details?id=gallalor.lotcaster", listing.getDataString());
    }

    @Test
    public void historyFilterKeepsCheckedDaysAndHeadersAndAddsAdRows() {
        Calendar day = Calendar.getInstance();
        // 3 February 2020 is a Monday, so Friday is the 7th.
        day.set(2020, Calendar.FEBRUARY, 3);
        // A header, then a null; the loop adds each day from the 3rd to the 9th, each followed by
        // a null, for 16 entries.
        List<DrawRecord> week = new ArrayList<>(Arrays.asList(new DrawRecord(day.getTimeInMillis()), null));
        for (int d = 3; d <= 9; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            week.add(new DrawRecord(day.getTimeInMillis(), d, null, null, "1 2 3 4 5", null));
            week.add(null);
        }
        HistoryFilter filter = new HistoryFilter();
        filter.replaceEntries(week);
        // replaceEntries strips the nulls from the given list itself, leaving the header plus
        // seven days.
        assertEquals(8, week.size());
        // With no day checked, only the header remains.
        assertEquals(1, filter.getFiltered().size());

        filter.setMonday(true);
        filter.setFriday(true);
        filter.applyFilter();
        // Header, Monday the 3rd and Friday the 7th.
        assertEquals(3, filter.getFiltered().size());
        assertEquals(3, filter.getFiltered().get(1).posInCat);
        assertEquals(7, filter.getFiltered().get(2).posInCat);

        List<DrawRecord> headers = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            headers.add(new DrawRecord(i));
        }
        filter.replaceEntries(headers);
        List<DrawRecord> filtered = filter.getFiltered();
        // 32 headers give 34 rows, because the filter inserts nulls here at indexes 15 and 30.
        assertEquals(34, filtered.size());
        assertNull(filtered.get(15));
        assertNull(filtered.get(30));
        assertEquals(2, filtered.stream().filter(r -> r == null).count());
    }

    @Test
    public void generateEntriesGivesAHeaderPerMonthAndEachDayInclusive() {
        // Mock mode: Sundays get a no-game record.
        List<DrawRecord> mock = app.getFetcher().generateEntries(true, 2020, Calendar.JANUARY, 30, 2020, Calendar.FEBRUARY, 2);
        assertEquals(6, mock.size());
        assertTrue(mock.get(0).isEmpty());
        assertTrue(mock.get(3).isEmpty());
        assertEquals(30, Math.abs(mock.get(1).posInCat));
        assertEquals("No game on this day", mock.get(5).getHolidaySkipText());
        assertEquals(2, mock.get(5).posInCat);
        // 31 December 2019 to 1 January 2020 gives header, 31, header, 1.
        assertEquals(4, app.getFetcher().generateEntries(true, 2019, Calendar.DECEMBER, 31, 2020, Calendar.JANUARY, 1).size());

        // Stored months are read; a month neither stored nor served gives its header only.
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.JANUARY, 5);
        app.getFetcher().saveRecords(app, "{\"data\":{" + record(day, "1 2 3 4 5", null, null) + "}}", 2020, Calendar.JANUARY);
        // January comes from storage as its header plus 31 days, and February is not served, so it
        // adds only its header: 33 entries.
        List<DrawRecord> stored = app.getFetcher().generateEntries(false, 2020, Calendar.JANUARY, 1, 2020, Calendar.FEBRUARY, 3);
        assertEquals(33, stored.size());
        assertEquals("1 2 3 4 5", stored.get(5).getPrediction());
        // Days with no stored record are null; only the 5th has one.
        assertNull(stored.get(4));
        assertTrue(stored.get(32).isEmpty());
        // Only February is requested; the stored January is not fetched.
        assertEquals(Arrays.asList("2020-1-LottoHistoryRecords"), requested);
    }
}
