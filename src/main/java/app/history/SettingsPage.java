/*
 * Binds two switches to the app's stored settings. Each show sets the switches from those settings
 * and only then attaches listeners, so setting the state causes no toggle. The lottery switch
 * follows isAdsEnabled and calls toggleLottery; the notifications switch follows isFirstRun and
 * calls toggleNotifications.
 */
package app.history;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import gallalor.lotcaster.Lotcaster;
import gallalor.lotcaster.R;

/**
 * Two switches over the stored settings: lottery updates and notifications.
 */
public class SettingsPage extends Page {
    public final Switch lottery;
    public final Switch notifications;

    public SettingsPage(Context context, View view) {
        super(context, view);
        lottery = view.findViewById(R.id.settings_lottery);
        notifications = view.findViewById(R.id.settings_notifications);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void show() {
        super.show();
        // Checked before the listeners are set, so showing the page changes no setting.
        lottery.setOnCheckedChangeListener(null);
        notifications.setOnCheckedChangeListener(null);
        lottery.setChecked(Lotcaster.getInstance().getSettings().isAdsEnabled());
        notifications.setChecked(Lotcaster.getInstance().getSettings().isFirstRun());
        // The listeners ignore isChecked and just toggle, so the switch and the setting agree only
        // because the switch was first set from that setting. Each show replaces the previous
        // listeners, so repeated shows leave one listener per switch.
        lottery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Lotcaster.getInstance().toggleLottery();
            }
        });
        notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Lotcaster.getInstance().toggleNotifications();
            }
        });
    }
}
