package app.strings;

/** String joining helpers. */
public final class StringConcat {
    private StringConcat() {
    }

    /** The three strings joined in order. */
    public static String concat(String first, String second, String third) {
        // A null argument is written as the text "null" rather than throwing.
        return first + second + third;
    }
}
