/*
 * Generic one-argument callback: apply maps a P1 to an R.
 */
package app.function;

public interface UnaryFunction<P1, R> {
    R apply(P1 p0);
}
