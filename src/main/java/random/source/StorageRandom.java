/*
 * Supplies nextInt from the Random held in storage, which is checked to be non-null on each call
 * before use.
 */
package random.source;

import java.util.Random;

import util.Checks;

public final class StorageRandom extends RandomBase {

    public final RandomStorage storage = new RandomStorage();

    @Override
    public Random getRandom() {
        Random random = storage.get();
        Checks.checkNotNull(random, "implStorage.get()");
        return random;
    }
}
