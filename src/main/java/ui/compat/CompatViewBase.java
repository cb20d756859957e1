/*
 * Subclasses CircularRevealFrameLayout, exposing only the constructor that takes a Context.
 */
package ui.compat;

import android.content.Context;

public class CompatViewBase extends com.google.android.material.circularreveal.CircularRevealFrameLayout {
    public CompatViewBase(Context context) {
        super(context);
    }
}
