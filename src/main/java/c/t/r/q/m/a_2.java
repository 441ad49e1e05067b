package c.t.r.q.m;

/**
 * The task executor's type.
 */
public interface a_2 {
}
