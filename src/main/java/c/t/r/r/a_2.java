/*
 * Runnable that settles a ConstraintTrackingWorker's mFuture once innerFuture exists. Under the
 * worker's lock it calls setFutureRetry() when mAreConstraintsUnmet is set. Otherwise it passes
 * innerFuture to mFuture.setFuture, so the outer result follows the inner one.
 */
package c.t.r.r;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class a_2 implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture innerFuture;

    public a_2(ConstraintTrackingWorker worker, ListenableFuture innerFuture) {
        this.worker = worker;
        this.innerFuture = innerFuture;
    }


    public void run() {
        // Holding worker.mLock keeps the mAreConstraintsUnmet check and the chosen call from
        // interleaving with other holders.
        synchronized (this.worker.mLock) {
            if (this.worker.mAreConstraintsUnmet) {
                this.worker.setFutureRetry();
            } else {
                this.worker.mFuture.setFuture(this.innerFuture);
            }
        }
    }
}
