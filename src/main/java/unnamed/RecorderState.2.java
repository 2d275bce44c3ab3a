package unnamed;

import android.opengl.GLES20;
import android.opengl.GLES30;
import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Generates a GLSL ES 3.10 shader pair from feature flags and links it. It binds the program's LUT
 * uniform blocks to the slots in uniformBlockBindings and appends the program's locations to
 * handles.
 */
public final class RecorderState {

    public final Integer[] uniformBlockBindings;

    public final LocationTable handles;

    public int frameWidth;
    public int frameHeight;

    /**
     * Builds a program from the flags and returns it. The fragment source is assembled piece by
     * piece, so each flag combination gives a different shader. The order of the pieces matters
     * because GLSL needs a function declared before it is called.
     */
    public final int createProgram(final boolean softclip,
                                   final boolean focusPeaking,
                                   final boolean zebra,
                                   final boolean falseColor,
                                   final boolean saturationC,
                                   final boolean skinC,
                                   final boolean wideSkinC) {

        String fragmentCode1 = "";
        // Focus peaking alone needs no LUT blocks, because only soft clip and the overlays read
        // them. The same test guards the block queries below, so the two must stay identical.
        if (!(softclip || falseColor || zebra || saturationC || skinC || wideSkinC)) {

            fragmentCode1 = "#version 310 es\n" +
                    "precision mediump float;\n" +
                    "precision lowp int;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform vec2 uTextureSize;\n";

        } else {

            // Both layouts declare the same member names except for the color and mode fields.
            // Here they are nine or two separate scalars; in the other form they are arrays. Every
            // later read of those fields branches on this flag, so the flag must not change while
            // this method runs. lutBlock0 and lutBlock6 exist in both layouts.
            if (CameraActivity.separateLutBlocks) {

                fragmentCode1 = "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "precision lowp int;\n" +
                        "uniform sampler2D sTexture;\n" +
                        "uniform vec2 uTextureSize;\n" +

            "uniform lutBlock0 {\n" +
                        "    float lutlinear[" + CameraActivity.lutSize  + "];\n" +
                              "};\n" +

            "uniform lutBlock1 {\n" +
                        "    float lutpoints[" + CameraActivity.lutSize  + "];\n" +
                            "};\n" +

            "uniform lutBlock2 {\n" +
                        "    float lutcolor0;\n" +
                        "    float lutcolor1;\n" +
                        "    float lutcolor2;\n" +
                        "    float lutcolor3;\n" +
                        "    float lutcolor4;\n" +
                        "    float lutcolor5;\n" +
                        "    float lutcolor6;\n" +
                        "    float lutcolor7;\n" +
                        "    float lutcolor8;\n" +
                        "};\n";

            fragmentCode1 = fragmentCode1 + ("uniform lutBlock3 {\n" +
                    "    float lutmode0;\n" +
                    "    float lutmode1;\n" +
                    "};\n") +
                          "uniform lutBlock4 {\n" +
                        "    float recpoints[" + CameraActivity.lutSize  + "];\n" +
                               "};\n" +

            "uniform lutBlock5 {\n" +
                        "    float reccolor0;\n" +
                        "    float reccolor1;\n" +
                        "    float reccolor2;\n" +
                        "    float reccolor3;\n" +
                        "    float reccolor4;\n" +
                        "    float reccolor5;\n" +
                        "    float reccolor6;\n" +
                        "    float reccolor7;\n" +
                        "    float reccolor8;\n" +
                        "};\n";

            fragmentCode1 = fragmentCode1 + "uniform lutBlock6 {\n" +
                        "    float linlutlinear[" + CameraActivity.lutSize  + "];\n" +
                               "};\n" +

            "uniform lutBlock7 {\n" +
                        "    float linlutpoints[" + CameraActivity.lutSize  + "];\n" +
                               "};\n" +

            "uniform lutBlock8 {\n" +
                        "    float linlutcolor0;\n" +
                        "    float linlutcolor1;\n" +
                        "    float linlutcolor2;\n" +
                        "    float linlutcolor3;\n" +
                        "    float linlutcolor4;\n" +
                        "    float linlutcolor5;\n" +
                        "    float linlutcolor6;\n" +
                        "    float linlutcolor7;\n" +
                        "    float linlutcolor8;\n" +
                        "};\n";

            fragmentCode1 = fragmentCode1 + ("uniform lutBlock9 {\n" +
                    "    float linlutmode0;\n" +
                    "    float linlutmode1;\n" +
                    "};\n") +
                         "uniform lutBlock10 {\n" +
                        "    float linrecpoints[" + CameraActivity.lutSize  + "];\n" +
                        "};\n" +

                "uniform lutBlock11 {\n" +
                        "    float linreccolor0;\n" +
                        "    float linreccolor1;\n" +
                        "    float linreccolor2;\n" +
                        "    float linreccolor3;\n" +
                        "    float linreccolor4;\n" +
                        "    float linreccolor5;\n" +
                        "    float linreccolor6;\n" +
                        "    float linreccolor7;\n" +
                        "    float linreccolor8;\n" +
                        "};\n";
            } else {

                // Single-block form: only lutBlock0 and lutBlock6 exist, so only binding slots 0
                // and 6 are used.
                fragmentCode1 = "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "precision lowp int;\n" +
                        "uniform sampler2D sTexture;\n" +
                        "uniform vec2 uTextureSize;\n" +
                        "uniform lutBlock0 {\n" +
                        "    float lutlinear[" + CameraActivity.lutSize + "];\n" +
                        "    float lutpoints[" + CameraActivity.lutSize + "];\n" +
                        "    float lutcolor[9];\n" + //color is a mat3x3
                        "    float lutmode[2];\n" +
                        "    float recpoints[" + CameraActivity.lutSize + "];\n" +
                        "    float reccolor[9];\n" +
                        "};\n" +
                        "uniform lutBlock6 {\n" +
                        "    float linlutlinear[" + CameraActivity.lutSize + "];\n" +
                        "    float linlutpoints[" + CameraActivity.lutSize + "];\n" +
                        "    float linlutcolor[9];\n" + //color is a mat3x3
                        "    float linlutmode[2];\n" +
                        "    float linrecpoints[" + CameraActivity.lutSize + "];\n" +
                        "    float linreccolor[9];\n" +
                        "};\n";
            }
        }

        // zebra takes priority over falseColor, matching the overlay function chosen further down.
        // mBottom and mTop are declared only when zebra is off.
        if (zebra) {

            fragmentCode1 += "uniform float mBottomLimit;\n";
            fragmentCode1 += "uniform float mTopLimit;\n";
        } else if (falseColor) {

            fragmentCode1 += "uniform float mBottom;\n";
            fragmentCode1 += "uniform float mTop;\n";
        }

        if (focusPeaking) {
            fragmentCode1 += "uniform float mStrength;\n";
        }

        // Rec. 709 luma weights, used by every overlay and by the focus peaking tint.
        fragmentCode1 += "in vec2 vTextureCoord;\n" +
                "out vec4 outColor;\n" +
                "vec2 topLeftCoord;\n" +
                "vec2 topRightCoord;\n" +
                "vec2 bottomLeftCoord;\n" +
                "vec2 bottomRightCoord;\n\n" +
                "const vec3 luminance = vec3(0.2126, 0.7152, 0.0722);\n";


        //Soft clipping and LUT lookup functions
        if (softclip) {

            // softSaturate maps x in [0, a] onto [0, 1] with a rounded knee and holds at 1 beyond
            // a. Here a = 1 + softness, with softness clamped to 0..0.1. With softness 0, b is 0
            // and the curve is just min(x, 1). softClipColor rescales around grey 0.2 so that 0
            // maps to -1 and 1 maps to +1, using scale 0.2 below grey and 0.8 above it. Above grey
            // the knee width comes from 1 - minRGB and below grey from maxRGB; for example, maxRGB
            // 1.1 gives 0.1. The lookups are per-channel nearest-entry tables whose entries are
            // added to the input. The index is round(clamp(v*(lutSize-1), 0, lutSize-1)), so with
            // lutSize 33 a value of 0.5 reads entry 16 and anything at or above 1.0 reads entry
            // 32. The index clamp keeps reads inside the arrays even where the input is not
            // clamped first, as in getLutValue. (lutSize - 1) is evaluated in Java and followed by
            // ".0" because GLSL ES has no implicit int-to-float conversion.
            fragmentCode1 += ("const float softness_scale = 0.1;\n" +
                    "vec3 softSaturate(vec3 x, vec3 a)\n"  +
                    "{\n" +
                    "    a = clamp(a, 0.0,softness_scale);\n" +
                    "    a = 1.0+a;\n" +
                    "    x = min(x, a);\n" +
                    "    vec3 b = (a-1.0)*sqrt(a/(2.0-a));\n" +
                    "    return 1.0 - (sqrt((x-a)*(x-a) + b*b) - b)/(sqrt(a*a+b*b)-b);\n" +
                    "}\n") +
                    "vec4 softClipColor(vec4 pixel)\n"  +
                    "{\n" +
                    "    vec3 color = pixel.xyz;\n" +
                    "    float grey = 0.2;\n" +
                    "    vec3 x = color-grey;\n" +
                    "    vec3 xsgn = sign(x);\n" +
                    "    vec3 xscale = 0.5 + xsgn*(0.5-grey);\n" +
                    "    x /= xscale;\n" +
                    "    float maxRGB = max(color.x, max(color.y, color.z));\n" +
                    "    float minRGB = min(color.x, min(color.y, color.z));\n" +
                    "    float softness_0 = maxRGB/(1.0+softness_scale)*softness_scale;\n" +
                    "    float softness_1 = (1.0-minRGB)/(1.0+softness_scale)*softness_scale;\n" +
                    "    vec3 softness = vec3(0.5)*(softness_0+softness_1 + xsgn*(softness_1 - softness_0));\n" +
                    "    return vec4(grey + xscale*xsgn*softSaturate(abs(x), softness),1.0);\n" +
                    "}\n" +

                    "vec3 getLutLinear(vec3 pixel){\n" +
                    "    vec3 xyz = clamp(pixel.xyz,0.0," + 1 + ".0);\n" +
                    "    int xi = int(round(clamp(xyz.x*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int yi = int(round(clamp(xyz.y*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int zi = int(round(clamp(xyz.z*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    return pixel.xyz"
                    + "+vec3(lutlinear[xi],lutlinear[yi],lutlinear[zi]);\n"
                    + "}\n" +
                    "vec4 getLutValue(vec3 pixel){\n" +
                    "    vec3 xyz = pixel;\n" +
                    "    int xi = int(round(clamp(xyz.x*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int yi = int(round(clamp(xyz.y*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int zi = int(round(clamp(xyz.z*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    return vec4(pixel.xyz"

                    + "+vec3(lutpoints[xi],lutpoints[yi],lutpoints[zi]),1.0);\n"
                    + "}\n" +
                    "vec3 getLinLutLinear(vec3 pixel){\n" +
                    "    vec3 xyz = clamp(pixel.xyz,0.0," + (1) + ".0);\n" +
                    "    int xi = int(round(clamp(xyz.x*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int yi = int(round(clamp(xyz.y*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int zi = int(round(clamp(xyz.z*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    return pixel.xyz"

                    + "+vec3(linlutlinear[xi],linlutlinear[yi],linlutlinear[zi]);\n"
                    + "}\n";

            if (CameraActivity.separateLutBlocks) {

                // Row-major 3x3 matrix built from nine scalars, e.g. out.x = c0*r + c1*g + c2*b.
                // The array form below uses the same order.
                fragmentCode1 += "vec3 getLutColor(vec3 pixel){\n" +
                        "    vec3 xyz = pixel;\n" +
                        "    xyz.x = lutcolor0*pixel.x + lutcolor1*pixel.y + lutcolor2*pixel.z;\n" +
                        "    xyz.y = lutcolor3*pixel.x + lutcolor4*pixel.y + lutcolor5*pixel.z;\n" +
                        "    xyz.z = lutcolor6*pixel.x + lutcolor7*pixel.y + lutcolor8*pixel.z;\n" +
                        "  return xyz;\n}\n" +

                        "vec3 getLinLutColor(vec3 pixel){\n" +
                        "    vec3 xyz = pixel;\n" +
                        "    xyz.x = linlutcolor0*pixel.x + linlutcolor1*pixel.y + linlutcolor2*pixel.z;\n" +
                        "    xyz.y = linlutcolor3*pixel.x + linlutcolor4*pixel.y + linlutcolor5*pixel.z;\n" +
                        "    xyz.z = linlutcolor6*pixel.x + linlutcolor7*pixel.y + linlutcolor8*pixel.z;\n" +
                        "  return xyz;\n}\n";

            } else {

                fragmentCode1 += "vec3 getLutColor(vec3 pixel){\n" +
                        "    vec3 xyz = pixel;\n" +
                        "    xyz.x = lutcolor[0]*pixel.x + lutcolor[1]*pixel.y + lutcolor[2]*pixel.z;\n" +
                        "    xyz.y = lutcolor[3]*pixel.x + lutcolor[4]*pixel.y + lutcolor[5]*pixel.z;\n" +
                        "    xyz.z = lutcolor[6]*pixel.x + lutcolor[7]*pixel.y + lutcolor[8]*pixel.z;\n" +
                        "  return xyz;\n}\n" +

                        "vec3 getLinLutColor(vec3 pixel){\n" +
                        "    vec3 xyz = pixel;\n" +
                        "    xyz.x = linlutcolor[0]*pixel.x + linlutcolor[1]*pixel.y + linlutcolor[2]*pixel.z;\n" +
                        "    xyz.y = linlutcolor[3]*pixel.x + linlutcolor[4]*pixel.y + linlutcolor[5]*pixel.z;\n" +
                        "    xyz.z = linlutcolor[6]*pixel.x + linlutcolor[7]*pixel.y + linlutcolor[8]*pixel.z;\n" +
                        "  return xyz;\n}\n";
            }

            // desature only drops alpha. The LUT chain in main() starts from its result.
            fragmentCode1 += "vec3 desature(vec4 pixel) {\n" +
                    "    return pixel.xyz;\n" +
                    "}\n";
        }

        // getRecLinear and getLinRecLinear read lutlinear and linlutlinear, the same tables the
        // soft clip path reads. getRecValue reads recpoints.
        if (falseColor || zebra || saturationC || skinC || wideSkinC) {

            fragmentCode1 += "vec3 getRecLinear(vec3 pixel){\n" +
                    "    vec3 xyz = clamp(pixel.xyz,0.0,"  + (1) + ".0);\n" +
                    "    int xi = int(round(clamp(xyz.x*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int yi = int(round(clamp(xyz.y*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int zi = int(round(clamp(xyz.z*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    return pixel.xyz"

                    + "+vec3(lutlinear[xi],lutlinear[yi],lutlinear[zi]);\n"
                    + "}\n" +
                    "vec3 getRecValue(vec3 pixel){\n" +
                    "    vec3 xyz = pixel;\n" +
                    "    int xi = int(round(clamp(xyz.x*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int yi = int(round(clamp(xyz.y*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int zi = int(round(clamp(xyz.z*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    return pixel.xyz"

                    + "+vec3(recpoints[xi],recpoints[yi],recpoints[zi]);\n"
                    + "}\n" +
                    "vec3 getLinRecLinear(vec3 pixel){\n" +
                    "    vec3 xyz = clamp(pixel.xyz,0.0," + (1) + ".0);\n" +
                    "    int xi = int(round(clamp(xyz.x*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int yi = int(round(clamp(xyz.y*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    int zi = int(round(clamp(xyz.z*" + (CameraActivity.lutSize - 1) + ".0,0.0,"  + (CameraActivity.lutSize - 1) + ".0)));\n" +
                    "    return pixel.xyz"

                    + "+vec3(linlutlinear[xi],linlutlinear[yi],linlutlinear[zi]);\n"
                    + "}\n";

            if (CameraActivity.separateLutBlocks) {

                fragmentCode1 += "vec3 getRecColor(vec3 pixel){\n" +
                        "    vec3 xyz = pixel;\n" +
                        "    xyz.x = reccolor0*pixel.x + reccolor1*pixel.y + reccolor2*pixel.z;\n" +
                        "    xyz.y = reccolor3*pixel.x + reccolor4*pixel.y + reccolor5*pixel.z;\n" +
                        "    xyz.z = reccolor6*pixel.x + reccolor7*pixel.y + reccolor8*pixel.z;\n" +
                        "  return xyz;\n}\n" +

                        "vec3 getLinRecColor(vec3 pixel){\n" +
                        "    vec3 xyz = pixel;\n" +
                        "    xyz.x = linreccolor0*pixel.x + linreccolor1*pixel.y + linreccolor2*pixel.z;\n" +
                        "    xyz.y = linreccolor3*pixel.x + linreccolor4*pixel.y + linreccolor5*pixel.z;\n" +
                        "    xyz.z = linreccolor6*pixel.x + linreccolor7*pixel.y + linreccolor8*pixel.z;\n" +
                        "  return xyz;\n}\n";

            } else {
                fragmentCode1 += "vec3 getRecColor(vec3 pixel){\n" +
                        "    vec3 xyz = pixel;\n" +
                        "    xyz.x = reccolor[0]*pixel.x + reccolor[1]*pixel.y + reccolor[2]*pixel.z;\n" +
                        "    xyz.y = reccolor[3]*pixel.x + reccolor[4]*pixel.y + reccolor[5]*pixel.z;\n" +
                        "    xyz.z = reccolor[6]*pixel.x + reccolor[7]*pixel.y + reccolor[8]*pixel.z;\n" +
                        "  return xyz;\n}\n" +

                        "vec3 getLinRecColor(vec3 pixel){\n" +
                        "    vec3 xyz = pixel;\n" +
                        "    xyz.x = linreccolor[0]*pixel.x + linreccolor[1]*pixel.y + linreccolor[2]*pixel.z;\n" +
                        "    xyz.y = linreccolor[3]*pixel.x + linreccolor[4]*pixel.y + linreccolor[5]*pixel.z;\n" +
                        "    xyz.z = linreccolor[6]*pixel.x + linreccolor[7]*pixel.y + linreccolor[8]*pixel.z;\n" +
                        "  return xyz;\n}\n";
            }
        }

        //Zebras
        if (zebra) {

            // Only the first set flag among zebra, falseColor, saturationC, skinC and wideSkinC
            // gets its function here, but main() below calls a function for every set flag. The
            // shader therefore compiles only when at most one of zebra, falseColor and saturationC
            // is set and none of them is paired with a skin flag. skinC with wideSkinC is allowed:
            // both use skintoneControl, and the narrow version is the one defined.
            fragmentCode1 += ("#define blueColor  vec4(0.9, 0.9, 1.0, 1.0)\n" +
                    "#define redColor   vec4(0.4, 0.0, 0.0, 1.0)\n" +
                    "\n" +
                    "vec4 zebraStripes(vec4 pixel) {\n" +
                    "\n" +
                    "    float lumin = dot(getRecValue(getLinRecColor(getLinRecLinear(pixel.xyz))),luminance);" +
                    "    float lumtop = mTopLimit * 0.934579;" +
                    "    float lumbottom = mBottomLimit;" +
                    "    float over = mod(vTextureCoord.x-vTextureCoord.y,0.018);\n" +
                    "    float line = mod(vTextureCoord.x+vTextureCoord.y,0.018);\n" +
                    "\n" +
                    "    vec4 overPixel = mix(pixel, redColor, step(0.0025, over));\n" +
                    "    vec4 underPixel = mix(pixel, blueColor, step(0.0070, line));\n" +
                    "\n" +
                    "    overPixel = mix(pixel, overPixel, lumin);\n" +
                    "    underPixel = mix(pixel, underPixel, (1.0-lumin)*0.8);\n" +
                    "\n" +
                    "    vec4 overColor = mix(pixel, overPixel, step(lumtop, lumin));\n" +
                    "    vec4 underColor = mix(underPixel, overColor, step(lumbottom, lumin));\n" +
                    "\n" +
                    "    return underColor;\n" +
                    "}\n");
        } else if (falseColor) {

            // lumin is normalised so that mBottom maps to 0 and mTop - 0.015 maps to 1. With
            // mBottom 0.1 and mTop 0.915 the divisor is 0.8, and a luma of 0.5 gives 0.5. The
            // thresholds rise steadily, so each later mix overrides the one before and the highest
            // threshold reached picks the colour. Values below 0.02 stay dark purple, and values
            // of 0.999 or more are red. mTop - 0.015 must differ from mBottom.
            fragmentCode1 += "#define dPurpleC   vec4(0.0, 0.0, 0.5, 1.0)\n" +
                    "#define blueC      vec4(0.0, 0.0, 1.0, 1.0)\n" +
                    "#define lBlueC     vec4(0.0, 1.0, 1.0, 1.0)\n" +
                    "#define dGrayC     vec4(0.2, 0.2, 0.2, 1.0)\n" +
                    "#define bPurpleC   vec4(0.674, 0.309, 0.776, 1.0)\n" +
                    "#define mGrayC     vec4(0.5, 0.5, 0.5, 1.0)\n" +
                    "#define greenC     vec4(0.0, 1.0, 0.0, 1.0)\n" +
                    "#define lGreyC     vec4(0.75, 0.75, 0.75, 1.0)\n" +
                    "#define dYellowC   vec4(0.921, 0.921, 0.0, 1.0)\n" +
                    "#define yellowC    vec4(1.0, 1.0, 0.0, 1.0)\n" +
                    "#define orangeC    vec4(1.0, 0.549, 0.0, 1.0)\n" +
                    "#define redC       vec4(1.0, 0.0, 0.0, 1.0)\n" +
                    "\n" +
                    "vec4 falseColor(vec4 pixel) {\n" +
                    "\n" +
                    "    float lumin = (dot(getRecValue(getLinRecColor(getLinRecLinear(pixel.xyz))),luminance) - mBottom)" +
                    "*(1.0/(mTop-0.015-mBottom));" +
                    "    vec4 grade = mix(dPurpleC, blueC, step(0.02,lumin));\n" +
                    "    grade = mix(grade, lBlueC, step(0.1,lumin));\n" +
                    "    grade = mix(grade, dGrayC, step(0.2,lumin));\n" +
                    "    grade = mix(grade, bPurpleC, step(0.42,lumin));\n" +
                    "    grade = mix(grade, mGrayC, step(0.48,lumin));\n" +
                    "    grade = mix(grade, greenC, step(0.52,lumin));\n" +
                    "    grade = mix(grade, lGreyC, step(0.58,lumin));\n" +
                    "    grade = mix(grade, dYellowC, step(0.78,lumin));\n" +
                    "    grade = mix(grade, yellowC, step(0.84,lumin));\n" +
                    "    grade = mix(grade, orangeC, step(0.94,lumin));\n" +
                    "    grade = mix(grade, redC, step(0.999,lumin));\n" +
                    "\n" +
                    "    return grade;\n" +
                    "}\n";

        } else if (saturationC) {

            // Marks near-grey pixels. d is the distance from the grey axis at the pixel's own luma
            // a. The tolerance diff is 0.015 at a = 0.5 and falls to 0.008 at a = 0 or 1. At d = 0
            // the output is pure yellow with no pixel contribution; from d >= diff onward it is
            // the original pixel.
            fragmentCode1 += "#define acolor       vec3(0.0, 0.0, 1.0)\n" +
                    "#define bcolor       vec3(1.0, 1.0, 0.0)\n" +
                    "\n" +
                    "vec4 saturationControl(vec4 pixel) {\n" +
                    "    float lumin = dot(getRecValue(getRecColor(getRecLinear(pixel.xyz))),luminance);\n" +
                    "    int po = int(lumin*256.0);\n" +
                    "\n" +
                    "    vec3 s = pixel.xyz;\n" +
                    "    float a = dot(s,luminance);\n" +
                    "    float diff = 0.014*(1.0-abs(0.5-a))+0.001;\n" +
                    "    float d = length(vec3(s.x-a,s.y-a,s.z-a));\n" +
                    "    vec3 r = (1.0-smoothstep(0.0,diff,d))*bcolor + smoothstep(1.0-diff,1.0,1.0-diff+d)*pixel.xyz;\n" +
                    "\n" +
                    "    return vec4(r,1.0);\n" +
                    "}\n";
        } else if (skinC) {

            // rgb2hsv returns hue, saturation and value in 0..1 without branching. The 1e-10 terms
            // keep grey and black from dividing by zero. The hue and saturation window is tested
            // on the rec-chain colour, while the RGB checks use the raw pixel. dist is the hue
            // distance from 0.05, wrapped at ±0.1 and scaled so that 0.1 away equals 1. The weight
            // exp(-50*dist²) is 1 at hue 0.05 and about 0.0000037 at hue 0.1, so only hues close
            // to 0.05 visibly turn yellow.
            fragmentCode1 += "#define ycolor       vec4(1.0, 1.0, 0.0, 1.0)\n" +
                    "\n" +
                    "vec3 rgb2hsv(vec3 c){\n" +
                    "   vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
                    "   vec4 p = mix(vec4(c.bg, K.wz), vec4(c.gb, K.xy), step(c.b, c.g));\n" +
                    "   vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));\n" +
                    "   float d = q.x - min(q.w, q.y);\n" +
                    "   return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + 1.0e-10)), d / (q.x + 1.0e-10), q.x);\n" +
                    "}\n" +
                    "vec4 skintoneControl(vec4 pixel) {\n" +
                    "   vec3 hsv = rgb2hsv(getRecValue(getRecColor(getRecLinear(pixel.rgb))));\n" +
                    "   float skin = step(0.0,hsv.x);\n" +
                    "   skin *= step(hsv.x, 0.1256410256410256);\n" +
                    "   skin *= step(0.23,hsv.y);\n" +
                    "   skin *= step(hsv.y,0.68);\n" +
                    "   skin *= step(0.3725490196078431,pixel.r);\n" +
                    "   skin *= step(0.1568627450980392,pixel.g);\n" +
                    "   skin *= step(0.0784313725490196,pixel.b);\n" +
                    "   skin *= step(pixel.g,pixel.r);\n" +
                    "   skin *= step(pixel.b,pixel.r);\n" +
                    "   skin *= step(0.0588235294117647,abs(pixel.r-pixel.g));\n" +
                    "   float dist = hsv.x - 0.05;\n" +
                    "   dist += step(0.1,dist)*-1.0;\n" +
                    "   dist += step(dist,-0.1)*1.0;\n" +
                    "   dist = abs(dist)/0.1;\n" +
                    "   return mix(pixel,ycolor,clamp(exp(-dist*dist*50.0), 0.0, 1.0)*skin);\n" +
                    "}\n";
        } else if (wideSkinC) {

            // Same hue and saturation window as the narrow variant, without its raw RGB minimums.
            // The window caps hue at 0.1256, so dist never exceeds about 0.15 and exp(-50*dist²)
            // stays above 0.3. The 1e-9 step therefore always passes, and every pixel inside the
            // window turns fully yellow.
            fragmentCode1 += "#define ycolor       vec4(1.0, 1.0, 0.0, 1.0)\n" +
                    "\n" +
                    "vec3 rgb2hsv(vec3 c){\n" +
                    "   vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
                    "   vec4 p = mix(vec4(c.bg, K.wz), vec4(c.gb, K.xy), step(c.b, c.g));\n" +
                    "   vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));\n" +
                    "   float d = q.x - min(q.w, q.y);\n" +
                    "   return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + 1.0e-10)), d / (q.x + 1.0e-10), q.x);\n" +
                    "}\n" +
                    "vec4 skintoneControl(vec4 pixel) {\n" +
                    "   vec3 hsv = rgb2hsv(getRecValue(getRecColor(getRecLinear(pixel.rgb))));\n" +
                    "   float skin = step(0.0,hsv.x);\n" +
                    "   skin *= step(hsv.x, 0.1256410256410256);\n" +
                    "   skin *= step(0.23,hsv.y);\n" +
                    "   skin *= step(hsv.y,0.68);\n" +
                    "   skin *= step(pixel.g,pixel.r);\n" +
                    "   skin *= step(pixel.b,pixel.r);\n" +
                    "   float dist = hsv.x - 0.05;\n" +
                    "   dist += step(0.5,dist)*-1.0;\n" +
                    "   dist += step(dist,-0.5)*1.0;\n" +
                    "   dist = abs(dist)/0.5;\n" +
                    "   return mix(pixel,ycolor,step(0.000000001,exp(-dist*dist*50.0))*skin);\n" +
                    "}\n";
        }

        // Passes on the texture coordinate transformed by uTexMatrix. Zebra stripes and focus
        // offsets work in these transformed coordinates.
        final String vertexCode = "#version 310 es\n" +
                "uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uTexMatrix;\n" +
                "in vec4 aPosition;\n" +
                "in vec4 aTextureCoord;\n" +
                "out vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "   gl_Position = uMVPMatrix * aPosition;\n" +
                "   vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                "}\n";

