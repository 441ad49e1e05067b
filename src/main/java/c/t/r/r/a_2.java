package c.t.r.r;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class a_2 implements Runnable {
    public final ConstraintTrackingWorker c;
    public final d.b.c.a.a.a_2 b;

    public a_2(ConstraintTrackingWorker worker, d.b.c.a.a.a_2 completer) {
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
                this.c.i.m(this.b);
            }
        }
    }
}
