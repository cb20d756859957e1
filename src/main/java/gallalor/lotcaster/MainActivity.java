/*
 * Hosts the app's pages in content_holder through a PageNavigator, beneath a toolbar and a
 * navigation drawer. It also serves as the AppView through which Lotcaster shows progress, toasts,
 * dialogs, snackbars and toolbar text. onCreate registers this activity with Lotcaster before
 * initialize, builds the drawer, and routes the launching intent once onCreate has returned; later
 * intents come through onNewIntent. onResume and onStop switch the shared active flag that the
 * receivers check to skip background work, and exitApp ends the whole process.
 */
package gallalor.lotcaster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import app.history.AdPolicy;
import app.history.AppView;
import app.history.DrawStatus;
import app.history.InterstitialAdManager;
import app.history.PageNavigator;
import app.history.UserProfile;

/**
 * <h1 style="color:orange">Main Activity</h1>
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AppView {

    public AppBarLayout appBar;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Created on the first showInfoDialog call and reused for every later info message.
     */
    public Dialog infoDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        com.google.android.gms.ads.MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        Lotcaster.getInstance().setView(this);
        Lotcaster.getInstance().initialize();

        appBar = findViewById(R.id.appbar_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        // Closing the drawer resets the container offset to 0, and each opening adds one to the
        // settings' request count.
        drawerToggle  = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // screenNavigator is assigned later in onCreate, but this callback only runs once
                // a drawer closes, which happens after onCreate.
                screenNavigator.resizeContainer(appBar, toolbar, drawerLayout, 0);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                Lotcaster.getInstance().getSettings().incrementRequestCount();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Replaces the toggle's own click handling, so the container is resized with 250 before
        // opening. onClick already runs on the UI thread, so runOnUiThread opens the drawer at
        // once, right after the resize.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    screenNavigator.resizeContainer(appBar, toolbar, drawerLayout, 250);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawerLayout.openDrawer(GravityCompat.START);
                        }
                    });
                }
            }
        });

        startupChecker = new AdPolicy(Lotcaster.getInstance().getSettings());
        // The daily count rises only when AdPolicy does not consider the app recently active.
        if (!startupChecker.isRecentlyActive()) {
            Lotcaster.getInstance().getSettings().incrementDailyCount();
        }

        screenNavigator = new PageNavigator(this, findViewById(R.id.content_holder));
        // Posting defers routing the launch intent until the app bar's queue runs it, after
        // onCreate has returned.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                handleIntent(getIntent());
            }
        });
    }
    public AdPolicy startupChecker;

    /**
     * A missing key3172 extra reads as -1 and shows the home page. A value of 11 shows today's
     * prediction, and 111 passes all extras to showInfoDialog.
     */
    public final void handleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        int key3172 = intent.getIntExtra("key3172", -1);
        switch (key3172) {
            case 11:
                screenNavigator.showPredictionPage(Lotcaster.getInstance().getTodayPrediction());
                break;
            case 111:
                showInfoDialog(extras);
                break;
            default:
                screenNavigator.showHomePage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Back first returns to the central page from any other page. Only on the central page
            // does it count a session and exit the process.
            boolean canGoBack = !screenNavigator.isCentralPageShown();

            if (canGoBack) {
                screenNavigator.showCentralPage();
            } else {
                Lotcaster.getInstance().getSettings().incrementSessionCount();
                exitApp();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public PageNavigator screenNavigator;

    @Override
    public void onNewIntent(Intent intent) {
        // handleIntent receives the new intent directly; getIntent keeps returning the launching
        // one.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true only between onResume and onStop, so a paused but still visible
        // activity still counts as in use.
        Lotcaster.getInstance().setActive(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Lotcaster.getInstance().setActive(false);
        // State is saved on every stop, not only on exit.
        Lotcaster.getInstance().persistAll();
    }

    /**
     * Order matters: resetAll and finish run before System.exit(0) ends the process, after which
     * nothing more runs. Registered alarms remain with AlarmManager.
     */
    public final void exitApp() {
        super.onBackPressed();
        Lotcaster.getInstance().resetAll();
        finish();
        System.exit(0);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.menu_item_history) {
            screenNavigator.showHistory();
        } else if (id == R.id.menu_item_predictions) {
            // The interstitial is requested before the prediction page is shown.
            InterstitialAdManager.getInstance().showAd();
            screenNavigator.showPredictionPage(Lotcaster.getInstance().getTodayPrediction());
        } else if (id == R.id.menu_item_settings) {
            screenNavigator.showSettings();
        } else if (id == R.id.menu_item_reputation) {
            screenNavigator.showReputation();
        } else if (id == R.id.menu_item_exit) {
            Lotcaster.getInstance().getSettings().incrementSessionCount();
            // The session is counted now, while exitApp waits 250 ms. closeDrawer below runs
            // before that delay ends.
            toolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 250);
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Lazily builds one dialog that back can cancel but an outside touch cannot, with a dimmed
     * backdrop and the screen kept on. With data, text and title replace the current ones only
     * when present, and gravity defaults to bottom. A hidden dialog is always shown. A showing one
     * is dismissed when data is null or empty, or when its cancel flag is true or absent; it stays
     * up with the new content only when cancel is false.
     */
    public final void showInfoDialog(Bundle data) {
        if (infoDialog == null) {
            infoDialog = new AlertDialog.Builder(this).setCancelable(true).create();
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.getWindow().getAttributes().dimAmount = 0.8f;
            infoDialog.getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        if (data != null) {
            String message = data.getString("text");
            if (message != null) {
                ((AlertDialog)infoDialog).setMessage(message);
            }
            message = data.getString("title");
            if (message != null) {
                ((AlertDialog)infoDialog).setTitle(message);
            }
            // For example, showMessage never sets gravity, so its dialog sits at the bottom.
            int gravity = data.getInt("gravity", Gravity.BOTTOM);
            infoDialog.getWindow().getAttributes().gravity = gravity;
        }
        if (infoDialog.isShowing()) {
            boolean toCancel = true;
            if (data != null) {
                if (data.keySet().isEmpty()) {
                    toCancel = true;
                } else {
                    toCancel = data.getBoolean("cancel", true);
                }
            }
            if (toCancel) {
                infoDialog.dismiss();
            } else {
                infoDialog.show();
            }
        } else {
            infoDialog.show();
        }
    }

    @Override
    public void showProgress() {
        findViewById(R.id.app_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.app_progress).setVisibility(View.GONE);
    }

    @Override
    public void showToast(boolean showLongDuration, String message) {
        Toast.makeText(this, message, showLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog(boolean terminate, String... numbers) {
        Bundle data = new Bundle();
        // The numbers are joined with single spaces, so "4", "17", "23" becomes "4 17 23".
        // terminate becomes cancel, so true hides a dialog already shown and false keeps it up
        // with the new text.
        data.putString("text", TextUtils.join(" ", numbers));
        data.putBoolean("cancel", terminate);
        showInfoDialog(data);
    }

    /**
     * The day image goes in the app bar, shifted right by offset pixels.
     */
    @Override
    public void showNotification(long time, int offset, Drawable image, String title, String message) {
        ImageView dayImage = findViewById(R.id.day_image);
        dayImage.setImageDrawable(image);
        dayImage.setPadding(offset, 0, 0, 0);
        // A null title leaves the current toolbar title unchanged.
        if (title != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void showStatus(DrawStatus status) {
        // The subtitle shows the status constant's name; sendEvent and onReset overwrite the same
        // subtitle.
        toolbar.setSubtitle(status.name());
    }

    @Override
    public void showSnackbar(boolean isForceRefresh, String... machineNumbers) {
        // Each call shows a new long snackbar, with the space-joined numbers after the MACHINE
        // prefix.
        Snackbar.make(findViewById(R.id.content_holder), "MACHINE: " + TextUtils.join(" ", machineNumbers), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String title, String message) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("text", message);
        showInfoDialog(data);
    }

    /**
     * Called from the network check's thread too, so the change is made on the UI thread.
     */
    @Override
    public void setRefreshing(final Boolean refreshing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    showProgress();
                } else {
                    hideProgress();
                }
            }
        });
    }

    @Override
    public void showChoices(boolean isForceRefresh, String... winningNumbers) {
        Snackbar.make(findViewById(R.id.content_holder), "WINNING: " + TextUtils.join(" ", winningNumbers), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void sendEvent(String... numbers) {
        toolbar.setSubtitle(TextUtils.join(" ", numbers));
    }

    @Override
    public void dismissDialog() {
        // The dialog exists only after the first showInfoDialog call, hence the null check.
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
    }

    @Override
    public void onPredictionReady(UserProfile profile) {
        Lotcaster.getInstance().refreshForToday(false, 2);
    }

    @Override
    public void onReset() {
        hideProgress();
        // Clearing the subtitle removes whatever showStatus or sendEvent last put there.
        toolbar.setSubtitle(null);
    }
}
