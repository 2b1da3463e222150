/*
 * Converts between opaque ARGB colours and CAM16 appearance values. fromColor runs a colour
 * forward through the model in ViewingConditions.DEFAULT and ends in fromJch, which adds the
 * CAM16-UCS coordinates. viewed runs the inverse steps to produce ARGB for given viewing
 * conditions. CamUtils supplies the matrices and sRGB linearization, and instances never change
 * after construction.
 */
package app.resources.colors;

import androidx.core.graphics.ColorUtils;

/**
 * A colour in the CAM16 colour appearance model: hue (degrees), chroma and lightness (J), plus its
 * CAM16-UCS coordinates (J*, a*, b*) for measuring colour distances.
 */
final class CamColor {
    final float hue;
    final float chroma;
    final float lightness;
    final float jStar;
    final float aStar;
    final float bStar;

    private CamColor(float hue, float chroma, float lightness, float jStar, float aStar, float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.jStar = jStar;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    /** The colour as seen in the default (sRGB) viewing conditions. */
    static CamColor fromColor(int color) {
        final ViewingConditions vc = ViewingConditions.DEFAULT;
        final float[] xyz = CamUtils.xyzFromColor(color);
        final float[][] m = CamUtils.XYZ_TO_CAM16RGB;
        // The XYZ values are multiplied row by row with the cone matrix to get the CAM16 responses
        // before adaptation.
        final float rT = xyz[0] * m[0][0] + xyz[1] * m[0][1] + xyz[2] * m[0][2];
        final float gT = xyz[0] * m[1][0] + xyz[1] * m[1][1] + xyz[2] * m[1][2];
        final float bT = xyz[0] * m[2][0] + xyz[1] * m[2][1] + xyz[2] * m[2][2];
        // Chromatic adaptation scales each channel by its factor precomputed in the viewing
        // conditions.
        final float rD = vc.rgbD[0] * rT;
        final float gD = vc.rgbD[1] * gT;
        final float bD = vc.rgbD[2] * bT;
        // The compression works on the absolute value, so negative responses are treated
        // symmetrically, and signum restores the sign on the next lines.
        final float rAF = (float) Math.pow(vc.fl * Math.abs(rD) / 100.0, 0.42);
        final float gAF = (float) Math.pow(vc.fl * Math.abs(gD) / 100.0, 0.42);
        final float bAF = (float) Math.pow(vc.fl * Math.abs(bD) / 100.0, 0.42);
        final float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        final float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        final float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        // The opponent dimensions a and b, plus u and p2, which feed the chroma and achromatic
        // terms.
        final float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        final float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
        final float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        final float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        final float atanDegrees = (float) Math.atan2(b, a) * 180.0f / (float) Math.PI;
        // atan2 yields -180 to 180 degrees, so negative angles move into 0 to 360; for example,
        // -30 becomes 330.
        final float hue = atanDegrees < 0 ? atanDegrees + 360.0f
                : atanDegrees >= 360 ? atanDegrees - 360.0f : atanDegrees;
        final float ac = p2 * vc.nbb;
        // Lightness J compares the achromatic response with the white's aw, so white itself gives
        // J = 100.
        final float j = 100.0f * (float) Math.pow(ac / vc.aw, vc.c * vc.z);
        // Hues below 20.14 are raised by 360 before the eccentricity term; for example, 10 becomes
        // 370.
        final float huePrime = hue < 20.14 ? hue + 360 : hue;
        final float eHue = 0.25f * (float) (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8);
        final float p1 = 50000.0f / 13.0f * eHue * vc.nc * vc.ncb;
        // For a grey, a = b = 0, so t is zero and the chroma is zero too.
        final float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        final float alpha = (float) Math.pow(t, 0.9) * (float) Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73);
        final float c = alpha * (float) Math.sqrt(j / 100.0);
        // Only J, C and h carry over, and fromJch recomputes M and the UCS coordinates in DEFAULT
        // conditions.
        return fromJch(j, c, hue);
    }

    /** The colour with the given lightness J, chroma and hue (degrees), in the default viewing conditions. */
    static CamColor fromJch(float j, float c, float h) {
        // Colourfulness M is the chroma times the fourth root of FL.
        final float m = c * ViewingConditions.DEFAULT.flRoot;
        final float hueRadians = h * (float) Math.PI / 180.0f;
        // J* compresses lightness; J = 100 maps to 1.7 * 100 / 1.7 = 100.
        final float jStar = (1.0f + 100.0f * 0.007f) * j / (1.0f + 0.007f * j);
        // M* is a log compression of M, and a* and b* place it at the hue angle, so a grey lands
        // at a* = b* = 0.
        final float mStar = 1.0f / 0.0228f * (float) Math.log(1.0 + 0.0228 * m);
        return new CamColor(h, c, j, jStar, mStar * (float) Math.cos(hueRadians), mStar * (float) Math.sin(hueRadians));
    }

    /** The ARGB colour (opaque) that shows this appearance in the given viewing conditions. */
    int viewed(ViewingConditions vc) {
        // When chroma or lightness is zero, alpha is set to zero, which skips dividing by sqrt(0)
        // for black.
        final float alpha = chroma == 0.0 || lightness == 0.0 ? 0.0f : chroma / (float) Math.sqrt(lightness / 100.0);
        final float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.0 / 0.9);
        final float hRad = hue * (float) Math.PI / 180.0f;
        final float eHue = 0.25f * (float) (Math.cos(hRad + 2.0) + 3.8);
        // Inverts the J formula to recover the achromatic response from the white's aw.
        final float ac = vc.aw * (float) Math.pow(lightness / 100.0, 1.0 / vc.c / vc.z);
        final float p1 = eHue * (50000.0f / 13.0f) * vc.nc * vc.ncb;
        final float p2 = ac / vc.nbb;
        final float hSin = (float) Math.sin(hRad);
        final float hCos = (float) Math.cos(hRad);
        // gamma is the opponent magnitude solved from t, p1 and p2; a and b are its projections on
        // the hue.
        final float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        final float a = gamma * hCos;
        final float b = gamma * hSin;
        final float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        final float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        final float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;
        // unadapt undoes the response compression, and dividing by rgbD undoes the chromatic
        // adaptation.
        final float rF = unadapt(rA, vc) / vc.rgbD[0];
        final float gF = unadapt(gA, vc) / vc.rgbD[1];
        final float bF = unadapt(bA, vc) / vc.rgbD[2];
        final float[][] m = CamUtils.CAM16RGB_TO_XYZ;
        return ColorUtils.XYZToColor(
                rF * m[0][0] + gF * m[0][1] + bF * m[0][2],
                rF * m[1][0] + gF * m[1][1] + bF * m[1][2],
                rF * m[2][0] + gF * m[2][1] + bF * m[2][2]);
    }

    private static float unadapt(float adapted, ViewingConditions vc) {
        // A response magnitude above 400 gives a negative ratio, which max clamps to 0.
        final float base = (float) Math.max(0, 27.13 * Math.abs(adapted) / (400.0 - Math.abs(adapted)));
        return Math.signum(adapted) * (100.0f / vc.fl) * (float) Math.pow(base, 1.0 / 0.42);
    }
}
