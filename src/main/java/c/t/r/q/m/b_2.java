/*
 * Bundles two executors: a wraps the executor passed to the constructor in h, and c posts each
 * command to Handler b so it runs on the main thread's looper.
 */
package c.t.r.q.m;

import android.os.Handler;
import android.os.Looper;

import c.t.r.q.h;

import java.util.concurrent.Executor;

public class b_2 implements a_2 {
    public final Executor c = new Executor() {
        public void execute(Runnable command) {
            b_2.this.b.post(command);
        }
    };
    public final Executor a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public b_2(Executor executor) {
        a = new h(executor);
    }
}
