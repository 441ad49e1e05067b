package c.t.r.r;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class a_2 implements Runnable {
    public final ConstraintTrackingWorker c;
    public final ListenableFuture b;

    public a_2(ConstraintTrackingWorker worker, ListenableFuture completer) {
        this.c = worker;
        this.b = completer;
    }


    public void run() {
        // Holding c.g keeps the h_2 check and the chosen call from interleaving with other
        // holders.
        synchronized (this.c.g) {
            if (this.c.h_2) {
                this.c.b();
            } else {
                this.c.i.setFuture(this.b);
            }
        }
    }
}
