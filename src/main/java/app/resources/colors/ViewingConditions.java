package app.resources.colors;

/**
 * The surroundings a colour is seen in, as the CAM16 model needs them: the values derived once
 * from the white point, the adapting luminance, the background L* and the surround.
 */
final class ViewingConditions {
    /** sRGB viewing: D65 white, 200 / pi * Y(L* 50) / 100 adapting luminance, L* 50 background, average surround. */
    static final ViewingConditions DEFAULT = make(CamUtils.WHITE_POINT_D65,
            (float) (200.0f / Math.PI * CamUtils.yFromLStar(50.0f) / 100.0f), 50.0f, 2.0f, false);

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

    private ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD,
                              float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }

    static ViewingConditions make(float[] whitePoint, float adaptingLuminance, float backgroundLStar,
                                  float surround, boolean discountingIlluminant) {
        final float[][] m = CamUtils.XYZ_TO_CAM16RGB;
        final float[] xyz = whitePoint;
        final float rW = xyz[0] * m[0][0] + xyz[1] * m[0][1] + xyz[2] * m[0][2];
        final float gW = xyz[0] * m[1][0] + xyz[1] * m[1][1] + xyz[2] * m[1][2];
        final float bW = xyz[0] * m[2][0] + xyz[1] * m[2][1] + xyz[2] * m[2][2];
        final float f = 0.8f + surround / 10.0f;
        final float c = f >= 0.9f ? CamUtils.lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f)
                : CamUtils.lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        float d = discountingIlluminant ? 1.0f
                : f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        d = d > 1.0f ? 1.0f : Math.max(d, 0.0f);
        final float[] rgbD = {100.0f / rW * d + 1.0f - d, 100.0f / gW * d + 1.0f - d, 100.0f / bW * d + 1.0f - d};
        final float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        final float k4 = k * k * k * k;
        final float k4F = 1.0f - k4;
        final float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        final float n = CamUtils.yFromLStar(backgroundLStar) / whitePoint[1];
        final float z = 1.48f + (float) Math.sqrt(n);
        final float nbb = 0.725f / (float) Math.pow(n, 0.2);
        final float[] rgbAFactors = {
                (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42)};
        final float[] rgbA = {
                400.0f * rgbAFactors[0] / (rgbAFactors[0] + 27.13f),
                400.0f * rgbAFactors[1] / (rgbAFactors[1] + 27.13f),
                400.0f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f)};
        final float aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
        return new ViewingConditions(n, aw, nbb, nbb, c, f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }
}