        String fragementCode2 = fragmentCode1;

        if (focusPeaking) {
            // Samples the four diagonal neighbours one texel away, using uTextureSize, and
            // combines their mStrength-scaled magnitudes as a cross gradient g. The result is
            // 0.6*step(0.25, g) + 0.4*g. For example, g = 0.3 gives 0.72 and g = 0.2 gives 0.08,
            // so edges above 0.25 jump sharply.
            fragementCode2 += "float intensity(vec4 color){\n" +
                    "   return mStrength*sqrt((color.x*color.x)+(color.y*color.y)+(color.z*color.z));\n" +
                    "}\n" +

                    "#define black vec4(0.0, 0.0, 0.0, 1.0)\n" +
                    "#define blue vec4(0.0, 0.0, 1.0, 1.0)\n" +
                    "#define white vec4(1.0, 1.0, 1.0, 1.0)\n" +
                    "#define green vec4(0.0, 1.0, 0.0, 1.0)\n" +
                    "#define yellow vec4(1.0, 1.0, 0.0, 1.0)\n" +
                    "float focus(vec4 color) {\n" +
                    "\n" +
                    "topLeftCoord = (vTextureCoord + vec2(-1.0, -1.0)/uTextureSize);\n" +
                    "topRightCoord = (vTextureCoord + vec2(-1.0, 1.0)/uTextureSize);\n" +
                    "bottomLeftCoord = (vTextureCoord + vec2(1.0, -1.0)/uTextureSize);\n" +
                    "bottomRightCoord = (vTextureCoord + vec2(1.0, 1.0)/uTextureSize);" +
                    "    lowp float tleft = intensity(texture(sTexture, topLeftCoord));\n" +
                    "    lowp float tright = intensity(texture(sTexture, topRightCoord));\n" +
                    "    lowp float bleft = intensity(texture(sTexture, bottomLeftCoord));\n" +
                    "    lowp float bright = intensity(texture(sTexture, bottomRightCoord));\n" +
                    "\n" +
                    "    lowp float x = tleft + bleft - tright - bright;\n" +
                    "    lowp float y = -tleft - tright + bleft + bright;\n" +
                    "    lowp float result = sqrt((x*x) + (y*y));\n" +
                    "\n" +
                    "    return mix(step(0.25,result),result,0.4);\n" +
                    "}\n";
        }

