/*
 * Callback contract for a prediction becoming ready for a profile, and for a reset.
 */
package app.history;

 public interface PredictionListener {
    void onPredictionReady(UserProfile profile);

    void onReset();
}
