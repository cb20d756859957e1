/*
 * Declares two callbacks: one when settled, one on top/bottom offset changes.
 */
package ui.snackbar;

public interface SnackbarListener {
    void onSettled(int invalidType, int flags);

    void onOffsetChanged(int top, int bottom);
}