        // The steps run in a fixed order. Focus strength is measured on the raw sample first. The
        // one chosen overlay then replaces color. The LUT path runs on that result, and it is
        // skipped when falseColor is set. The peaking tint goes in last, so it never passes
        // through the LUT. The LUT result blends the lutlinear path (weight 0) with the
        // linlutlinear path (weight 1) by linlutmode. It replaces color only where the step is 1,
        // which is where x*lutmode1 + 0.5/lutmode0 is at least x*lutmode0 + 0.5/lutmode1. With
        // equal whole-number modes both sides match and the whole frame gets the LUT. Only the
        // separate-block form rounds lutmode0.
        fragementCode2 += "void main() {\n" +
                "    vec4 color = texture(sTexture, vTextureCoord);\n" +
                (focusPeaking ? " float fp = focus(color);\n" :"") +
                (zebra ? " color = zebraStripes(color);\n" : "") +
                (falseColor ? " color = falseColor(color);\n" : "") +
                (saturationC ? " color = saturationControl(color);\n" : "") +
                ((skinC || wideSkinC) ? " color = skintoneControl(color);\n" : "") +
                (softclip && (falseColor == false) ? " color = mix(" +
                "   color,    mix(" +
                "       softClipColor(" +
                "           getLutValue(" +
                "               getLutColor(" +
                "                   getLutLinear(" +
                "                      desature(color)" +
                "                   )" +
                "               )" +
                "           )" +
                "       ),    " +
                "   softClipColor(" +
                "           getLutValue(" +
                "               getLinLutColor(" +
                "                   getLinLutLinear(" +
                "                      desature(color)" +
                "                   )" +
                "               )" +
                "           )" +
                "       )," +
                (CameraActivity.separateLutBlocks ? "       linlutmode0" : "       linlutmode[0]") + "   )" +
                (CameraActivity.separateLutBlocks
                        ? ("" + ", step("
                            + "vTextureCoord.x*round(lutmode0) + 0.5/lutmode1, "
                            + "vTextureCoord.x*lutmode1 + 0.5/round(lutmode0)));\n")
                        : ", step("
                        + "vTextureCoord.x*lutmode[0] + 0.5/lutmode[1],"
                        + "vTextureCoord.x*lutmode[1] + 0.5/lutmode[0]));\n")
                : "")
                + ((focusPeaking) ? " float l = dot(color.xyz,luminance); color = mix(color, mix(yellow,blue,l), fp);\n" : "")
                +
                "   outColor = color;\n" +
                "}";

