/*
 * Serializes commands on top of another executor by wrapping each one so that, when it ends, the
 * wrapper hands on the next from tasks. active holds the wrapper now handed on and is null only
 * when the queue has drained.
 */
package c.t.r.q;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Hands the commands it is given to executor one at a time, in order: the next only when the one
 * before has run.
 */
public class h implements Executor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;
    public Runnable active;

    public h(Executor executor) {
        this.executor = executor;
    }

    public synchronized void execute(final Runnable command) {
        tasks.add(new Runnable() {
            public void run() {
                try {
                    command.run();
                } finally {
                    // In finally, a command that throws still hands on the next one; without it
                    // every later command would wait forever.
                    scheduleNext();
                }
            }
        });
        // Start the chain only when idle; otherwise the running wrapper picks this command up when
        // it ends.
        if (active == null) {
            scheduleNext();
        }
    }

    /**
     * Hands on the next waiting command, if any.
     */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
