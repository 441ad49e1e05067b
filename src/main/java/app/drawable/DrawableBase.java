/*
 * Every Drawable callback is an empty body, so alpha and color filters are dropped unless a
 * subclass overrides them.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Gives its subclasses Drawable's abstract methods, so that they only hold what they add. It draws
 * nothing.
 */
public class DrawableBase extends Drawable {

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
        // TRANSLUCENT tells the framework that what lies behind may show through, so it never
        // treats this drawable as opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
