/*
 * Supplies the calling thread's own ThreadLocalRandom as its Random, so threads never share one
 * generator.
 */
package app.random

import randombase.RandomSourceBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSourceBase() {

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
