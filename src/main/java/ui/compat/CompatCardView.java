/*
 * Subclasses CardView, exposing only the constructor that takes a Context.
 */
package ui.compat;

import android.content.Context;

public class CompatCardView extends androidx.cardview.widget.CardView {
    public CompatCardView(Context context) {
        super(context);
    }
}
