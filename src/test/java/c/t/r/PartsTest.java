/*
 * Robolectric tests of small helpers, each driving the code by hand. The main looper is idled
 * explicitly, and the serial test collects handed runnables in a list instead of running them, so
 * it can run them one at a time and count hand-offs.
 */
package c.t.r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.drawable.DrawableWrapper;

import c.t.r.q.m.b_2;
import c.t.r.r.a_2;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Task executor, constraint check and DrawableWrapper.mutate(). */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void mainExecutorRunsOnMainLooper() {
        List<Boolean> ran = new ArrayList<>();
        // Runnable::run runs whatever it is given at once, so the empty list at the next check
        // cannot come from this argument.
        new b_2(Runnable::run).c.execute(() -> ran.add(Looper.myLooper() == Looper.getMainLooper()));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), ran);
    }

    @Test
    public void serialExecutorHandsOnOneAtATimeInOrder() {
        // handed::add records each runnable without running it, so the test chooses when each one
        // runs.
        List<Runnable> handed = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        b_2 executor = new b_2(handed::add);
        executor.a.execute(() -> ran.add("1"));
        executor.a.execute(() -> {
            throw new IllegalStateException();
        });
        executor.a.execute(() -> ran.add("3"));
        // Three commands are queued, but only one is handed on before the first has run.
        assertEquals(1, handed.size());
        handed.get(0).run();
        assertEquals(2, handed.size());
        // The second command throws, yet running it still hands on the third, so an exception does
        // not stall the queue.
        assertThrows(IllegalStateException.class, () -> handed.get(1).run());
        handed.get(2).run();
        // Only "1" and "3" are recorded, because the second command threw before adding anything.
        assertEquals(List.of("1", "3"), ran);
    }

    @Test
    public void constraintCheckRetriesOrFollowsTheFuture() throws Exception {
        ConstraintTrackingWorker unmet = new ConstraintTrackingWorker();
        unmet.mAreConstraintsUnmet = true;
        // The future given here is never set; "retry" is the value the stub's setFutureRetry()
        // writes.
        new a_2(unmet, SettableFuture.create()).run();
        assertEquals("retry", unmet.mFuture.get());

        ConstraintTrackingWorker met = new ConstraintTrackingWorker();
        SettableFuture<Object> work = SettableFuture.create();
        new a_2(met, work).run();
        // With constraints met, the worker's future stays open until the given future settles,
        // then takes its value.
        assertFalse(met.mFuture.isDone());
        work.set("done");
        assertEquals("done", met.mFuture.get());
    }

    @Test
    public void wrapperMutatesInnerDrawableAndReturnsItself() {
        ColorDrawable shared = new ColorDrawable(Color.RED);
        // A drawable made from the same ConstantState shares that state until mutated, so without
        // mutate() setting blue would turn shared blue too.
        DrawableWrapper wrapper = new DrawableWrapper(shared.getConstantState().newDrawable());
        assertSame(wrapper, wrapper.mutate());
        ((ColorDrawable) wrapper.drawable).setColor(Color.BLUE);
        assertEquals(Color.RED, shared.getColor());
    }
}