        final int program2 = linkProgram(vertexCode, fragementCode2);

        final int m2 = GLES20.glGetUniformLocation(program2, "uMVPMatrix");
        assertLocation(m2, "uMVPMatrix");
        final int t2 = GLES20.glGetUniformLocation(program2, "uTexMatrix");
        assertLocation(t2, "uTexMatrix");
        final int p2 = GLES20.glGetAttribLocation(program2, "aPosition");
        assertLocation(p2, "aPosition");
        final int tc2 = GLES20.glGetAttribLocation(program2, "aTextureCoord");
        assertLocation(tc2, "aTextureCoord");
        // Block indices of blocks the program does not use stay 0
        Integer[] uniformBlocks = new Integer[] {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        };
        // Slot i of uniformBlockBindings is the binding point for lutBlock i. It needs at least 12
        // entries with separate blocks and at least 7 otherwise.
        Integer[] bindings = uniformBlockBindings;
        if (softclip || falseColor || zebra || saturationC || skinC || wideSkinC) {

            // lutBlock0 and lutBlock6 exist in both layouts, so they are bound whatever
            // separateLutBlocks is.
            int ub0 = GLES30.glGetUniformBlockIndex(program2, "lutBlock0");
            uniformBlocks[0] = ub0;

            GLES30.glUniformBlockBinding(program2, ub0,bindings[0]);

            int ub6 = GLES30.glGetUniformBlockIndex(program2, "lutBlock6");
            uniformBlocks[6] = ub6;

            GLES30.glUniformBlockBinding(program2, ub6, bindings[6]);

            if (CameraActivity.separateLutBlocks) {

                int ub = GLES30.glGetUniformBlockIndex(program2, "lutBlock1");
                uniformBlocks[1] = ub;

                GLES30.glUniformBlockBinding(program2, ub, bindings[1]);

                int ub2 = GLES30.glGetUniformBlockIndex(program2, "lutBlock2");
                uniformBlocks[2] = ub2;

                GLES30.glUniformBlockBinding(program2, ub2 ,bindings[2]);

                int ub3 = GLES30.glGetUniformBlockIndex(program2, "lutBlock3");
                uniformBlocks[3] = ub3;

                GLES30.glUniformBlockBinding(program2, ub3, bindings[3]);

                int ub4 = GLES30.glGetUniformBlockIndex(program2, "lutBlock4");
                uniformBlocks[4] = ub4;

                GLES30.glUniformBlockBinding(program2, ub4, bindings[4]);

                int ub5 = GLES30.glGetUniformBlockIndex(program2, "lutBlock5");
                uniformBlocks[5] = ub5;

                GLES30.glUniformBlockBinding(program2, ub5, bindings[5]);

                int ub7 = GLES30.glGetUniformBlockIndex(program2, "lutBlock7");
                uniformBlocks[7] = ub7;

                GLES30.glUniformBlockBinding(program2, ub7, bindings[7]);

                int ub8 = GLES30.glGetUniformBlockIndex(program2, "lutBlock8");
                uniformBlocks[8] = ub8;

                GLES30.glUniformBlockBinding(program2, ub8, bindings[8]);

                int ub9 = GLES30.glGetUniformBlockIndex(program2, "lutBlock9");
                uniformBlocks[9] = ub9;

                GLES30.glUniformBlockBinding(program2, ub9, bindings[9]);

                int ub10 = GLES30.glGetUniformBlockIndex(program2, "lutBlock10");
                uniformBlocks[10] = ub10;

                GLES30.glUniformBlockBinding(program2, ub10, bindings[10]);

                int ub11 = GLES30.glGetUniformBlockIndex(program2, "lutBlock11");
                uniformBlocks[11] = ub11;

                GLES30.glUniformBlockBinding(program2, ub11, bindings[11]);
            }
        }

        LocationTable handles = this.handles;
        // Each list touched here gets exactly one entry per call, so one index selects the same
        // program in all of them.
        handles.programs.add(program2);
        handles.mvpMatrixLocations.add(m2);
        handles.texMatrixLocations.add(t2);
        handles.positionLocations.add(p2);
        handles.textureCoordLocations.add(tc2);
        // Locations this program does not have
        Integer missing = -1;
        // -1 is what glGetUniformLocation returns for an absent uniform, and GL ignores glUniform
        // calls with location -1.
        handles.textureSizeLocations.add(missing);
        handles.strengthLocations.add(missing);
        handles.bottomLimitLocations.add(missing);
        handles.topLimitLocations.add(missing);
        handles.bottomLocations.add(missing);
        handles.topLocations.add(missing);
        handles.lutSizeLocations.add(missing);
        handles.frameSizeLocations.add(missing);
        handles.blockIndices.add(uniformBlocks);
        // The field array itself is stored, not a copy. Every program built here shares it, and
        // later edits to it reach all of them.
        handles.blockBindings.add(bindings);
        return program2;
    }

}
