/*
 * Precomputes the CAM16 viewing parameters once, as the DEFAULT singleton read by CamColor; every
 * field is derived in the constructor from the D65 white and an L* 50 background.
 */
package app.resources.colors;

/**
 * The surroundings a colour is seen in, as the CAM16 model needs them. Only the default sRGB
 * viewing is used, so its values are derived once here.
 */
final class ViewingConditions {
    /** sRGB viewing: D65 white, 200 / pi * Y(L* 50) / 100 adapting luminance, L* 50 background, average surround. */
    static final ViewingConditions DEFAULT = new ViewingConditions();

    final float n;
    final float aw;
    final float nbb;
    final float ncb;
    final float c;
    final float nc;
    final float[] rgbD;
    final float fl;
    final float flRoot;
    final float z;

    private ViewingConditions() {
        final float[][] m = CamUtils.XYZ_TO_CAM16RGB;
        final float[] xyz = CamUtils.WHITE_POINT_D65;
        // The adapting luminance is 200 / pi times the relative luminance of an L* 50 grey, taken
        // on a 0 to 1 scale.
        final float adaptingLuminance = (float) (200.0f / Math.PI * CamUtils.yFromLStar(50.0f) / 100.0f);
        // The white point in cone space, used for the adaptation factors and for aw.
        final float rW = xyz[0] * m[0][0] + xyz[1] * m[0][1] + xyz[2] * m[0][2];
        final float gW = xyz[0] * m[1][0] + xyz[1] * m[1][1] + xyz[2] * m[1][2];
        final float bW = xyz[0] * m[2][0] + xyz[1] * m[2][1] + xyz[2] * m[2][2];
        // Average surround: F = Nc = 1, c = 0.69.
        nc = 1.0f;
        c = 0.69f;
        // D is the degree of adaptation, clamped into 0 to 1; rgbD blends full adaptation (100
        // over the white channel) with none (1) by D.
        float d = 1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f);
        d = d > 1.0f ? 1.0f : Math.max(d, 0.0f);
        rgbD = new float[]{100.0f / rW * d + 1.0f - d, 100.0f / gW * d + 1.0f - d, 100.0f / bW * d + 1.0f - d};
        // FL, the luminance adaptation factor, derived from k = 1 / (5 * LA + 1).
        final float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        final float k4 = k * k * k * k;
        final float k4F = 1.0f - k4;
        fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        flRoot = (float) Math.pow(fl, 0.25);
        // n is the background luminance relative to the white; z, nbb and ncb all follow from it.
        n = CamUtils.yFromLStar(50.0f) / xyz[1];
        z = 1.48f + (float) Math.sqrt(n);
        nbb = 0.725f / (float) Math.pow(n, 0.2);
        ncb = nbb;
        final float[] rgbAFactors = {
                (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42)};
        final float[] rgbA = {
                400.0f * rgbAFactors[0] / (rgbAFactors[0] + 27.13f),
                400.0f * rgbAFactors[1] / (rgbAFactors[1] + 27.13f),
                400.0f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f)};
        // aw is the white's achromatic response, the reference that CamColor.fromColor measures J
        // against.
        aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
    }
}
