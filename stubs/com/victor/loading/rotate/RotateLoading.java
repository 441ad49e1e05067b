// Stand-in for the RotateLoading spinner library, which can't be had here: a ProgressBar that
// start() shows spinning and stop() hides.
package com.victor.loading.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class RotateLoading extends ProgressBar {

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        setVisibility(View.GONE);
    }
}
