package app.history;

import android.graphics.drawable.Drawable;

/**
 * Operations a screen exposes; any varargs parameter may receive no strings, giving an empty
 * array.
 */
public interface AppView extends PredictionListener {
    void showProgress();
    void hideProgress();
    void showToast(boolean showLongDuration, String message);
    void showDialog(boolean terminate, String... messages);
    void showNotification(long id, int icon, Drawable imageDrawable, String title, String message);
    void showStatus(DrawStatus status);
    void showSnackbar(boolean fatal, String... moreActions);
    void showMessage(String title, String message);
    void setRefreshing(Boolean refreshing);
    void showChoices(boolean undoable, String... choices);
    void sendEvent(String... pairs);
    void dismissDialog();
}
