/*
 * Holds one Android Drawable plus an index that defaults to -1, and passes mutate through to it.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public class DrawableWrapper extends DrawableBase {

    public Drawable drawable;
    public int index = -1;

    public DrawableWrapper(Drawable d) {
        drawable = d;
    }

    @Override
    public Drawable mutate() {
        // Keeps whatever mutate returns as the wrapped drawable, then returns this wrapper, not
        // the inner drawable.
        drawable = drawable.mutate();
        return this;
    }
}
