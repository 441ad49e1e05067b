// Stand-in for WorkManager's ConstraintTrackingWorker with the members that c.t.r.r.a_2 uses,
// which the served class keeps package-private: mLock is the lock, mAreConstraintsUnmet whether
// the constraints are unmet, mFuture the worker's result future, and setFutureRetry() settles it
// as "retry".
package androidx.work.impl.workers;

import com.google.common.util.concurrent.SettableFuture;

public class ConstraintTrackingWorker {
    public final Object mLock = new Object();
    public volatile boolean mAreConstraintsUnmet;
    public final SettableFuture<Object> mFuture = SettableFuture.create();

    public void setFutureRetry() {
        // This sets the plain string "retry", where WorkManager's worker sets
        // ListenableWorker.Result.retry().
        mFuture.set("retry");
    }
}
