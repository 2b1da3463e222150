package app.resources.colors;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Colour-space helpers for the CAM16 colour appearance model (sRGB, XYZ and CIE L*), as in
 * AndroidX core's colour state list inflation.
 */
final class CamUtils {
    private CamUtils() {
    }

    /** XYZ to CAM16 cone responses. */
    static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** CAM16 cone responses back to XYZ. */
    static final float[][] CAM16RGB_TO_XYZ = {
            {1.86206786f, -1.01125463f, 0.14918677f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.04996444f}};

    /** The D65 white point, in XYZ with Y = 100. */
    static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** Linear sRGB (0-100) to XYZ. */
    static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    /** The opaque grey with the given L*: black below 1, white above 99. */
    static int colorFromLStar(float lStar) {
        // Near the ends the result is pure black or white instead of being computed.
        if (lStar < 1) {
            return 0xff000000;
        } else if (lStar > 99) {
            return 0xffffffff;
        }
        // CIE constants: e = 216 / 24389, about 0.008856, and kappa = 24389 / 27, about 903.3.
        final float e = 216.0f / 24389.0f;
        final float kappa = 24389.0f / 27.0f;
        final float fy = (lStar + 16.0f) / 116.0f;
        // Above L* 8 the cube is used; for example, L* 50 gives fy 66 / 116, about 0.569, and a
        // relative Y of about 0.184.
        final float yT = lStar > 8.0f ? fy * fy * fy : lStar / kappa;
        final float xzT = fy * fy * fy > e ? fy * fy * fy : (116.0f * fy - 16.0f) / kappa;
        // X and Z use the same relative value as Y, so the result is a neutral grey under D65.
        return ColorUtils.XYZToColor(xzT * WHITE_POINT_D65[0], yT * WHITE_POINT_D65[1], xzT * WHITE_POINT_D65[2]);
    }

    /** The relative luminance Y (0-100) of the given L*. */
    static float yFromLStar(float lStar) {
        if (lStar > 8.0f) {
            return (float) Math.pow((lStar + 16.0) / 116.0, 3) * 100.0f;
        }
        // Linear branch for dark values; for example, L* 8 gives 8 / 903.3 * 100, about 0.886.
        return lStar / (24389.0f / 27.0f) * 100.0f;
    }

    /** An 8-bit sRGB channel made linear, on a 0-100 scale. */
    static float linearized(int rgbComponent) {
        float normalized = rgbComponent / 255.0f;
        // The sRGB transfer curve; for example, channel 128 becomes 0.502 and then about 21.6 on
        // the 0 to 100 scale.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /** The colour's XYZ coordinates (Y from 0 to 100). */
    static float[] xyzFromColor(int color) {
        // Only red, green and blue are read, so alpha never affects the result.
        final float r = linearized(Color.red(color));
        final float g = linearized(Color.green(color));
        final float b = linearized(Color.blue(color));
        final float[][] m = SRGB_TO_XYZ;
        return new float[]{
                r * m[0][0] + g * m[0][1] + b * m[0][2],
                r * m[1][0] + g * m[1][1] + b * m[1][2],
                r * m[2][0] + g * m[2][1] + b * m[2][2]};
    }
}
