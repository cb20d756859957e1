/*
 * Page that shows a daily number forecast: a weekday header and date, two rows of numbers,
 * optional result and bonus rows, and a banner ad. show() draws the held DrawRecord, or starts a
 * LoadTask thread when none is held. That task sets prediction and posts back to showPrediction or
 * to a network-error snackbar. While loading, startFoolTexts cycles random numbers and filler
 * messages until showPrediction clears the volatile refreshing flag, which the load and UI threads
 * share. fillNumbers creates the number rows lazily, so the coloring methods need it to have run
 * first.
 */
package app.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import gallalor.lotcaster.Lotcaster;
import gallalor.lotcaster.R;

public class PredictionView extends Page {

    public         DrawRecord  prediction;
    public         Random      random  = new Random();
    public         ImageView   dayImage;
    public         TextView    dateLabel;
    /**
     * Set on the first show(), so the ad listener and ad request are set up once per page instance
     * however often show() is called.
     */
    public         boolean     adLoaded;
    public         AdView      adView;
    /**
     * Null until fillNumbers first runs; resetNumberColors, dimCells and highlightMatch read these
     * rows directly, so fillNumbers must have run before them.
     */
    public         ViewGroup   firstRow;
    public         ViewGroup   secondRow;
    public         ViewGroup   hintRow;
    public         ViewGroup   bonusRow;
    public         LinearLayout numberContainer;
    /**
     * Volatile because startFoolTexts sets it from the load thread while the posted tick reads it
     * on the UI thread; false makes the next tick stop re-posting.
     */
    volatile public boolean refreshing;


