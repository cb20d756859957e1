/*
 * Main-thread task that shows the result of a refresh. It looks up the record for the task's day
 * and either shows a holiday notice or shows the day banner, sets the loaded flag, opens the
 * prediction dialog and presents any drawn numbers. The history captured before the refresh
 * decides whether the progress indicator is hidden, and is handed back to showMessage when no
 * record exists.
 */
package gallalor.lotcaster;

import android.graphics.drawable.Drawable;

import app.history.LottoHistory;
import app.history.DrawRecord;

import java.util.Calendar;

public class ShowPredictionsTask implements Runnable {
    public final RefreshTask refreshTask;
    public final LottoHistory history;

    public ShowPredictionsTask(RefreshTask refreshTask, LottoHistory history) {
        this.refreshTask = refreshTask;
        this.history = history;
    }

    @Override
    public void run() {
        // Looks up the record by the day of the month the refresh was started with.
        DrawRecord current = refreshTask.lotcaster.getPrediction(refreshTask.day);

        if (current != null) {

            if (refreshTask.lotcaster.getView() != null) {
                refreshTask.lotcaster.getView().showProgress();
            }
            if (current.hasHolidaySkip()) {
                if (refreshTask.lotcaster.getView() != null) {
                    refreshTask.lotcaster.getView().showMessage(current.getHolidaySkipText(), "Lotcaster services are on hold for TODAY...");
                }
            } else {
                Calendar target = Calendar.getInstance();
                target.setTimeInMillis(current.dateInMilleseconds);
                // Uses the same 725 scale as updateTodayView, so the banner image matches.
                Object[] dayLabelAndDrawable = refreshTask.lotcaster.getDayLabelAndDrawable(target.get(Calendar.DAY_OF_WEEK), 725);
                final int shift;

                switch (target.get(Calendar.DAY_OF_WEEK)) {

                    case Calendar.SUNDAY:
                    case Calendar.WEDNESDAY:
                    case Calendar.FRIDAY:
                    case Calendar.SATURDAY:
                    default:
                        shift = 0;
                        break;

                    case Calendar.MONDAY:
                    case Calendar.TUESDAY:
                    case Calendar.THURSDAY:
                        shift = 50;
                        break;
                }
                if (refreshTask.lotcaster.getView() != null) {
                    refreshTask.lotcaster.getView().showNotification(
                            current.dateInMilleseconds,
                            shift,
                            (Drawable) dayLabelAndDrawable[1],
                            (String) dayLabelAndDrawable[0],
                            null
                    );
                }
                boolean hasPrediction = current.hasPrediction();
                boolean hasNumbers = current.hasWinningNumbers() || current.hasMachineNumbers();
                // Without an earlier history the new record always counts as better.
                boolean isBetter = history == null || refreshTask.lotcaster.isBetter(history.getRecord(refreshTask.day), current); //do we have a better prediction

                // Loaded means a prediction exists but no draw numbers are in yet.
                refreshTask.lotcaster.loaded = hasPrediction && !hasNumbers;

                if (isBetter) {
                    if (refreshTask.lotcaster.getView() != null) {
                        refreshTask.lotcaster.getView().hideProgress();
                    }
                }
                if (hasPrediction) {
                    if (refreshTask.lotcaster.getView() != null) {
                        // The prediction is split on runs of whitespace, so "4 17  23" gives three
                        // entries; the first argument is true only for a forced refresh with
                        // loaded set.
                        refreshTask.lotcaster.getView().showDialog(refreshTask.isForceRefresh && refreshTask.lotcaster.loaded, current.getPrediction().split("\\s+"));
                    }
                }
                // Numbers are shown only while the receiver is running; otherwise the status text
                // is shown instead.
                if (hasNumbers && refreshTask.lotcaster.receiverRunning) {

                    String[] winningNumbersRaw = new String[0];
                    String[] machineNumbersRaw = new String[0];
                    if (refreshTask.lotcaster.getView() != null) {
                        if (current.hasWinningNumbers()) {
                            winningNumbersRaw = current.getWinningNumbers().split("\\s+");
                            refreshTask.lotcaster.getView().showChoices(refreshTask.isForceRefresh, winningNumbersRaw);
                        }
                    }
                    if (refreshTask.lotcaster.getView() != null) {
                        if (current.hasMachineNumbers()) {

                            machineNumbersRaw = current.getMachineNumbers().split("\\s+");
                            refreshTask.lotcaster.getView().showSnackbar(refreshTask.isForceRefresh, machineNumbersRaw);
                        }
                    }
                    String[] allNumbers = new String[winningNumbersRaw.length + machineNumbersRaw.length];
                    // Filled from the end: winning ["1","2"] and machine ["8","9"] give
                    // ["2","1","9","8"].
                    int offset = allNumbers.length - 1;

                    for (String machineNumber : machineNumbersRaw) {
                        allNumbers[offset--] = machineNumber; // append in reverse
                    }
                    for (String winningNumber : winningNumbersRaw) {
                        allNumbers[offset--] = winningNumber; // append in reverse
                    }
                    if (refreshTask.lotcaster.getView() != null) {
                        refreshTask.lotcaster.getView().sendEvent(allNumbers);
                    }

                } else {
                    if (refreshTask.lotcaster.getView() != null) {
                        refreshTask.lotcaster.getView().showStatus(current.getStatus());
                    }
                }
            }
        } else {
            // No record for the day: the message is shown and the earlier history is put back if
            // nothing is loaded.
            refreshTask.lotcaster.showMessage("Predictions not ready.. \n Try again later.", refreshTask.isForceRefresh, history);
        }
    }

}
