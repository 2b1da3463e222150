/*
 * Deprecated empty subclass of AliasAltBase that adds no members.
 */
package legacy;

@Deprecated 
public class LegacyAliasAlt extends AliasAltBase {
}
