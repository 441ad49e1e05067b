// Stand-in for WorkManager's ConstraintTrackingWorker with the members that c.t.r.r.a_2 uses,
// which the served class lacks under these names: g is the lock, h_2 whether the constraints are
// unmet, i the worker's result future, and b() settles it as "retry".
package androidx.work.impl.workers;

import com.google.common.util.concurrent.SettableFuture;

public class ConstraintTrackingWorker {
    public final Object g = new Object();
    public volatile boolean h_2;
    public final SettableFuture<Object> i = SettableFuture.create();

    public void b() {
        i.set("retry");
    }
}
