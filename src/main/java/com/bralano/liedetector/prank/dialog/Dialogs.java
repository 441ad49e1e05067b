/*
 * Loading is built with no title and a lone ProgressBar, and must be opened with open() for
 * cancelable to take effect.
 */
package com.bralano.liedetector.prank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Dialogs that the screens share.
 */
public class Dialogs {

    /**
     * A modal spinner over an activity while an ad is awaited. cancelable, set before open(),
     * decides whether Back or a touch outside may close it.
     */
    public static class Loading extends Dialog {

        public boolean cancelable = true;

        public Loading(Activity activity) {
            super(activity);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(new ProgressBar(activity));
        }

        public void open() {
            // cancelable is read only here, so a change after open() waits for the next open().
            setCancelable(cancelable);
            setCanceledOnTouchOutside(cancelable);
            show();
        }

        public void close() {
            // close() does nothing on a dialog that is not showing.
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
