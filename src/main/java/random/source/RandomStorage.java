/*
 * Gives each thread its own lazily created java.util.Random, so threads never share a generator.
 */
package random.source;

import java.util.Random;

/**
 * Holds one java.util.Random per thread; get() gives the calling thread's.
 */
public class RandomStorage extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
