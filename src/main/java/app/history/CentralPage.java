/*
 * Drives the central screen of the app. Each call to show first migrates the settings schema if it
 * is older than the current version. It then syncs the notification switch with the ads-enabled
 * setting, locks the switch and hides the central button, and starts a background check in
 * loadStarterData. When that check passes, updateCentralPage runs on the UI thread: it unlocks the
 * controls and, depending on the ad policy, either opens the predictions menu or recolours the
 * terms and notifications areas. When the check fails, a retry snackbar is shown instead.
 * onAttachDrawer must run before updateCentralPage, because openPredictionsMenu needs the stored
 * NavigationView.
 */
package app.history;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import gallalor.lotcaster.Lotcaster;
import gallalor.lotcaster.LotteryDataReceiver;
import gallalor.lotcaster.R;

public class CentralPage extends Page
{
    private View dailyHeaderPlaceholder;

    private Switch notificationSwitch;
    private LinearLayout notificationsContainer;

    private TextView termsText;

    private AdView adView;

    private Snackbar snackbar;

    private NavigationView navigationView;

    private Button centralPageButton;

    public CentralPage(Context context, View view)
    {
        super(context, view);

        dailyHeaderPlaceholder = this.view.findViewById(R.id.daily_header_placeholder);

        notificationSwitch = this.view.findViewById(R.id.allow_notifications);
        notificationsContainer = this.view.findViewById(R.id.allow_notifications_con);

        termsText = this.view.findViewById(R.id.terms);


        adView = this.view.findViewById(R.id.adView);
        // The ad view is hidden at construction, and nothing else in this class makes it visible
        // again.
        adView.setVisibility(View.GONE);

        centralPageButton = this.view.findViewById(R.id.central_page_button);
        // Clicking asks the navigator to show the central page again.
        centralPageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getNavigator().showCentralPage();
            }
        });
    }

    /**
     * Runs on the UI thread, posted from the loader thread. It undoes what show locked: it
     * restores full alpha, enables the switch and shows the button. If no ads have been shown, the
     * terms are hidden and predictions open. Otherwise, if the user was recently active, the
     * colours change after a delay. If neither holds, only the snackbar step runs.
     */
    private void updateCentralPage()
    {
        view.setAlpha(1);
        notificationSwitch.setEnabled(true);
        centralPageButton.setVisibility(View.VISIBLE);


        if(getAdPolicy().hasNoAdsShown())
        {
            termsText.setVisibility(View.GONE);

            // Needs navigationView from onAttachDrawer; before that call it is null and this
            // throws.
            openPredictionsMenu();


        }else if(getAdPolicy().isRecentlyActive())
        {
            // postDelayed takes milliseconds, so the recolouring happens 3 seconds after this page
            // update.
            view.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Context.getColor exists only from API 23 (M); older devices go through
                    // Resources.getColor.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        termsText.setBackgroundColor(getContext().getColor(R.color.deepGreen));
                        notificationsContainer.setBackgroundColor(getContext().getColor(R.color.whitishGreenGrade1));
                    }else
                    {
                        termsText.setBackgroundColor(getContext().getResources().getColor(R.color.deepGreen));
                        notificationsContainer.setBackgroundColor(getContext().getResources().getColor(R.color.whitishGreenGrade1));
                    }
                }
            }, 3000);
        }

        // Runs in every branch, but showPredictionSnackbar returns early on Sundays and whenever
        // the page is hidden.
        showPredictionSnackbar();
    }

    private void openPredictionsMenu()
    {
        // Fires the predictions menu item's action as if the user had selected it; the flags are
        // 0.
        navigationView.getMenu().performIdentifierAction(R.id.menu_item_predictions, 0);
    }

    /**
     * Each call starts a new thread, including every TRY-AGAIN tap, so checks can overlap. The
     * network check comes first and then hasPredictions; the same failure snackbar covers no
     * network, no predictions and any thrown exception. UI work is posted to the content view
     * because this thread is not the UI thread.
     */
    private void loadStarterData()
    {
        Thread starterThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(Lotcaster.getInstance()
                            .isNetworkAvailable(3))
                    {
                        if(Lotcaster.getInstance().hasPredictions())
                        {
                            getContentView().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    CentralPage.this.updateCentralPage();
                                }
                            });
                        }else
                        {
                            // Safe to call from this thread because showServerFailureSnackbar
                            // posts its own work to the view.
                            CentralPage.this.showServerFailureSnackbar();
                        }
                    }else
                    {
                        CentralPage.this.showServerFailureSnackbar();
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();

                    CentralPage.this.showServerFailureSnackbar();
                }
            }
        }
        );

        // As a daemon, the thread does not keep the process alive; the name makes it easy to spot
        // in thread dumps.
        starterThread.setDaemon(true);
        starterThread.setName("starterThread");
        starterThread.start();
    }

    @Override
    public View getContentView()
    {
        return view;
    }

    @Override
    public AdPolicy getAdPolicy()
    {
        return super.getAdPolicy();
    }

    @Override
    public void setAdPolicy(AdPolicy policy)
    {
        super.setAdPolicy(policy);
    }

    @Override
    public void show()
    {
        super.show();

        // 13 is the current settings schema version
        if(13 > Lotcaster.getInstance().getSettings().getSchemaVersion())
        {
            // Storing the new version first means this block runs once per upgrade. The alarm is
            // then reapplied to match the stored ads setting.
            Lotcaster.getInstance().getSettings().setSchemaVersion(13);
            setNotificationsAllowed(Lotcaster.getInstance().getSettings().isAdsEnabled());
        }

        // The switch shows the ads-enabled setting, but toggling it only changes the alarm through
        // setNotificationsAllowed and never writes that setting.
        notificationSwitch.setChecked(Lotcaster.getInstance().getSettings().isAdsEnabled());
        // On the first show the listener is attached after setChecked, so the initial check does
        // not touch the alarm. On later shows the earlier listener is still attached, so a changed
        // value also reaches setNotificationsAllowed.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                setNotificationsAllowed(isChecked);
            }
        });

        // Posted so the locking happens on the UI thread after show returns; updateCentralPage
        // later undoes it on success.
        getContentView().post(new Runnable()
        {
            @Override
            public void run()
            {
                dailyHeaderPlaceholder.setVisibility(View.GONE);

                notificationSwitch.setEnabled(false);
                centralPageButton.setVisibility(View.INVISIBLE);

                loadStarterData();
            }
        });
    }

    @Override
    public void hide()
    {
        super.hide();

        // Only the prediction snackbar is kept in the field; the failure snackbar is a local and
        // is not dismissed here.
        if(snackbar != null && snackbar.isShown())
        {
            snackbar.dismiss();
        }
    }

    private void showServerFailureSnackbar()
    {
        getContentView().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Stays up until it is dismissed; TRY-AGAIN restarts loadStarterData on a new
                // thread, and each later failure builds another snackbar.
                Snackbar snackbar = Snackbar.make(getContentView(), "FAILED TO ACCESS SERVER", Snackbar.LENGTH_INDEFINITE)
                        .setAction("TRY-AGAIN", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                loadStarterData();
                            }
                        }
                        );

                snackbar.show();
            }
        });
    }

    private void showPredictionSnackbar()
    {
        // Uses the device's default time zone and locale to decide the weekday.
        boolean isSunday = Calendar.getInstance().get(
                Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;

        // A hidden page has no parent to hold a snackbar, e.g. after openPredictionsMenu.
        if(isSunday || !isVisible()) return;

        // Built once and reused on later updates; its only action opens the predictions menu.
        if(snackbar == null)
        {
            snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE)
                    .setAction("GOTO PREDICTION", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openPredictionsMenu();
                        }
                    }
                    );
        }

        if(isVisible())
        {
            snackbar.show();
        }
    }

    private void setNotificationsAllowed(boolean isAllowed)
    {
        // Both the switch listener and the schema migration in show route through this call.
        LotteryDataReceiver.setLongSequenceAlarm(getContext(), isAllowed);
    }

    @Override
    public void onAttachAppBar(AppBarLayout appBar)
    {
        // While this page is attached, the toolbar inside the app bar is hidden.
        appBar.findViewById(R.id.toolbar).setVisibility(View.GONE);
    }

    @Override
    public void onAttachDrawer(DrawerLayout drawer, NavigationView navigationView)
    {
        super.onAttachDrawer(drawer, navigationView);

        // Kept for openPredictionsMenu, which drives this view's menu.
        this.navigationView = navigationView;
    }
}
