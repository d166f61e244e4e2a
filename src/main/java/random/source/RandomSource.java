package random.source;

import java.io.Serializable;

import util.Checks;

import platformrandom.PlatformRandomHolder;

public abstract class RandomSource {

    /**
     * Creating Default before platform works because DefaultRandom reads platform only inside
     * nextInt.
     */
    public static final DefaultRandom Default = new DefaultRandom(null);

    public static final RandomSource platform = PlatformRandomHolder.PlatformRandomStorage.defaultRandom();

    /**
     * Delegates to the platform random source.
     */
    public static final class DefaultRandom extends RandomSource implements Serializable {
        /**
         * The argument is ignored.
         */
        public DefaultRandom(Checks marker) {
        }

        @Override
        public int nextInt() {
            return platform.nextInt();
        }
    }

    public abstract int nextInt();
}
