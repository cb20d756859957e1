package gallalor.lotcaster;

import android.graphics.drawable.Drawable;

import app.history.LottoHistory;
import app.history.DrawRecord;

import java.util.Calendar;

/**
 * Shows the day's record on the main thread. The view is checked before every use because resetAll
 * can clear it in the meantime.
 */
public class ShowPredictionsTask implements Runnable {
    public final RefreshTask refreshTask;
    public final LottoHistory history;

    public ShowPredictionsTask(RefreshTask refreshTask, LottoHistory history) {
        this.refreshTask = refreshTask;
        this.history = history;
    }

    @Override
    public void run() {
        DrawRecord current = refreshTask.lotcaster.getPrediction(refreshTask.day);

        if (current != null) {

            if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                Lotcaster.viewOf(refreshTask.lotcaster).showProgress();
            }
            // A holiday skip shows only the hold message and nothing else.
            if (current.hasHolidaySkip()) {
                if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                    Lotcaster.viewOf(refreshTask.lotcaster).showMessage(current.getHolidaySkipText(), "Lotcaster services are on hold for TODAY...");
                }
            } else {
                Calendar target = Calendar.getInstance();
                target.setTimeInMillis(current.dateInMilleseconds);
                Object[] dayLabels = refreshTask.lotcaster.getDayLabelAndDrawable(target.get(Calendar.DAY_OF_WEEK), 725);
                final int shift;

                // Monday, Tuesday and Thursday get a shift of 50, the same as updateTodayView;
                // every other day, including unexpected values, gets 0.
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
                if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                    Lotcaster.viewOf(refreshTask.lotcaster).showNotification(
                            current.dateInMilleseconds,
                            shift,
                            (Drawable) dayLabels[1],
                            (String) dayLabels[0],
                            null
                    );
                }
                boolean hasPrediction = current.hasPrediction();
                boolean hasNumbers = current.hasWinningNumbers() || current.hasMachineNumbers();
                // With no earlier history, every record counts as better.
                boolean isBetter = history == null || Lotcaster.isBetterPrediction(refreshTask.lotcaster, history.getRecord(refreshTask.day), current); //do we have a better prediction

                // loaded is true only while a prediction exists and no draw numbers are in yet.
                Lotcaster.setLoadedFlag(refreshTask.lotcaster, hasPrediction && hasNumbers == false);

                if (isBetter) {
                    if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                        Lotcaster.viewOf(refreshTask.lotcaster).hideProgress();
                    }
                }
                if (hasPrediction) {
                    if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                        Lotcaster.viewOf(refreshTask.lotcaster).showDialog(refreshTask.isForceRefresh && Lotcaster.loadedOf(refreshTask.lotcaster), current.getPrediction().split("\\s+"));
                    }
                }
                // Numbers are shown only while the receiver is still running; otherwise the status
                // text is shown instead.
                if (hasNumbers && Lotcaster.receiverRunningOf(refreshTask.lotcaster)) {

                    String[] winningNumbersRaw = new String[0];
                    String[] machineNumbersRaw = new String[0];
                    if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                        if (current.hasWinningNumbers()) {
                            winningNumbersRaw = current.getWinningNumbers().split("\\s+");
                            Lotcaster.viewOf(refreshTask.lotcaster).showChoices(refreshTask.isForceRefresh, winningNumbersRaw);
                        }
                    }
                    if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                        if (current.hasMachineNumbers()) {

                            machineNumbersRaw = current.getMachineNumbers().split("\\s+");
                            Lotcaster.viewOf(refreshTask.lotcaster).showSnackbar(refreshTask.isForceRefresh, machineNumbersRaw);
                        }
                    }
                    // Winning numbers [a, b] and machine numbers [c] give [b, a, c]: each group
                    // reversed, winning numbers first.
                    String[] allNumbers = new String[winningNumbersRaw.length + machineNumbersRaw.length];
                    int offset = allNumbers.length - 1;

                    for (String lastWinningNumber : machineNumbersRaw) {
                        allNumbers[offset--] = lastWinningNumber; // append in reverse
                    }
                    for (String lastMachinepickNumber : winningNumbersRaw) {
                        allNumbers[offset--] = lastMachinepickNumber; // append in reverse
                    }
                    if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                        Lotcaster.viewOf(refreshTask.lotcaster).sendEvent(allNumbers);
                    }

                } else {
                    if (Lotcaster.viewOf(refreshTask.lotcaster) != null) {
                        Lotcaster.viewOf(refreshTask.lotcaster).showStatus(current.getStatus());
                    }
                }
            }
        } else {
            // No record for the day: the message is shown, and the earlier history is restored if
            // none is held.
            Lotcaster.showPredictionsFor(refreshTask.lotcaster, "Predictions not ready.. \n Try again later.", refreshTask.isForceRefresh, history);
        }
    }

}
