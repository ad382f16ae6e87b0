package evvilia.composer;

import java.util.Random;

/** @ingroup composer
 * Random values for the composer and the randomizing of settings.
 */
public class RandomUtil {
    /**
     * One shared generator for the whole run.
     */
    private static final Random random = new Random();

    private RandomUtil() {
    }

    /** A random integer.
     * @param min lowest value, inclusive.
     * @param max highest value, exclusive.
     * @return the random value.
     */
    public static int getRandomInt(int min, int max) {
        // max must be greater than min, or Random.nextInt throws. (30, 220) gives 30..219.
        return min + random.nextInt(max - min);
    }

    /** A random element of an array.
     * @param values the array.
     * @return one of its elements.
     */
    public static Object getRandomFromArray(Object[] values) {
        // An empty array throws, since the bound is then 0.
        return values[getRandomInt(0, values.length)];
    }
}
