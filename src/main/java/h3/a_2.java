package h3;

/** Base class kept for its deprecated alias (legacy.LegacyAlias); it has no behaviour of its own. */
public class a_2 {
}
