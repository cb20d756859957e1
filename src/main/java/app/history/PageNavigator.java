package app.history;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import gallalor.lotcaster.Lotcaster;
import gallalor.lotcaster.MainActivity;
import gallalor.lotcaster.R;

/**
 * Shows one page at a time in the container; pages are built on first use and cached as view tags
 * keyed by string resource IDs.
 */
public class PageNavigator {
    public ViewGroup container;
    public MainActivity activity;
    public Page currentPage;
    public LayoutInflater inflater;

    public PageNavigator(MainActivity context, View container) {
        activity = context;
        this.container = (ViewGroup) container;
        // initialize other fields
        inflater = context.getLayoutInflater();
        // initialize interstitial ads manager
        new InterstitialAdManager(Lotcaster.getInstance().getSettings(), context);
    }

    public void showPredictionPage(DrawRecord record) {
        // retrieve and update the prediction view with the given record
        Page page = (Page) container.getTag(R.string.id_prediction_page);
        if (page == null) {
            // Inflated without attaching; switchPage adds it to the container.
            View pageLayout = inflater.inflate(R.layout.prediction_contentpage, container, false);
            page = new PredictionView(activity, pageLayout);
            // assign ad policy
            page.setAdPolicy(activity.startupChecker);
            // set tag for this page
            container.setTag(R.string.id_prediction_page, page);
            // assign navigator
            page.setNavigator(this);
        }
        ((PredictionView) page).updatePrediction(record);
        // show the page
        switchPage(page);
    }

    public void showCentralPage() {
        Page page = (Page) container.getTag(R.string.id_central_page);
        if (page == null) {
            View pageLayout = inflater.inflate(R.layout.frontal_dash_page, container, false);
            page = new PredictionView(activity, pageLayout);
            // assign ad policy
            page.setAdPolicy(activity.startupChecker);
            // set tag for this page
            container.setTag(R.string.id_central_page, page);
            // assign navigator
            page.setNavigator(this);
        }
        // show the page
        switchPage(page);
    }

    public void showHomePage() {
        Page page = (Page) container.getTag(R.string.id_home_page);
        if (page == null) {
            // initialize new page
            View homePageView = inflater.inflate(R.layout.homepage_contentpage, container, false);
            page = new CentralPage(activity, homePageView);
            // assign ad policy
            page.setAdPolicy(activity.startupChecker);
            // set page tag
            container.setTag(R.string.id_home_page, page);
            // lastly, set the navigator
            page.setNavigator(this);
        }
        // show page
        switchPage(page);
    }

    public void showHistory() {
        Page page = (Page) container.getTag(R.string.id_history_page);
        if (page == null) {
            View pageLayout = inflater.inflate(R.layout.history_page, container, false);
            page = new HistoryPage(activity, pageLayout);
            page.setAdPolicy(activity.startupChecker);
            container.setTag(R.string.id_history_page, page);
            page.setNavigator(this);
        }
        switchPage(page);
    }

    public void showSettings() {
        Page page = (Page) container.getTag(R.string.id_settings_page);
        if (page == null) {
            View pageLayout = inflater.inflate(R.layout.settings_page, container, false);
            page = new SettingsPage(activity, pageLayout);
            page.setAdPolicy(activity.startupChecker);
            container.setTag(R.string.id_settings_page, page);
            page.setNavigator(this);
        }
        switchPage(page);
    }

    /**
     * Opens the app's store listing.
     */
    public void showReputation() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.google_play_store_listing) + activity.getPackageName())));
    }

    public boolean isCentralPageShown() {
        Page page = (Page) container.getTag(R.string.id_central_page);
        // True when the central page was never created, or when it is on screen.
        return page == null || currentPage == page;
    }

    public final void switchPage(Page page) {
        // check current page
        if (currentPage == page) return;
        // update current
        if (currentPage != null) {
            // hide the current page first
            currentPage.hide();
            // clear menu items in case
            activity.toolbar.getMenu().clear();
            // remove current page from content container
            container.removeAllViews();
        }
        currentPage = page;
        // now display current page
        container.addView(currentPage.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        currentPage.show();
        // attach page to app bar
        currentPage.onAttachAppBar(activity.appBar);
        // attach to drawer
        currentPage.onAttachDrawer(activity.drawerLayout, activity.navigationView);
    }

    public void resizeContainer(ViewGroup appBar, View toolbar, DrawerLayout drawer, int height) {
        ViewGroup.LayoutParams layoutParams = appBar.getLayoutParams();
        // Example: a 50 px toolbar and height 300 give an app bar height of 351.
        int y = toolbar.getHeight() + 1;
        appBar.invalidate();
        drawer.forceLayout();
        layoutParams.height = y + height;
        appBar.setLayoutParams(layoutParams);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
