package unnamed;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Size;
import android.util.SparseIntArray;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Holds the GL object ids for the recorder's textures, buffers and shader programs. The id arrays
 * must be at least as long as createGlResources writes into: 6 textures, 5 framebuffers, 2 pack
 * buffers and 16 uniform buffers.
 */
public final class RecorderState {
    public static final Size frameSize;
    public final Integer[] uniformBlockBindings;
    public final int[] bufferIds;
    public final int[] framebuffers;
    public final int[] pboIds;
    public final int[] textureIds;

    public int allFeaturesProgram;
    public int baseProgram;
    public int lutSize;
    public int logProgram;
    public int logSharpProgram;
    public final int slotCount;
    public int sharpProgram;
    public int stageIdF;
    public final SparseIntArray programCache = new SparseIntArray();
    public int nrSharpenProgram;
    public int previewProgram2;
    public final LocationTable handles;

    public final int createGlResources() {
        GLES20.glGenTextures(6, this.textureIds, 0);
        int tex = this.textureIds[0];
        int tex2 = this.textureIds[1];
        int tex3 = this.textureIds[2];
        int tex4 = this.textureIds[3];
        int tex5 = this.textureIds[4];
        int tex6 = this.textureIds[5];
        // The external OES texture gets linear filtering and clamp-to-edge wrapping, the only wrap
        // mode that target accepts.
        GLES20.glBindTexture(36197, tex);
        GLES20.glTexParameteri(36197, 10241, 9729);
        GLES20.glTexParameteri(36197, 10240, 9729);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        GLES20.glBindTexture(36197, 0);
        GLES20.glBindTexture(3553, tex2);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glBindTexture(3553, tex3);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glBindTexture(3553, tex4);
        // Only this texture gets storage here: frameSize RGBA bytes (4 per pixel), sampled with
        // nearest filtering instead of linear.
        Size size = frameSize;
        GLES20.glTexImage2D(3553, 0, 6408, size.getWidth(), size.getHeight(), 0, 6408, 5121, null);
        GLES20.glTexParameteri(3553, 10241, 9728);
        GLES20.glTexParameteri(3553, 10240, 9728);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glBindTexture(3553, tex5);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glBindTexture(3553, tex6);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glGenBuffers(5, this.framebuffers, 0);
        GLES20.glBindBuffer(36160, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, tex2, 0);
        GLES20.glBindBuffer(36160, this.framebuffers[1]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, tex3, 0);
        GLES20.glBindBuffer(36160, this.framebuffers[2]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, tex4, 0);
        GLES20.glBindBuffer(36160, this.framebuffers[3]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, tex5, 0);
        GLES20.glBindBuffer(36160, this.framebuffers[4]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, tex6, 0);
        GLES20.glBindBuffer(36160, 0);
        // Two pixel-pack buffers of width*height*4 bytes each, with static-read usage; a 1920x1080
        // frame gives 8,294,400 bytes per buffer.
        GLES20.glGenBuffers(2, this.bufferIds, 0);
        GLES20.glBindBuffer(35051, this.bufferIds[0]);
        GLES20.glBufferData(35051, (size.getWidth() * size.getHeight()) * 4, null, 35045);
        GLES20.glBindBuffer(35051, this.bufferIds[1]);
        GLES20.glBufferData(35051, (size.getWidth() * size.getHeight()) * 4, null, 35045);
        GLES20.glBindBuffer(35051, 0);
        // Sixteen uniform buffers. Bindings 2, 3, 4 and 5 are fixed here, and the rest come from
        // uniformBlockBindings.
        GLES20.glGenBuffers(16, this.pboIds, 0);
        GLES20.glBindBuffer(35345, this.pboIds[0]);
        GLES30.glBindBufferBase(35345, 2, this.pboIds[0]);
        // One vec4 (16 bytes) per log point, matching logpoints[logPointCount] in the shader; 256
        // points give 4096 bytes.
        GLES20.glBufferData(35345, (CameraActivity.logPointCount * 4) * 4, null, 35044);
        GLES20.glBindBuffer(35345, this.pboIds[1]);
        GLES30.glBindBufferBase(35345, 3, this.pboIds[1]);
        // 80 bytes is 20 four-byte values, the count of scalars declared in both floatBlock and
        // intBlock.
        GLES20.glBufferData(35345, 80, null, 35044);
        GLES20.glBindBuffer(35345, this.pboIds[2]);
        GLES30.glBindBufferBase(35345, 4, this.pboIds[2]);
        GLES20.glBufferData(35345, 80, null, 35044);
        // The full set fills pboIds 3 to 8 and 10 to 15 from uniformBlockBindings[0..11]. The
        // compact set uses only slots 3 and 10 with bindings 0 and 6, the same pairs as in the
        // full set. Slot 9 is skipped in both cases because it is allocated below. The full branch
        // needs 12 non-null bindings, since intValue on a null entry throws.
        if (CameraActivity.fullBufferSet) {
            GLES20.glBindBuffer(35345, this.pboIds[3]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[0].intValue(), this.pboIds[3]);
            // Four bytes per element, so a length of 1000 allocates 4000 bytes.
            GLES20.glBufferData(35345, CameraActivity.fullBufferLength * 4, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[4]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[1].intValue(), this.pboIds[4]);
            GLES20.glBufferData(35345, CameraActivity.fullBufferLength * 4, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[5]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[2].intValue(), this.pboIds[5]);
            // 36 bytes holds nine 4-byte values, a 3x3 group.
            GLES20.glBufferData(35345, (4 * 3) * 3, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[6]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[3].intValue(), this.pboIds[6]);
            // 8 bytes holds two 4-byte values.
            GLES20.glBufferData(35345, (4 * 1) * 2, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[7]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[4].intValue(), this.pboIds[7]);
            GLES20.glBufferData(35345, CameraActivity.fullBufferLength * 4, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[8]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[5].intValue(), this.pboIds[8]);
            GLES20.glBufferData(35345, (4 * 3) * 3, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[10]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[6].intValue(), this.pboIds[10]);
            GLES20.glBufferData(35345, CameraActivity.fullBufferLength * 4, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[11]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[7].intValue(), this.pboIds[11]);
            GLES20.glBufferData(35345, CameraActivity.fullBufferLength * 4, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[12]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[8].intValue(), this.pboIds[12]);
            GLES20.glBufferData(35345, (4 * 3) * 3, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[13]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[9].intValue(), this.pboIds[13]);
            GLES20.glBufferData(35345, (4 * 1) * 2, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[14]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[10].intValue(), this.pboIds[14]);
            GLES20.glBufferData(35345, CameraActivity.fullBufferLength * 4, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[15]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[11].intValue(), this.pboIds[15]);
            GLES20.glBufferData(35345, (4 * 3) * 3, null, 35044);
        } else {
            GLES20.glBindBuffer(35345, this.pboIds[3]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[0].intValue(), this.pboIds[3]);
            GLES20.glBufferData(35345, CameraActivity.compactBufferLength * 4, null, 35044);
            GLES20.glBindBuffer(35345, this.pboIds[10]);
            GLES30.glBindBufferBase(35345, this.uniformBlockBindings[6].intValue(), this.pboIds[10]);
            GLES20.glBufferData(35345, CameraActivity.compactBufferLength * 4, null, 35044);
        }
        // 16 bytes is four floats, the size of nrBlock. It is allocated on both branches at
        // binding 5.
        GLES20.glBindBuffer(35345, this.pboIds[9]);
        GLES30.glBindBufferBase(35345, 5, this.pboIds[9]);
        GLES20.glBufferData(35345, 16, null, 35044);
        // Unbinding the generic target leaves the indexed bindings above in place.
        GLES20.glBindBuffer(35345, 0);
        // The caller receives the external OES texture id.
        return this.textureIds[0];
    }

