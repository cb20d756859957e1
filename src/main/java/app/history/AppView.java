/*
 * Declares the display operations a view must offer to whatever drives it, covering progress,
 * transient and modal messages, notifications, status and refresh state, and also inherits
 * PredictionListener's callbacks.
 */
package app.history;

import android.graphics.drawable.Drawable;

public interface AppView extends PredictionListener {
    void showProgress();
    void hideProgress();
    void showToast(boolean showLongDuration, String message);
    void showDialog(boolean terminate, String... numbers);
    void showNotification(long time, int offset, Drawable image, String title, String message);
    void showStatus(DrawStatus status);
    void showSnackbar(boolean isForceRefresh, String... machineNumbers);
    void showMessage(String title, String message);
    void setRefreshing(Boolean refreshing);
    void showChoices(boolean isForceRefresh, String... winningNumbers);
    void sendEvent(String... numbers);
    void dismissDialog();
}
