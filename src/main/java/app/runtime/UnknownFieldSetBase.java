package app.runtime;

/** The unknown fields a message carries; see {@link UnknownFieldSet} for the stored fields. */
public class UnknownFieldSetBase {
    /** Room for this many fields is made when a set is first created. */
    public static final int DEFAULT_SIZE = 8;
}
