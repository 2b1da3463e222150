package app.system;

/**
 * Holds shared static state; starts as an empty text and a zero timestamp until something assigns
 * them.
 */
public class LastShown {
    
    public static String text = "";
    public static long timestamp = 0;

}
