package unnamed;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Pair;
import android.util.Size;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public final class RecorderState {
    /**
     * The vertex order is bottom left, bottom right, top left, top right. Every texture coordinate
     * table below lists its four pairs in this same order, so pair i maps to vertex i.
     */
    public static final FloatBuffer quadVertices = BufferUtil.createFloatBuffer(new float[]{
            -1.0f, -1.0f,  // 0: Bottom Left
            1.0f, -1.0f,  // 1: Bottom Right
            -1.0f,  1.0f,  // 2: Top Left
            1.0f, 1.0f   // 3: Top Right
    });

    /**
     * Texture coordinate mappings for rotations and flips.
     */
    public static final FloatBuffer TEX_COORDS_NORMAL = BufferUtil.createFloatBuffer(new float[]{
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
    });
    public static final FloatBuffer TEX_COORDS_ROT90 = BufferUtil.createFloatBuffer(new float[]{
            0f, 1f,
            0f, 0f,
            1f, 1f,
            1f, 0f
    });
    public static final FloatBuffer texCoordsRot170 = BufferUtil.createFloatBuffer(new float[]{
            1f, 1f,
            0f, 1f,
            1f, 0f,
            0f, 0f
    });
    public static final FloatBuffer texCoordsRot80 = BufferUtil.createFloatBuffer(new float[]{
            1f, 0f,
            1f, 1f,
            0f, 0f,
            0f, 1f
    });
    public static final FloatBuffer TEX_COORDS_FLIP_H = BufferUtil.createFloatBuffer(new float[]{
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
    });
    public static final FloatBuffer TEX_COORDS_FLIP_V = BufferUtil.createFloatBuffer(new float[]{
            0f, 0f,
            0f, 1f,
            1f, 0f,
            1f, 1f
    });
    public static final FloatBuffer texCoordsRot180 = BufferUtil.createFloatBuffer(new float[]{
            1f, 0f,
            0f, 0f,
            1f, 1f,
            0f, 1f
    });
    public static final FloatBuffer texCoordsRot270 = BufferUtil.createFloatBuffer(new float[]{
            1f, 1f,
            1f, 0f,
            0f, 1f,
            0f, 0f
    });
    public static final ShortBuffer drawIndices;
    public static final Size frameSize;
    /**
     * These are static, so every instance shares them. volatile makes writes visible across
     * threads but does not make read-modify-write updates atomic.
     */
    public static volatile int activeCount;
    public static volatile long lastTimestamp;
    public static final Float defaultScale;
    public int frameCounter;
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;
    public int frameWidth;
    public int frameHeight;
    public int cachedWidth;
    public int cachedHeight;
    public Integer[] blockIndices;
    public int outputWidth;
    public int outputHeight;
    public int previewWidth;
    public int previewHeight;
    public Size outputSize;
    public final SparseIntArray programCache = new SparseIntArray();
    public int filterCount;
    public final Integer[] uniformBlockBindings;
    public final LocationTable handles;
    public final float[] matrix;
    public final int[] textureIds;
    public final int[] framebuffers;
    public final int[] bufferIds;
    public final int[] rotationIds;
    public final int[] pboIds;
    public int minMode;
    public int maxMode;
    public boolean enabled;
    public boolean isRecording;
    public boolean dirty;
    public boolean flipped;
    public final float[] mvpMatrix;
    public final float[] identityB;
    public boolean stateFlag;
    public Integer lumaSlot;
    public Integer chromaSlot;
    public Integer sliceSlot;
    public Integer auxSlot;
    public int lastWidth;
    public int lastHeight;
    public boolean ready;
    public int pendingWidth;
    public int pendingHeight;
    public boolean pendingResize;
    /**
     * Weak references do not keep their targets alive, so get() can return null once a target is
     * collected.
     */
    public final WeakReference callbackRef;
    public final WeakReference listenerRef;
    public final WeakReference contextRef;
    public int previewProgram;
    public final int passMvpLocation;
    public final int passTexMatrixLocation;
    public final int previewPositionAttrib;
    public final int previewTexCoordAttrib;
    public int readbackProgram;
    public final int readbackMvpHandle;
    public final int readbackTexMatrixHandle;
    public final int readbackPositionAttrib;
    public final int readbackTexCoordAttrib;
    public int allFeaturesProgram;
    public int baseProgram;
    public int lutProgram;
    public int logProgram;
    public int sharpProgram;
    public int lutLogProgram;
    public final int lutSharpProgram;
    public int logSharpProgram;
    public int nrSharpenProgram;
    public int effectProgramNone;
    public int effectProgramOpt1;
    public int effectProgramOpt2;
    public int effectProgramOpt3;
    public int effectProgramOpt4;
    public int effectProgramOpt5;
    public int effectProgramOpt6;
    public int effectProgramOpt7;
    public int effectProgramOpt12;
    public int effectProgramOpt13;
    public int effectProgramOpt14;
    public int effectProgramOpt15;
    public final int effectProgramOpt16;
    public int effectProgramOpt17;
    public int effectProgramOpt123;
    public int effectProgramOpt124;
    public int effectProgramOpt125;
    public int effectProgramOpt126;
    public int effectProgramOpt127;
    public int effectProgramOpt23;
    public int effectProgramOpt24;
    public int effectProgramOpt25;
    public int effectProgramOpt26;
    public int effectProgramOpt27;
    public int activeProgram;

    static {
        // The buffer holds 4 shorts at 2 bytes each, so it is 8 bytes, in native order as GL
        // expects.
        ShortBuffer indices = ByteBuffer.allocateDirect(2 * 4)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        ((Buffer) indices.put(new short[]{0, 1, 2, 3})).position(0);
        // With the vertex order above, indices 0,1,2,3 as a triangle strip give triangles 0-1-2
        // and 1-2-3, which cover the quad.
        drawIndices = indices;
        // 192x108 is a 16:9 ratio.
        frameSize = new Size(192, 108);
        activeCount = 0;
        lastTimestamp = 0L;
        defaultScale = 1.0F;
    }

    /**
     * Every step here calls GLES and compiles "#version 310 es" shaders, so a current GLES 3.1
     * context is needed on the calling thread.
     */
    public RecorderState(WeakReference callbackRef, WeakReference listenerRef, WeakReference contextRef) {
        Integer zero = 0;
        this.filterCount = 0;
        // Binding points used by this class must not overlap; nrBlock is fixed at 5 below.
        this.uniformBlockBindings = new Integer[]{6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

        LocationTable locationTable = new LocationTable();
        locationTable.programs = new ArrayList<>();
        locationTable.mvpMatrixHandles = new ArrayList<>();
        locationTable.texMatrixHandles = new ArrayList<>();
        locationTable.positionHandles = new ArrayList<>();
        locationTable.texCoordHandles = new ArrayList<>();
        locationTable.textureSizeHandles = new ArrayList<>();
        locationTable.samplerHandles = new ArrayList<>();
        locationTable.lutSamplerHandles = new ArrayList<>();
        locationTable.lutSizeHandles = new ArrayList<>();
        locationTable.paramHandles = new ArrayList<>();
        locationTable.extraSamplerHandles = new ArrayList<>();
        locationTable.blockIndices = new ArrayList<>();
        locationTable.blockBindings = new ArrayList<>();
        locationTable.framebufferIds = new ArrayList<>();
        locationTable.textureIds = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.handles = locationTable;

        this.matrix = new float[16];
        this.textureIds = new int[]{0, 1, 2, 3, 4, 5};

        this.framebuffers = new int[]{0, 1, 2, 3, 4};
        this.bufferIds = new int[]{0, 1};

        this.rotationIds = new int[]{0, 1};

        this.pboIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

        this.minMode = 0;
        this.maxMode = 1;
        this.enabled = true;
        this.isRecording = false;
        this.dirty = false;
        this.flipped = false;
        // These are column-major 4x4 identity matrices, the layout android.opengl.Matrix uses.
        this.mvpMatrix = new float[]{1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1};
        this.identityB = new float[]{1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1};
        this.stateFlag = false;
        this.lumaSlot = 16;
        this.chromaSlot = 9;
        this.sliceSlot = zero;
        this.auxSlot = zero;
        this.lastWidth = 0;
        this.lastHeight = 0;
        this.ready = false;
        this.pendingWidth = 0;
        this.pendingHeight = 0;
        this.pendingResize = false;

        this.callbackRef = callbackRef;
        this.listenerRef = listenerRef;
        this.contextRef = contextRef;
        // Only xy of the transformed texture coordinate is used. When aTextureCoord is fed two
        // floats per vertex, GL fills z with 0 and w with 1, so the translation column of
        // uTexMatrix still applies.
        this.previewProgram = createProgram("#version 310 es\n" +
                        "uniform mat4 uMVPMatrix;\n" +
                        "uniform mat4 uTexMatrix;\n" +
                        "in vec4 aPosition;\n" +
                        "in vec4 aTextureCoord;\n" +
                        "out vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = uMVPMatrix * aPosition;\n" +
                        "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                        "}\n",
                "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "in vec2 vTextureCoord;\n" +
                        "out vec4 outColor;\n" +
                        "uniform sampler2D sTexture;\n" +
                        "void main() {\n" +
                        "    outColor = texture(sTexture,vTextureCoord);\n" +
                        "}\n"
        );
        this.passMvpLocation = GLES20.glGetUniformLocation(this.previewProgram, "uMVPMatrix");
        // A location of -1 also comes back when the linker drops a uniform the shader never reads.
        // Every name asserted here must stay in use in the shader source, or this constructor
        // throws. uTextureSize in the readback shader is declared but unused and is never
        // asserted.
        assertLocation(this.passMvpLocation, "uMVPMatrix");
        this.passTexMatrixLocation = GLES20.glGetUniformLocation(this.previewProgram, "uTexMatrix");
        assertLocation(this.passTexMatrixLocation, "uTexMatrix");
        this.previewPositionAttrib = GLES20.glGetAttribLocation(this.previewProgram, "aPosition");
        assertLocation(this.previewPositionAttrib, "aPosition");
        this.previewTexCoordAttrib = GLES20.glGetAttribLocation(this.previewProgram, "aTextureCoord");
        assertLocation(this.previewTexCoordAttrib, "aTextureCoord");
        this.readbackProgram = createProgram("#version 310 es\n" +
                        "uniform mat4 uMVPMatrix;\n" +
                        "uniform mat4 uTexMatrix;\n" +
                        "in vec4 aPosition;\n" +
                        "in vec4 aTextureCoord;\n" +
                        "out vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "   gl_Position = uMVPMatrix * aPosition;\n" +
                        "   vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                        "}\n",
                "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "precision lowp int;\n" +
                        "uniform sampler2D sTexture;\n" +
                        "uniform vec2 uTextureSize;\n" +
                        "in vec2 vTextureCoord;\n" +
                        "out vec4 outColor;\n" +
                        "void main() {\n" +
                        "    outColor = texture(sTexture, vTextureCoord);\n" +
                        "}\n");
        this.readbackMvpHandle = GLES20.glGetUniformLocation(this.readbackProgram, "uMVPMatrix");
        assertLocation(this.readbackMvpHandle, "uMVPMatrix");
        this.readbackTexMatrixHandle = GLES20.glGetUniformLocation(this.readbackProgram, "uTexMatrix");
        assertLocation(this.readbackTexMatrixHandle, "uTexMatrix");
        this.readbackPositionAttrib = GLES20.glGetAttribLocation(this.readbackProgram, "aPosition");
        assertLocation(this.readbackPositionAttrib, "aPosition");
        this.readbackTexCoordAttrib = GLES20.glGetAttribLocation(this.readbackProgram, "aTextureCoord");
        assertLocation(this.readbackTexCoordAttrib, "aTextureCoord");
        // In these calls each int is nonzero only when its paired flag is set. 5 pairs with the
        // first flag, 2 with the second, and 3 and 4 with the third. Keep that pairing when adding
        // a combination.
        this.allFeaturesProgram = buildShaderProgram(true, true, true, 2, 3, 4, 5);
        this.baseProgram = buildShaderProgram(false, false, false, 0, 0, 0, 0);
        this.lutProgram = buildShaderProgram(true, false, false, 0, 0, 0, 5);
        this.logProgram = buildShaderProgram(false, true, false, 2, 0, 0, 0);
        this.sharpProgram = buildShaderProgram(false, false, true, 0, 3, 4, 0);
        this.lutLogProgram = buildShaderProgram(true, true, false, 2, 0, 0, 5);
        this.lutSharpProgram = buildShaderProgram(true, false, true, 0, 3, 4, 5);
        this.logSharpProgram = buildShaderProgram(false, true, true, 2, 3, 4, 0);
        // This shader clamps the sample to 0.001..0.999 first, then sharpens with a 4-neighbour
        // kernel, 5*p minus the four neighbours. fSharpRadius is in pixels, so dividing by
        // uTextureSize turns it into texture units. fSharpStrength 0 leaves the pixel unchanged
        // and 1 applies the full kernel. fNRRadius and fNRStrength are declared but never read.
        int program = createProgram("#version 310 es\n" +
                        "uniform mat4 uMVPMatrix;\n" +
                        "uniform mat4 uTexMatrix;\n" +
                        "in vec4 aPosition;\n" +
                        "in vec4 aTextureCoord;\n" +
                        "out vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "   gl_Position = uMVPMatrix * aPosition;\n" +
                        "   vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                        "}\n",
                "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "precision lowp int;\n" +
                        "uniform sampler2D sTexture;\n" +
                        "uniform vec2 uTextureSize;\n" +
                        "uniform nrBlock {\n" +
                        "    float fNRRadius;\n" +
                        "    float fNRStrength;\n" +
                        "    float fSharpRadius;\n" +
                        "    float fSharpStrength;\n" +
                        "};\n" +
                        "in vec2 vTextureCoord;\n" +
                        "out vec4 outColor;\n" +
                        "vec4 tl;\n" +
                        "vec4 tr;\n" +
                        "vec4 bl;\n" +
                        "vec4 br;\n" +
                        "vec4 tm;\n" +
                        "vec4 rm;\n" +
                        "vec4 bm;\n" +
                        "vec4 lm;\n" +
                        "vec4 yuv;\n" +
                        "float y;\n" +
                        "float u;\n" +
                        "float v;\n" +
                        "const vec3 luminance = vec3(0.2126, 0.7152, 0.0722);\n" +
                        "#define getlum(p)(dot(p,luminance))\n" +
                        "const mediump mat4 rgbToYuv = mat4( 0.257,  0.439,  -0.148, 0.06,\n" +
                        "                                    0.504, -0.368,  -0.291, 0.5,\n" +
                        "                                    0.098, -0.071,   0.439, 0.5,\n" +
                        "                                     0.0,     0.0,     0.0, 1.0);\n" +
                        "const mediump mat4 yuvToRgb = mat4( 1.164,  1.164,  1.164,  -0.07884,\n" +
                        "                                    2.018, -0.391,    0.0,  1.153216,\n" +
                        "                                      0.0, -0.813,  1.596,  0.53866,\n" +
                        "                                      0.0,    0.0,    0.0,  1.0);\n" +
                        "vec4 sharpen(vec4 pixel){\n" +
                        "    float stepf = fSharpRadius;\n" +
                        "    tm = texture(sTexture, (vTextureCoord + vec2(-stepf, 0)/uTextureSize));\n" +
                        "    rm = texture(sTexture, (vTextureCoord + vec2(0, stepf)/uTextureSize));\n" +
                        "    bm = texture(sTexture, (vTextureCoord + vec2(stepf, 0)/uTextureSize));\n" +
                        "    lm = texture(sTexture, (vTextureCoord + vec2(0, -stepf)/uTextureSize));\n" +
                        "    vec4 np = 5.0*pixel - tm - rm - bm - lm;\n" +
                        "    vec4 res = mix(pixel,np,fSharpStrength);\n" +
                        "    return res;\n" +
                        "}\n".concat("void main() {\n" +
                        "    vec4 color = clamp(texture(sTexture, vTextureCoord),0.001,0.999);\n" +
                        "    color = sharpen(color);\n" +
                        "    outColor = color;\n" +
                        "}\n"));
        int mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        assertLocation(mvpLocation, "uMVPMatrix");
        int texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
        assertLocation(texMatrixLocation, "uTexMatrix");
        int positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        assertLocation(positionLocation, "aPosition");
        int texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        assertLocation(texCoordLocation, "aTextureCoord");
        // The block is tied to binding point 5, so the four nrBlock floats must come from a
        // uniform buffer bound at index 5. That index is outside the 6 to 17 range in
        // uniformBlockBindings.
        int blockIndex = GLES30.glGetUniformBlockIndex(program, "nrBlock");
        GLES30.glUniformBlockBinding(program, blockIndex, 5);
        this.handles.addProgram(program, mvpLocation, texMatrixLocation, positionLocation, texCoordLocation, zero,
                zero, zero, zero, zero, zero, blockIndex, 5);
        this.nrSharpenProgram = program;
        // The digits in each field name list which of the seven flags are set, counting from 1.
        // For example, Opt124 sets flags 1, 2 and 4. Only combinations with flag 1 or flag 2
        // beyond single flags are built.
        this.effectProgramNone = buildEffectProgram(false, false, false, false, false, false, false);
        this.effectProgramOpt1 = buildEffectProgram(true, false, false, false, false, false, false);
        this.effectProgramOpt2 = buildEffectProgram(false, true, false, false, false, false, false);
        this.effectProgramOpt3 = buildEffectProgram(false, false, true, false, false, false, false);
        this.effectProgramOpt4 = buildEffectProgram(false, false, false, true, false, false, false);
        this.effectProgramOpt5 = buildEffectProgram(false, false, false, false, true, false, false);
        this.effectProgramOpt6 = buildEffectProgram(false, false, false, false, false, true, false);
        this.effectProgramOpt7 = buildEffectProgram(false, false, false, false, false, false, true);
        this.effectProgramOpt12 = buildEffectProgram(true, true, false, false, false, false, false);
        this.effectProgramOpt13 = buildEffectProgram(true, false, true, false, false, false, false);
        this.effectProgramOpt14 = buildEffectProgram(true, false, false, true, false, false, false);
        this.effectProgramOpt15 = buildEffectProgram(true, false, false, false, true, false, false);
        this.effectProgramOpt16 = buildEffectProgram(true, false, false, false, false, true, false);
        this.effectProgramOpt17 = buildEffectProgram(true, false, false, false, false, false, true);
        this.effectProgramOpt123 = buildEffectProgram(true, true, true, false, false, false, false);
        this.effectProgramOpt124 = buildEffectProgram(true, true, false, true, false, false, false);
        this.effectProgramOpt125 = buildEffectProgram(true, true, false, false, true, false, false);
        this.effectProgramOpt126 = buildEffectProgram(true, true, false, false, false, true, false);
        this.effectProgramOpt127 = buildEffectProgram(true, true, false, false, false, false, true);
        this.effectProgramOpt23 = buildEffectProgram(false, true, true, false, false, false, false);
        this.effectProgramOpt24 = buildEffectProgram(false, true, false, true, false, false, false);
        this.effectProgramOpt25 = buildEffectProgram(false, true, false, false, true, false, false);
        this.effectProgramOpt26 = buildEffectProgram(false, true, false, false, false, true, false);
        this.effectProgramOpt27 = buildEffectProgram(false, true, false, false, false, false, true);
        // matrix starts as all zeros from new float[16], so it must be set to identity before any
        // use.
        Matrix.setIdentityM(this.matrix, 0);
        // This runs after every program field is assigned.
        this.activeProgram = selectProgram(true);
        this.initState();
    }

    public static void assertLocation(int location, String name) {
        if (location < 0) {
            Checks.throwRuntime(StringUtil.concat("Unable to locate '", name, "' in program"));
        }
    }

    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        // glGetError returns one recorded error per call, so a single check may leave further
        // errors queued.
        if (error == GLES20.GL_NO_ERROR) return;

        String errorString = "glError: " + GLUtils.getEGLErrorString(error) +
                " (" + Integer.toHexString(error) + ")";

        RuntimeException e = new RuntimeException(errorString);
        // The operation text is attached under the key "description" for the crash report before
        // the throw below.
        Pair[] details = {new Pair<>("description", operation)};
        CrashReporter.logException(e, details);

        Failures.throwRuntimeWithCause(
                errorString,
                new Throwable(operation)
        );
    }

    public static void clearScreen() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // 16384 is GL_COLOR_BUFFER_BIT. Only colour is cleared, to opaque black, and depth and
        // stencil are left as they are.
        GLES20.glClear(16384);
    }

    // Scales both dimensions and rounds each up to a multiple of 4.
    public static Size scaleSize(Size size, float factor) {
        // Rounding up keeps both sides divisible by 4. For example, frameSize 192x108 at factor
        // 1.5 gives 288x162 before rounding; 288/4 = 72 stays 288, while 162/4 = 40.5 rounds up to
        // 41, giving 164. The result is 288x164, so the aspect ratio can drift slightly.
        int scaledHeight = (int) Math.ceil(size.getHeight() * factor / 4f) * 4;
        int scaledWidth = (int) Math.ceil(size.getWidth() * factor / 4f) * 4;
        return new Size(scaledWidth, scaledHeight);
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        // The enums are GL_VERTEX_SHADER (35633), GL_FRAGMENT_SHADER (35632), GL_COMPILE_STATUS
        // (35713) and GL_LINK_STATUS (35714). Any compile or link failure returns 0 rather than
        // throwing. Lookups on program 0 yield -1, so assertLocation in the caller reports the
        // failure.
        int vertexShader = GLES20.glCreateShader(35633);
        GLES20.glShaderSource(vertexShader, vertexSource);
        GLES20.glCompileShader(vertexShader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(vertexShader, 35713, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(vertexShader);
            vertexShader = 0;
        }
        if (vertexShader != 0) {
            int fragmentShader = GLES20.glCreateShader(35632);
            GLES20.glShaderSource(fragmentShader, fragmentSource);
            GLES20.glCompileShader(fragmentShader);
            int[] compileStatus2 = new int[1];
            GLES20.glGetShaderiv(fragmentShader, 35713, compileStatus2, 0);
            if (compileStatus2[0] == 0) {
                GLES20.glDeleteShader(fragmentShader);
                fragmentShader = 0;
            }
            if (fragmentShader != 0) {
                int program = GLES20.glCreateProgram();
                GLES20.glAttachShader(program, vertexShader);
                checkGlError("glAttachShader vertexShader");
                GLES20.glAttachShader(program, fragmentShader);
                // The whole fragment source goes into the error text, so a failure shows which of
                // the many generated shaders caused it.
                checkGlError("glAttachShader: " + fragmentSource);
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
                int resultProgram = 0;
                // GL_LINK_STATUS reports 1 (GL_TRUE) on success. Any other value discards the
                // program.
                if (linkStatus[0] == 1) {
                    resultProgram = program;
                } else {
                    GLES20.glDeleteProgram(program);
                }
                // Deleting the shaders after linking only flags them while they stay attached, so
                // the linked program keeps working.
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(fragmentShader);
                return resultProgram;
            }
        }
        return 0;
    }
}
