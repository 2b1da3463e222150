package legacy;

/** Base class kept for its deprecated alias (LegacyAliasAlt); it has no behaviour of its own. */
public class AliasAltBase {
}
