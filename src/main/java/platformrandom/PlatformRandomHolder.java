/*
 * Gives access to the platform random source through a static factory.
 */
package platformrandom;

import random.platform.DefaultRandomSource;
import random.source.RandomSource;

public class PlatformRandomHolder {

    public static class PlatformRandomStorage {
        /**
         * The platform random source.
         */
        public static RandomSource defaultRandom() {
            // Returns a new wrapper on every call; the randomness itself comes from the calling
            // thread's ThreadLocalRandom.
            return new DefaultRandomSource();
        }
    }
}
