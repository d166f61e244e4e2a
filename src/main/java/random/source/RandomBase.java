/*
 * Turns a supplied java.util.Random into a RandomSource by sending nextInt to getRandom.
 */
package random.source;

import java.util.Random;

public abstract class RandomBase extends RandomSource {

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    public abstract Random getRandom();
}
