package g3;

/** Base class kept for its deprecated alias (legacy.LegacyAliasAlt); it has no behaviour of its own. */
public class c_2 {
}
