package c.t.r.q;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Hands the commands it is given to b one at a time, in order: the next only when the one before
 * has run.
 */
public class h implements Executor {
    public final ArrayDeque<Runnable> a = new ArrayDeque<>();
    public final Executor b;
    public Runnable c;

    public h(Executor executor) {
        b = executor;
    }

    public synchronized void execute(final Runnable command) {
        a.add(new Runnable() {
            public void run() {
                try {
                    command.run();
                } finally {
                    d();
                }
            }
        });
        if (c == null) {
            d();
        }
    }

    /**
     * Hands on the next waiting command, if any.
     */
    public synchronized void d() {
        c = a.poll();
        if (c != null) {
            b.execute(c);
        }
    }
}
