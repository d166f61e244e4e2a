/*
 * Generic two-argument callback: combine maps a P1 and a P2 to an R.
 */
package app.function;

public interface BinaryFunction<P1, P2, R> {
    R combine(P1 p0, P2 p1);
}
