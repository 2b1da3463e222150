package legacy;

/** Base class kept for its deprecated alias (LegacyAlias); it has no behaviour of its own. */
public class AliasBase {
}
