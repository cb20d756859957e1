/*
 * A Drawable that draws nothing, ignores alpha and color filters, and always reports translucent
 * opacity; getTintList throws a NullPointerException because it throws null.
 */
package ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class TintedDrawable extends Drawable implements androidx.core.graphics.drawable.TintAwareDrawable {
    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT tells callers the drawable may have partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    public ColorStateList getTintList() {
        throw null;
    }
}
