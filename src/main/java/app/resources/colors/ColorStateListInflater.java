/*
 * Builds a ColorStateList from a selector XML resource. createFromXml moves the parser to the root
 * start tag and hands off to createFromXmlElement, which walks the direct item children. For each
 * item it resolves the color, recursing into a referenced XML color resource and taking its
 * default color. It then scales the alpha, may replace the lightness with a requested L*, and
 * turns every other attribute into a state specifier. Colors and specs sit in two parallel arrays
 * in item order, which grow together and are trimmed for the ColorStateList constructor.
 */
package app.resources.colors;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.cyneren.acescreen.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.core.math.MathUtils;
import app.os.BuildChecks;
import app.res.Styleables;

/**
 * Inflates color state lists from XML resources.
 */
public final class ColorStateListInflater {

    /**
     * One TypedValue per thread, created on first use, so resolving color references does not
     * allocate for every item, and inflations on different threads never share one.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE_CACHE =
            new ThreadLocal<>();

    /**
     * The attribute set is a view over the same parser, so it always reflects whichever element
     * the parser currently sits on.
     */
    public static ColorStateList createFromXml(
            Resources r, XmlPullParser parser, Resources.Theme theme
    ) throws
            IOException,
            XmlPullParserException {
        final AttributeSet attrs = Xml.asAttributeSet(
                parser);
        int type;

        // Parse out the root element
        while ((type = parser.next()) != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }

        // Reaching END_DOCUMENT before any start tag means there is no root element, as in an
        // empty file, so this throws instead of returning an empty list.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException(
                    "No start tag found");
        }

        return createFromXmlElement(r, parser, attrs, theme);
    }

    /**
     * The parser must sit on the root start tag, and that tag must be selector. Items are kept in
     * document order, and ColorStateList uses the first spec that matches, so an item with no
     * state attributes placed early shadows every later item.
     */
    public static ColorStateList createFromXmlElement(
            Resources r, XmlPullParser parser,
            AttributeSet attrs,
            Resources.Theme theme
    ) throws
            XmlPullParserException,
            IOException {
        int color = 0xFFFF00FF;
        final String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(
                    parser.getPositionDescription() +
                            ": invalid color state list tag " + name
            );
        }

        int type;
        // This is the depth of selector's direct children. Deeper elements are skipped, and an end
        // tag above this depth is selector's own closing tag, which ends the loop.
        final int depth = parser.getDepth() + 1;

        // Loop through the items
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            final int currDepth = parser.getDepth();
            if (currDepth < depth && type == XmlPullParser.END_TAG) {
                break;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            // Only item elements that are direct children count; other elements and anything
            // nested inside an item are ignored.
            if (currDepth > depth || !parser.getName().equals("item")) {
                continue;
            }

            final TypedArray a;

            if (theme == null) {
                a = r.obtainAttributes(attrs,
                        Styleables.COLOR_STATE_LIST_ITEM);
            } else {
                a = theme.obtainStyledAttributes(
                        attrs, Styleables.COLOR_STATE_LIST_ITEM, 0, 0);
            }

            // Extract the color and state specified
            // by this item.
            color = 0xFFFF00FF;
            // A color given as a resource reference yields its id here; a literal color yields -1
            // and is read directly.
            final int colorRes = a.getResourceId(0, -1);
            if (colorRes != -1) {
                TypedValue value = TYPED_VALUE_CACHE.get();
                if (value == null) {
                    TYPED_VALUE_CACHE.set(
                            value = new TypedValue()
                    );
                }

                r.getValue(colorRes, value, true);
                // A reference that resolves to something other than a color integer, such as
                // another selector XML, is inflated recursively and its default color is used. If
                // that throws for any reason, the attribute is read as a plain color instead.
                if (value.type < TypedValue.TYPE_FIRST_COLOR_INT ||
                        value.type > TypedValue.TYPE_LAST_COLOR_INT) {
                    try {
                        color = createFromXml(r,
                                r.getXml(colorRes),
                                theme).getDefaultColor();
                    } catch (Exception e) {
                        color = a.getColor(0, 0xFFFF00FF);
                    }
                } else {
                    color = a.getColor(0, 0xFFFF00FF);
                }
            } else {
                color = a.getColor(0, 0xFFFF00FF);
            }

            // The alpha multiplier comes from index 1 if present, otherwise from index 3,
            // otherwise 1.0, which leaves the color's alpha untouched.
            float alpha = 1.0f;
            if (a.hasValue(1)) {
                alpha = a.getFloat(1, 1.0f);
            } else if (a.hasValue(3)) {
                alpha = a.getFloat(3, 1.0f);
            }

            // Index 2 is read only when the framework check passes and it has a value; otherwise
            // index 4 is read. -1 means not set, and any value outside 0..100 is treated the same
            // way below.
            float lStar = -1;
            if (BuildChecks
                    .supportsFrameworkLStar() &&
                    a.hasValue(2)) {
                lStar = a.getFloat(2, -1);
            } else {
                lStar = a.getFloat(4, -1);
            }

            a.recycle();

            // Parse all unrecognized attributes
            // as state specifiers.
            int j = 0;
            // Every attribute outside the recognized set becomes one state entry. j counts these
            // entries, so stateSpec may be longer than needed until it is trimmed.
            final int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            for (int i = 0; i < numAttrs; i++) {
                final int stateResId = attrs.getAttributeNameResource(i);
                // Color, alpha and lStar are recognized attributes, not states.
                if (stateResId != android.R.attr.color
                        && stateResId != android.R.attr.alpha
                        && stateResId != R.attr.alpha
                        && stateResId != R.attr.lStar
                        && stateResId != android.R.attr.lStar) {
                    // A true state is stored as the attribute id and a false one as its negation.
                    // For example, a state set to "false" becomes -id, meaning that state must be
                    // absent.
                    stateSpec[j++] = attrs.getAttributeBooleanValue(i, false) ?
                            stateResId : -stateResId;
                }
            }
            stateSpec = StateSet.trimStateSet(stateSpec, j);

            final boolean hasLstar = lStar >= 0 && lStar <= 100;
            if (alpha != 1.0f || hasLstar) {
                // Rounds to nearest and clamps to 0..255. An opaque color with alpha 0.5 gives
                // 255*0.5+0.5 = 128, so the alpha byte becomes 0x80.
                final int alphaMod = MathUtils.clamp((int) (Color.
                        alpha(color) * alpha + .5f), 0, 255);
                // The label lets a match in the first chroma round jump past the search; the alpha
                // merge after this block still runs.
                applyLStar:
                if (hasLstar) {
                    final CamColor baseCam = CamColor.fromColor(color);
                    final float baseHue = baseCam.hue;
                    float highChroma = baseCam.chroma;
                    final ViewingConditions conditions = ViewingConditions.DEFAULT;
                    // Colors with chroma under 1, or an L* that rounds to 0 or 100, skip the
                    // search and take the plain L* color.
                    if (!(highChroma < 1.0)
                            && !(Math.round(lStar) <= 0.0)
                            && !(Math.round(lStar) >= 100.0)) {
                        final float hue = baseHue < 0.0f ? 0.0f : Math.min(360.0f, baseHue);
                        float lowChroma = 0.0f;
                        float chroma = highChroma;
                        CamColor bestCam = null;
                        boolean firstRound = true;
                        // Bisect the chroma and, for each chroma, the lightness
                        // until a color close to the requested L* is found.
                        while (Math.abs(lowChroma - highChroma) >= 0.4f) {
                            // Each chroma round runs a fresh bisection of J from 0 to 100. The
                            // round's result is the last candidate that passed both tests.
                            float bestLStarDiff = 1000.0f;
                            float lowJ = 0.0f;
                            float highJ = 100.0f;
                            float bestDistance = 1000.0f;
                            CamColor roundCam = null;
                            // The loop stops once the J interval is 0.01 or narrower, which takes
                            // 14 halvings of the initial 100.
                            while (Math.abs(lowJ - highJ) > 0.01f) {
                                final float midJ = (highJ - lowJ) / 2.0f + lowJ;
                                final int candidate = CamColor.fromJch(midJ, chroma, hue)
                                        .viewed(ViewingConditions.DEFAULT);
                                final float red = CamUtils.linearized(Color.red(candidate));
                                final float green = CamUtils.linearized(Color.green(candidate));
                                final float blue = CamUtils.linearized(Color.blue(candidate));
                                // The middle row of SRGB_TO_XYZ weights linear RGB into Y, scaled
                                // to 0..1. L* then uses the linear segment below the threshold and
                                // the cube-root segment above it.
                                final float[][] matrix = CamUtils.SRGB_TO_XYZ;
                                final float redPart = red * matrix[1][0];
                                final float greenPart = green * matrix[1][1] + redPart;
                                final float y = (blue * matrix[1][2] + greenPart) / 100.0f;
                                final float candidateLStar;
                                if (y <= 0.008856452f) {
                                    candidateLStar = y * 903.2963f;
                                } else {
                                    candidateLStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                }
                                final float lStarDiff = Math.abs(lStar - candidateLStar);
                                // A candidate within 0.2 of the target L* is rebuilt from its own
                                // lightness and chroma with the target hue. It is accepted if the
                                // J*, a*, b* distance between the two, raised to 0.63 and scaled
                                // by 1.41, is at most 1.
                                if (lStarDiff < 0.2f) {
                                    final CamColor candidateCam = CamColor.fromColor(candidate);
                                    final CamColor requestedCam = CamColor.fromJch(
                                            candidateCam.lightness, candidateCam.chroma, hue);
                                    final float dJ = candidateCam.jStar - requestedCam.jStar;
                                    final float dA = candidateCam.aStar - requestedCam.aStar;
                                    final float dB = candidateCam.bStar - requestedCam.bStar;
                                    final float distance = (float) (Math.pow(
                                            Math.sqrt(dB * dB + (dA * dA + dJ * dJ)), 0.63) * 1.41);
                                    if (distance <= 1.0f) {
                                        bestDistance = distance;
                                        bestLStarDiff = lStarDiff;
                                        roundCam = candidateCam;
                                    }
                                }
                                // bestLStarDiff starts at 1000, so this early exit is only
                                // possible after an exact match.
                                if (bestLStarDiff == 0.0f && bestDistance == 0.0f) {
                                    break;
                                }
                                // A candidate darker than the target raises the lower J bound;
                                // otherwise the upper bound drops.
                                if (candidateLStar < lStar) {
                                    lowJ = midJ;
                                } else {
                                    highJ = midJ;
                                }
                            }
                            // At full base chroma, a match is used at once. Otherwise the chroma
                            // bisection starts at the midpoint between 0 and the base chroma.
                            if (firstRound) {
                                if (roundCam != null) {
                                    color = roundCam.viewed(conditions);
                                    break applyLStar;
                                }
                                chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                                firstRound = false;
                            } else {
                                // A round with no match lowers the chroma ceiling. A match is kept
                                // as the best so far and raises the floor, so the search settles
                                // on the highest chroma that matched, to within 0.4.
                                if (roundCam == null) {
                                    highChroma = chroma;
                                } else {
                                    bestCam = roundCam;
                                    lowChroma = chroma;
                                }
                                chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                            }
                        }
                        // If no reduced chroma matched, the color is built from L* alone.
                        if (bestCam == null) {
                            color = CamUtils.colorFromLStar(lStar);
                        } else {
                            color = bestCam.viewed(conditions);
                        }
                    } else {
                        color = CamUtils.colorFromLStar(lStar);
                    }
                }
                // Keeps the RGB just computed and replaces its alpha byte with alphaMod, which was
                // derived from the item's original color.
                color = (color & 0x00FFFFFF) | (alphaMod << 24);
            }

            // Both arrays double when full: from the initial 20, the 21st item grows them to 40.
            // The size-8 branch applies only when the count is 4 or fewer.
            final int newSize = listSize + 1;
            if (newSize > colorList.length) {
                final int[] grownColors = new int[listSize <= 4 ? 8 : listSize * 2];
                System.arraycopy(colorList, 0, grownColors, 0, listSize);
                colorList = grownColors;
            }
            colorList[listSize] = color;
            if (newSize > stateSpecList.length) {
                final int[][] grownSpecs = (int[][]) Array.newInstance(
                        stateSpecList.getClass().getComponentType(),
                        listSize <= 4 ? 8 : listSize * 2);
                System.arraycopy(stateSpecList, 0, grownSpecs, 0, listSize);
                stateSpecList = grownSpecs;
            }
            stateSpecList[listSize] = stateSpec;
            listSize = newSize;
        }

        // Copies into arrays sized exactly to the item count, so a selector without items gives an
        // empty list.
        final int[] colors = new int[listSize];
        final int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);

        return new ColorStateList(stateSpecs, colors);
    }

}// end of class ColorStateListInflater