    /**
     * A page built this way holds no record, so its first show() starts a load.
     */
    public PredictionView(Context context, View v) {
        this(context, v, null);
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * record may be null. show() then starts a load instead of drawing numbers.
     */
    public PredictionView(Context context, View v, DrawRecord record) {
        super(context, v);
        refreshing = false;
        dayImage = view.findViewById(R.id.daily_header_placeholder);
        dateLabel = view.findViewById(R.id.date_label);
        hintRow = view.findViewById(R.id.hint_row);
        bonusRow = view.findViewById(R.id.bonus_row);
        adView = view.findViewById(R.id.adView);
        numberContainer = view.findViewById(R.id.prediction_numbers_container);
        prediction = record;
    }


    /**
     * Only stores the record; nothing is redrawn until showPrediction or show runs. Called from
     * the load thread as well as from click handlers.
     */
    public void updatePrediction(DrawRecord record) {
        this.prediction = record;
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void show() {
        super.show();
        // An existing ad listener is kept; the one added here hides the banner when loading fails
        // and shows it when an ad arrives.
        if (!adLoaded) {
            adLoaded = true;
            if (adView.getAdListener() == null) {
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int error) {
                        super.onAdFailedToLoad(error);
                        adView.setVisibility(View.GONE);
                        Log.e("ADMOB", "onFailedToLoad banner ad " + error);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Lotcaster.getInstance().getSettings().incrementClickCount();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        Lotcaster.getInstance().getSettings().incrementOpenCount();
                    }
                });
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // The header is drawn before the null check, so with no record it shows today's weekday
        // and date while loading.
        updateHeader(prediction);
        if (null == prediction) {
            Snackbar snackbar = Snackbar.make(getContentView(), "INITIALIZING..", Snackbar.LENGTH_INDEFINITE);
            startLoadThread(snackbar);
        } else {
            showPrediction();
        }
    }

    /**
     * Each call starts a new LoadTask thread, even when one is already running. Daemon status
     * keeps the thread from holding the process open.
     */
    public final void startLoadThread(Snackbar snackbar) {
        if (null != snackbar && !snackbar.isShown())
            snackbar.show();
        Thread loader = new Thread(new LoadTask(this, snackbar));
        loader.setDaemon(true);
        loader.start();
    }

    /**
     * Picks the header image by the weekday of the record's date, or of today when record is null.
     * Sunday matches no case, so the image is cleared.
     */
    public final void updateHeader(DrawRecord record) {
        Calendar c = Calendar.getInstance();
        if (null != record)
            c.setTimeInMillis(record.dateInMilleseconds);
        int weekDay = c.get(Calendar.DAY_OF_WEEK);
        Drawable d = null;
        switch (weekDay) {
            case Calendar.MONDAY:
                d = getContext().getResources().getDrawable(R.drawable.monday_special);
                break;
            case Calendar.TUESDAY:
                d = getContext().getResources().getDrawable(R.drawable.lucky_tuesday);
                break;
            case Calendar.WEDNESDAY:
                d = getContext().getResources().getDrawable(R.drawable.mid_week);
                break;
            case Calendar.THURSDAY:
                d = getContext().getResources().getDrawable(R.drawable.fortune_thursday);
                break;
            case Calendar.FRIDAY:
                d = getContext().getResources().getDrawable(R.drawable.friday_bonanza);
                break;
            case Calendar.SATURDAY:
                d = getContext().getResources().getDrawable(R.drawable.national_weekly);
                break;
        }
        dayImage.setImageDrawable(d);
        // Formats in the device's default locale, as full month name, two-digit day and four-digit
        // year.
        DateFormat df = new SimpleDateFormat("MMMM dd, yyyy");
        dateLabel.setText(df.format(c.getTime()));
    }

    /**
     * Each row is built and added to the container only on first use; later calls replace the
     * numbers in the existing rows. nums must hold at least five entries, because the second row
     * reads indexes 0 to 4.
     */
    public final void fillNumbers(String... nums) {
        if (firstRow == null) {
            NumberLayoutController topTable = new NumberLayoutController(getContext());
            firstRow = (ViewGroup) topTable.getView();
            numberContainer.addView(firstRow);
        }
        NumberLayoutController.fromView(firstRow).clearNumbers();
        // The first row takes only nums[0] and nums[1], and the second row takes nums[0] to
        // nums[4], so the first two values appear in both rows; entries past index 4 are ignored.
        for (int i = 0; i < 2; i++)
            NumberLayoutController.fromView(firstRow).addNumber(nums[i]);
        if (secondRow == null) {
            NumberLayoutController bottomTable = new NumberLayoutController(getContext());
            secondRow = (ViewGroup) bottomTable.getView();
            numberContainer.addView(secondRow);
        }
        NumberLayoutController.fromView(secondRow).clearNumbers();
        for (int i = 0; i < 5; i++)
            NumberLayoutController.fromView(secondRow).addNumber(nums[i]);
    }

    /**
     * Five zeros meet fillNumbers' minimum and create both rows when they are missing.
     */
    public final void showZeros() {
        fillNumbers("0", "0", "0", "0", "0");
    }


    /**
     * True only when a record is held and its posInCat equals today's day of month, for example
     * posInCat 14 on the 14th. The result gates the refresh menu item.
     */
    public final boolean isPredictionForToday() {
        return prediction != null && prediction.posInCat == Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    // Cycles filler messages and random numbers every 2.5s until loading finishes
    public final void startFoolTexts() {
        refreshing = true;
        String[] fillers = getContext().getResources().getStringArray(R.array.fool_text);
        // The snackbar starts on the first filler. The tick re-posts itself every 2500 ms while
        // refreshing is true; once it is false, the next tick does nothing and posts no further
        // ticks.
        final Snackbar snackbar = Snackbar.make(getContentView(), fillers[0], Snackbar.LENGTH_INDEFINITE);
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    // An interstitial may appear on every tick while canShowAd allows it.
                    if (Lotcaster.getInstance().canShowAd()) {
                        InterstitialAdManager.getInstance().showAd();
                    }
                    snackbar.setText(fillers[random.nextInt(fillers.length)]);
                    if (!snackbar.isShown())
                        snackbar.show();
                    randomizeNumbers();
                    getContentView().postDelayed(this, 2500);
                }
            }
        });
    }


    public final void randomizeNumbers() {
        String numbers[] = new String[5];
        for (int i = 0; i < numbers.length; i++) {
            // nextInt(89) yields 0 to 88, so each value is 1 to 89; duplicates can occur.
            numbers[i] = String.valueOf(random.nextInt(89) + 1);
        }
        fillNumbers(numbers);
    }

    /**
     * Restores full opacity and the default color on both first-row cells and all five second-row
     * cells.
     */
    public final void resetNumberColors() {
        for (int i = 0; i < 2; i++) {
            firstRow.getChildAt(i).setAlpha(1.0f);
            ((TextView) firstRow.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.dirtyBlackGreen));
        }
        for (int i = 0; i < 5; i++) {
            secondRow.getChildAt(i).setAlpha(1.0f);
            ((TextView) secondRow.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.dirtyBlackGreen));
        }
    }

    /**
     * Fades every number cell to 70%, so highlightMatch can bring matching cells back to full
     * opacity.
     */
    public final void dimCells() {
        for (int i = 0; i < 2; i++) {
            firstRow.getChildAt(i).setAlpha(0.7f);
        }
        for (int i = 0; i < 5; i++) {
            secondRow.getChildAt(i).setAlpha(0.7f);
        }
    }

    // Highlights the term in both rows; only a match in the second row counts
    public final boolean highlightMatch(String term) {
        // Matching ignores case and stops at the first equal cell in each row, so a repeated
        // number is highlighted at most once per row.
        for (int i = 0; i < 2; i++) {
            if (((TextView) firstRow.getChildAt(i)).getText().toString().equalsIgnoreCase(term)) {
                ((TextView) firstRow.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.screenGreen));
                firstRow.getChildAt(i).setAlpha(1.0f);
                break;
            }
        }
        for (int i = 0; i < 5; i++) {
            if (((TextView) secondRow.getChildAt(i)).getText().toString().equalsIgnoreCase(term)) {
                ((TextView) secondRow.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.screenGreen));
                secondRow.getChildAt(i).setAlpha(1.0f);
                return true;
            }
        }
        return false;
    }

    /**
     * Clearing refreshing first stops a running filler tick on its next run. With no record, zeros
     * are shown with a short not-ready message.
     */
    public final void showPrediction() {
        refreshing = false;
        if (prediction == null) {
            showZeros();
            Snackbar snackbar = Snackbar.make(getContentView(), "PREDICTIONS NOT READY..\nPlease try again later", Snackbar.LENGTH_LONG);
            snackbar.show();
        } else
            displayPrediction(prediction);
    }


    /**
     * text recolors the message and bg recolors the snackbar and its content layout, which is
     * taken as the first child of the snackbar's view.
     */
    public final void styleSnackbar(Snackbar s, boolean text, boolean bg) {
        SnackbarContentLayout layout = (SnackbarContentLayout) ((ViewGroup) s.getView()).getChildAt(0);
        if (bg) {
            s.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.whitishGreen));
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.whitishGreen));
        }
        if (text) {
            ((TextView) layout.findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(context, R.color.screenGreen));
        }
    }

    /**
     * Ensures the rows exist before resetNumberColors touches them. The prediction string is split
     * on spaces and must yield at least five values for fillNumbers.
     */
    public final void displayPrediction(DrawRecord record) {
        if (firstRow == null)
            showZeros();
        resetNumberColors();
        if (record.hasPrediction()) {
            fillNumbers(record.getPrediction().split(" "));
            Snackbar snackbar = Snackbar.make(view, "FORECASTED PREDICTIONS ARE READY....", Snackbar.LENGTH_INDEFINITE);
            styleSnackbar(snackbar, true, false);
            snackbar.show();
        }
        if (record.hasWinningNumbers()) {
            InterstitialAdManager.getInstance().showAd();
            hintRow.setVisibility(View.VISIBLE);
            // Each result number goes into the hint row's child at the same index, so the row
            // needs at least as many children as there are numbers.
            String[] nums = record.getWinningNumbers().split(" ");
            for (int i = 0; i < nums.length; i++) {
                ((TextView) hintRow.getChildAt(i)).setText(nums[i]);
            }
        }
        if (record.hasMachineNumbers()) {
            bonusRow.setVisibility(View.VISIBLE);
            String[] nums = record.getMachineNumbers().split(" ");
            for (int i = 0; i < nums.length; i++) {
                ((TextView) bonusRow.getChildAt(i)).setText(nums[i]);
            }
        }
        if (record.hasWinningNumbers() || record.hasMachineNumbers()) {
            dimCells();
            // Example: results "3 7" and machine numbers "12" give {3, 7, 12}. If 7 and 12 are in
            // the second row, matchCount is 2 and the congratulation shows.
            String[] nums = (record.getWinningNumbers() + " " + record.getMachineNumbers()).split(" ");
            int matchCount = 0;
            for (String match : nums) {
                if (highlightMatch(match))
                    matchCount++;
            }
            showResult(matchCount);
        }
    }

    /**
     * Zero matches shows nothing, one shows a consolation message, and two or more show a styled
     * congratulation; any message shown is dismissed after 5000 ms.
     */
    public final void showResult(int matchCount) {
        final Snackbar snackbar = Snackbar.make(getContentView(), "", Snackbar.LENGTH_INDEFINITE);
        if (matchCount == 0) {
            System.gc();
            return;
        } else if (matchCount == 1) {
            snackbar.setText("\tGOOD LUCK NEXT TIME..");
        } else {
            snackbar.setText("CONGRATULATIONS...");
            styleSnackbar(snackbar, true, false);
        }
        snackbar.show();
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                snackbar.dismiss();
            }
        }, 5000);
    }

    @Override
    public void onAttachDrawer(DrawerLayout drawer, NavigationView navigationView) {
        super.onAttachDrawer(drawer, navigationView);
    }

    @Override
    public void onAttachAppBar(final AppBarLayout appBarLayout) {
        super.onAttachAppBar(appBarLayout);
        Toolbar toolbar = appBarLayout.findViewById(R.id.toolbar);
        DrawerLayout drawer = getNavigator().activity.drawerLayout;
        getNavigator().resizeContainer(appBarLayout, toolbar, drawer, 250);
        toolbar.setVisibility(View.VISIBLE);
        // Adds a refresh item with the platform sync icon, always shown in the toolbar.
        MenuItem item = toolbar.getMenu().add("refresh");
        item.setIcon(android.R.drawable.stat_notify_sync);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        MenuItem.OnMenuItemClickListener refresher = new MenuItem.OnMenuItemClickListener() {
            // One snackbar is reused across taps. When isShown() is true, a tap only changes its text
            // and starts no new load thread.
            public Snackbar snackbar = Snackbar.make(getContentView(), "REFRESHING DATA", Snackbar.LENGTH_INDEFINITE);

            public void refresh() {
                if (!snackbar.isShown()) {
                    snackbar.setText("REFRESHING DATA");
                    startLoadThread(snackbar);
                } else
                    snackbar.setText("REFRESHING DATA  \n please wait...");

            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                refresh();
                return true;
            }
        };
        item.setOnMenuItemClickListener(refresher);


        // Whether the held record is for today is checked once, when the app bar is attached.
        item.setEnabled(isPredictionForToday());
    }


}
