package app.system;

/**
 * Holds shared static state; starts as an empty package name and a zero timestamp until something
 * assigns them.
 */
public class LastShown {
    
    public static String packageName = "";
    public static long timestamp = 0;

}
