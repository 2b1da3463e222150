/*
 * A fixed array of twelve attribute resource ids; code that reads it by index depends on this
 * order.
 */
package attrs;

public final class ThemeAttrs {
    public static final int[] styleableIds = new int[] {
            16842948,
            16842987,
            16842993,
            2130968977,
            2130968978,
            2130968979,
            2130968980,
            2130968981,
            2130969110,
            2130969386,
            2130969434,
            2130969445
    };
}
