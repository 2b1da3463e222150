package randombase;

import java.util.Random;

/**
 * A source of random numbers backed by a java.util.Random that subclasses choose (for example
 * the calling thread's own generator).
 */
public abstract class RandomSourceBase {
    /**
     * Subclasses decide whether this returns a shared or a per-thread generator.
     */
    public abstract Random getRandom();
}
