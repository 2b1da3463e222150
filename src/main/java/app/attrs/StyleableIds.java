/*
 * Groups integer attribute identifier arrays as public constants, one array per widget kind:
 * button, chip, card, switch and toggle. Each array keeps its values in the order listed.
 */
package app.attrs;

public final class StyleableIds {
  public static final int[] MATERIAL_BUTTON_ATTRS =
      new int[] {
        16842960,
        2130968892,
        2130968946,
        2130968956,
        2130969106,
        2130969341,
        2130969342,
        2130969343,
        2130969344
      };

  public static final int[] CHIP_ATTRS =
      new int[] {16842755, 16843245, 2130968643, 2130969297};

  public static final int[] CARD_ATTRS =
      new int[] {16844014, 2130968587, 2130969243, 2130969626};

  public static final int[] SWITCH_ATTRS = new int[] {2130969447};

  public static final int[] TOGGLE_ATTRS = new int[] {16842753, 16842960};
}