    /**
     * Builds a fragment shader from the three flags and links it twice, once with the external
     * sampler and once with sampler2D. It registers both programs' locations and returns the
     * external program id. The same flags go to bindUniformLocations so that only blocks that
     * exist in the shader are looked up.
     */
    public final int buildShaderProgram(boolean nrEnabled, boolean logEnabled, boolean extrasEnabled, int logBinding, int floatBinding, int intBinding, int nrBinding) {
        String header = "#version 310 es\n#extension GL_OES_EGL_image_external_essl3 : require\nprecision mediump float;\nprecision lowp int;\nuniform samplerExternalOES sTexture;\nuniform vec2 uTextureSize;\n";
        if (logEnabled) {
            StringBuilder append = new StringBuilder(header).append("uniform logBlock {\n    vec4 logpoints[");
            append.append(CameraActivity.logPointCount);
            append.append("];\n};\n");
            header = append.toString();
        }
        if (nrEnabled) {
            // The mnmx macros are a min/max exchange network that swaps through a variable named
            // temp. Any function using them must declare "vec temp" first.
            header = header.concat("uniform nrBlock {\n    float fNRRadius;\n    float fNRStrength;\n    float fSharpRadius;\n    float fSharpStrength;\n};\n").concat("#define vec vec3\n#define toVec(x) x.rgb\n#define s2(a, b)               temp = a; a = min(a, b); b = max(temp, b);\n#define mn3(a, b, c)           s2(a, b); s2(a, c);\n#define mx3(a, b, c)           s2(b, c); s2(a, c);\n#define mnmx3(a, b, c)         mx3(a, b, c); s2(a, b);                                   // 3 exchanges\n#define mnmx4(a, b, c, d)      s2(a, b); s2(c, d); s2(a, c); s2(b, d);                   // 4 exchanges\n#define mnmx5(a, b, c, d, e)   s2(a, b); s2(c, d); mn3(a, c, e); mx3(b, d, e);           // 6 exchanges\n#define mnmx6(a, b, c, d, e, f) s2(a, d); s2(b, e); s2(c, f); mn3(a, b, c); mx3(d, e, f); // 7 exchanges\n");
        }
        if (extrasEnabled) {
            header = header.concat("uniform floatBlock {\n    float fNR;\n    float fSharp;\n    float fSaturation;\n    float fVibrance;\n    float fContrast;\n    float fShadows;\n    float fHighlights;\n    float fRed;\n    float fGreen;\n    float fBlue;\n    float fAces;\n    float fDesature;\n    float fempty[8];\n};\n").concat("uniform intBlock {\n    int iNoiseReduction;\n    int iSharpen;\n    int iSaturation;\n    int iVibrance;\n    int iContrast;\n    int iShadowsAndHiglights;\n    int iRGB;\n    int iAces;\n    int iDesature;\n    int iempty[11];\n};\n");
        }
        // The luminance weights are the Rec. 709 luma coefficients.
        String header2 = header.concat("in vec2 vTextureCoord;\nout vec4 outColor;\nvec4 tl;\nvec4 tr;\nvec4 bl;\nvec4 br;\nvec4 tm;\nvec4 rm;\nvec4 bm;\nvec4 lm;\nconst float M_PI = 3.1415926535897932384626433832795;\nconst vec3 luminance = vec3(0.2126, 0.7152, 0.0722);\n").concat("#define getlum(p)(dot(p,luminance))\n");
        if (extrasEnabled) {
            header2 = header2.concat("vec3 saturation(vec3 pixel){\n    return mix(vec3(getlum(pixel)), pixel, fSaturation);\n}\nvec3 acesTonemapping(vec3 pixel) {\n    float g = 0.985;\n    float a = 0.065;\n    float b = 0.0001;\n    float c = 0.433;\n    float d = 0.238;\n    vec3 col = (pixel * (pixel + a) - b) / (pixel * (g * pixel + c) + d);\n    return mix(pixel, col, fAces);\n}\nvec3 vibrance(vec3 pixel) {\n    float average = (pixel.x + pixel.y + pixel.z) / 3.0;\n    float mx = max(pixel.x, max(pixel.y, pixel.z));\n    float amt = (mx - average) * (1.0-fVibrance)*3.0;\n    return mix(pixel.rgb, vec3(mx), amt);\n}\nvec3 shadowsAndHighlights(vec3 pixel) {\n    float l = clamp(getlum(pixel),0.0,1.0);\n    vec3 h = pixel*fHighlights;\n    vec3 s = pixel*fShadows;\n    vec3 splush = mix(s, h, l);\n    float midtones = sqrt(abs(l-0.5));\n    return mix(pixel, splush, midtones);\n}vec3 rgbValues(vec3 pixel) {\n    return vec3(pixel.x * fRed, pixel.y * fGreen, pixel.z * fBlue);\n}vec3 logContrast(vec3 pixel) {\n        return ((pixel - 0.5) * max((fContrast+0.5), 0.0)) + 0.5;\n}\nvec3 desature(vec3 pixel) {\n    pixel = clamp(pixel,0.0,1.0);\n    float l = getlum(pixel);\n    float midtones = 4.0*pow(l-0.5,2.0);\n    vec3 desaturation = mix(pixel, vec3(l), midtones);\n    return mix(desaturation, pixel, fDesature);\n}\nvec4 getImageExtras(vec4 pixel){\n    vec3 outval = pixel.xyz;\n    if(iSaturation == 1) outval = saturation(outval);\n    if(iVibrance == 1) outval = vibrance(outval);\n    if(iContrast == 1) outval = logContrast(outval);\n    if(iShadowsAndHiglights == 1) outval = shadowsAndHighlights(outval);\n    if(iRGB == 1) outval = rgbValues(outval);\n    if(iAces == 1) outval = acesTonemapping(outval);\n    if(iDesature == 1) outval = desature(outval);\n    return clamp(vec4(outval,1.0),0.0,1.0);\n}\n");
        }
        if (logEnabled) {
            // The luminance is scaled to an index into logpoints and clamped to its last entry
            StringBuilder append2 = new StringBuilder(header2).append("vec4 getLogValue(vec4 pixel){\n    float startlum = (pixel.x+pixel.y+pixel.z)/3.0;\n    int index = int(clamp((startlum*");
            // The trailing ".0" turns the integer into a float literal, because ESSL does not
            // convert int to float implicitly. With 256 points the text reads
            // clamp((startlum*255.0),0.0,255.0). The point count must be at least 1 for the
            // literal to be valid.
            append2.append(CameraActivity.logPointCount - 1);
            append2.append(".0),0.0,");
            append2.append(CameraActivity.logPointCount - 1);
            append2.append(".0));\n    return pixel+logpoints[index];\n}\n");
            header2 = append2.toString();
        }
        if (nrEnabled) {
            header2 = header2.concat("vec4 denoisev3(vec4 pixel) {    float stepf = fNRRadius;\n    vec v[6];\n    v[0] = toVec(texture(sTexture, vTextureCoord + vec2(-stepf, -stepf)/uTextureSize));\n    v[1] = toVec(texture(sTexture, vTextureCoord + vec2( 0.0, -stepf)/uTextureSize));\n    v[2] = toVec(texture(sTexture, vTextureCoord + vec2(stepf, -stepf)/uTextureSize));\n    v[3] = toVec(texture(sTexture, vTextureCoord + vec2(-stepf,  0.0)/uTextureSize));\n    v[4] = toVec(pixel);\n    v[5] = toVec(texture(sTexture, vTextureCoord + vec2(stepf,  0.0)/uTextureSize));\n    vec temp;\n    mnmx6(v[0], v[1], v[2], v[3], v[4], v[5]);\n    v[5] = toVec(texture(sTexture, vTextureCoord + vec2(-stepf, stepf)/uTextureSize));\n    mnmx5(v[1], v[2], v[3], v[4], v[5]);\n    v[5] = toVec(texture(sTexture, vTextureCoord + vec2( 0.0, stepf)/uTextureSize));\n    mnmx4(v[2], v[3], v[4], v[5]);\n    v[5] = toVec(texture(sTexture, vTextureCoord + vec2(stepf, stepf)/uTextureSize));\n    mnmx3(v[3], v[4], v[5]);\n    vec4 res = vec4(mix(pixel.xyz,v[4],fNRStrength),1.0);\n    return res;\n}").concat("vec4 denoisev2(vec4 pixel) {\n\n    float l = getlum(pixel.xyz)*0.8;\n    float stepf = fNRRadius;\n    tl = texture(sTexture, (vTextureCoord + vec2(-stepf, -stepf)/uTextureSize));\n    tm = texture(sTexture, (vTextureCoord + vec2(-stepf, 0)/uTextureSize));\n    tr = texture(sTexture, (vTextureCoord + vec2(-stepf, stepf)/uTextureSize));\n    rm = texture(sTexture, (vTextureCoord + vec2(0, stepf)/uTextureSize));\n    br = texture(sTexture, (vTextureCoord + vec2(stepf, stepf)/uTextureSize));    bm = texture(sTexture, (vTextureCoord + vec2(stepf, 0)/uTextureSize));\n    bl = texture(sTexture, (vTextureCoord + vec2(stepf, -stepf)/uTextureSize));\n    lm = texture(sTexture, (vTextureCoord + vec2(0, -stepf)/uTextureSize));\n    vec4 tmp = (pixel + tl + tm + tr + rm + br + bm + bl + lm)/9.0;\n    vec4 res = mix(pixel,tmp,fNRStrength*(1.0-l));\n    return res;\n}\n");
        }
        // Stages run in the order noise reduction, log, then extras. Each function called here was
        // appended above it, since GLSL needs a declaration before use.
        StringBuilder append3 = new StringBuilder(header2).append("void main() {\n    vec4 color = texture(sTexture, vTextureCoord);\n");
        append3.append(nrEnabled ? "    color = denoisev2(color);\n" : "");
        append3.append(logEnabled ? "    color = getLogValue(color);\n" : "");
        append3.append(extrasEnabled ? "    color = getImageExtras(color);\n" : "");
        append3.append("    outColor = color;\n}\n");
        String fragmentShader = append3.toString();
        int createProgram = createProgram("#version 310 es\nuniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nin vec4 aPosition;\nin vec4 aTextureCoord;\nout vec2 vTextureCoord;\nvoid main() {\n   gl_Position = uMVPMatrix * aPosition;\n   vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n", fragmentShader);
        bindUniformLocations(createProgram, nrEnabled, logEnabled, extrasEnabled, logBinding, floatBinding, intBinding, nrBinding);
        // Same shader for ordinary 2D textures, kept as the companion of the external-texture program
        int createProgram2 = createProgram("#version 310 es\nuniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nin vec4 aPosition;\nin vec4 aTextureCoord;\nout vec2 vTextureCoord;\nvoid main() {\n   gl_Position = uMVPMatrix * aPosition;\n   vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n", fragmentShader.replace("#extension GL_OES_EGL_image_external_essl3 : require\n", "").replace("samplerExternalOES", "sampler2D"));
        // The 2D companion is bound and cached only when its id is positive. The cache is keyed by
        // the external program id.
        if (createProgram2 > 0) {
            bindUniformLocations(createProgram2, nrEnabled, logEnabled, extrasEnabled, logBinding, floatBinding, intBinding, nrBinding);
            this.programCache.put(createProgram, createProgram2);
        }
        return createProgram;
    }

