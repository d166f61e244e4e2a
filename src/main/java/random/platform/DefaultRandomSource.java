/*
 * Backs RandomBase with the calling thread's generator.
 */
package random.platform;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.source.RandomBase;

/**
 * Draws from the calling thread's ThreadLocalRandom.
 */
public class DefaultRandomSource extends RandomBase {

    @Override
    public Random getRandom() {
        // The returned generator belongs to the calling thread and should not be handed to other
        // threads; ThreadLocalRandom cannot be seeded, and setSeed throws.
        return ThreadLocalRandom.current();
    }
}
