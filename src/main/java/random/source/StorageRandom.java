package random.source;

import java.util.Random;

import util.Checks;

public final class StorageRandom extends RandomBase {

    public final RandomStorage storage = new RandomStorage();

    @Override
    public Random getRandom() {
        Object obj = storage.get();
        Checks.checkNotNull(obj, "implStorage.get()");
        // The storage must hold a Random instance, or this cast throws.
        return (Random) obj;
    }
}