    /**
     * Outside preview mode the base program is always returned, whatever the flags are.
     */
    public final int selectProgram(boolean previewMode) {
        if (previewMode) {
            if (CameraActivity.extendedMode) {
                // In both modes the combined sharpen and log choice is checked first, then log
                // alone, then sharpen alone.
                if (CameraActivity.sharpEnabled && CameraActivity.logEnabled) {
                    return this.allFeaturesProgram;
                }
                if (CameraActivity.logEnabled) {
                    return this.stageIdF;
                }
                if (CameraActivity.sharpEnabled) {
                    return this.slotCount;
                }
                return this.lutSize;
            } else if (CameraActivity.logEnabled) {
                if (CameraActivity.sharpEnabled) {
                    return this.logSharpProgram;
                }
                return this.logProgram;
            } else if (CameraActivity.sharpEnabled) {
                return this.sharpProgram;
            } else {
                return this.baseProgram;
            }
        }
        return this.baseProgram;
    }

    /**
     * Looks up the matrix uniforms and vertex attributes, attaches each enabled uniform block to
     * its binding point, and records everything in the location table under the program id. The
     * use flags must match those the shader was built with. For a block not present in the
     * program, glGetUniformBlockIndex returns GL_INVALID_INDEX, and glUniformBlockBinding then
     * raises a GL error.
     */
    public final void bindUniformLocations(int program, boolean useNr, boolean useLog, boolean useColor, int logBlockBinding, int floatBlockBinding, int intBlockBinding, int nrBlockBinding) {
        int mMvpMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        assertLocation(mMvpMatrixLoc, "uMVPMatrix");
        int uTexMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        assertLocation(uTexMatrixLoc, "uTexMatrix");
        int aPositionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        assertLocation(aPositionLoc, "aPosition");
        int aTextureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        assertLocation(aTextureCoordLoc, "aTextureCoord");
        // A disabled block leaves its index at 0. Since 0 is also a valid block index, the
        // registered value alone does not show whether a block exists.
        int logBlockIndex = 0;
        if (useLog) {
            logBlockIndex = GLES30.glGetUniformBlockIndex(program, "logBlock");
            GLES30.glUniformBlockBinding(program, logBlockIndex, logBlockBinding);
        }
        int floatBlockIndex = 0;
        int intBlockIndex = 0;
        if (useColor) {
            floatBlockIndex = GLES30.glGetUniformBlockIndex(program, "floatBlock");
            GLES30.glUniformBlockBinding(program, floatBlockIndex, floatBlockBinding);
            intBlockIndex = GLES30.glGetUniformBlockIndex(program, "intBlock");
            GLES30.glUniformBlockBinding(program, intBlockIndex, intBlockBinding);
        }
        int nrBlockIndex = 0;
        if (useNr) {
            nrBlockIndex = GLES30.glGetUniformBlockIndex(program, "nrBlock");
            GLES30.glUniformBlockBinding(program, nrBlockIndex, nrBlockBinding);
        }
        LocationTable locationTable = this.handles;
        locationTable.registerProgram(Integer.valueOf(program), Integer.valueOf(mMvpMatrixLoc), Integer.valueOf(uTexMatrixLoc), Integer.valueOf(aPositionLoc), Integer.valueOf(aTextureCoordLoc), Integer.valueOf(logBlockIndex), Integer.valueOf(logBlockBinding), Integer.valueOf(floatBlockIndex), Integer.valueOf(floatBlockBinding), Integer.valueOf(intBlockIndex), Integer.valueOf(intBlockBinding), Integer.valueOf(nrBlockIndex), Integer.valueOf(nrBlockBinding));
    }
}
