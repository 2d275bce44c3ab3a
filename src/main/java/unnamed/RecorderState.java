/*
 * Compiles the camera-frame shader programs, owns their GL textures, framebuffers, pack buffers
 * and uniform buffers, and renders each frame through offscreen passes before a final draw to the
 * bound surface. The constructor links the programs and records their locations in a
 * LocationTable. getTextureId then creates the GL objects the render methods index into, so it
 * must run before any of them. renderFrame, renderToVideoFrame, drawFrame, drawFrameToSurfaces,
 * renderPreview and readBackFrame read per-frame settings from static CameraActivity fields,
 * upload data whose update flag is set, clear that flag, and draw with locations that
 * updateProgramState, preparePostProcessing and prepareRecordPass copy into shared fields.
 * readBackFrame alternates two pack buffers, so each call maps the frame read on the call before.
 */
package unnamed;

import android.opengl.GLES11Ext;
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

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Generates a GLSL ES 3.10 shader pair from feature flags and links it. It binds the program's LUT
 * uniform blocks to the slots in uniformBlockBindings and appends the program's locations to
 * handles.
 *
 * Holds the GL object ids for the recorder's textures, buffers and shader programs. The id arrays
 * must be at least as long as getTextureId writes into: 6 textures, 5 framebuffers, 2 pack
 * buffers and 16 uniform buffers.
 *
 * Holds GL program ids, attribute and uniform locations, textures, framebuffers and uniform
 * buffers for the camera pipeline, plus the size last used to allocate the offscreen textures.
 * Nothing is synchronized, so every method must run on the thread that owns the current GL
 * context.
 *
 * Holds the GL objects and locations for three passes: camera frame into an offscreen video
 * texture, that texture into a readback texture copied through pixel-pack buffers to a background
 * task, and a preview draw. Every method issues GL ES 3.0 calls and must run on the thread whose
 * context owns these objects.
 *
 * Per-context GL state for rendering camera frames in up to three passes: into textureIds[1]
 * through framebuffers[0], optionally into textureIds[4] through framebuffers[3], then onto the
 * bound surface with previewProgram. textureIds[0] is the external camera texture.
 * uniformBufferIds slots 0, 1, 2 and 9 back the uniform blocks.
 */
public final class RecorderState {
    /**
     * The vertex order is bottom left, bottom right, top left, top right. Every texture coordinate
     * table below lists its four pairs in this same order, so pair i maps to vertex i.
     *
     * Full-viewport quad in clip space. Every texture coordinate table below lists its corners in
     * this same order (bottom left, bottom right, top left, top right), which is the order a
     * 4-vertex triangle strip needs to cover the quad.
     */
    public static final FloatBuffer quadVertices = DisplayUtils.createFloatBuffer(new float[]{
            -1.0f, -1.0f,  // 0: Bottom Left
            1.0f, -1.0f,  // 1: Bottom Right
            -1.0f,  1.0f,  // 2: Top Left
            1.0f, 1.0f   // 3: Top Right
    });

    /**
     * Texture coordinate mappings for rotations and flips.
     */
    public static final FloatBuffer TEX_COORDS_NORMAL = DisplayUtils.createFloatBuffer(new float[]{
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
    });
    /**
     * Maps screen position (x, y), each 0..1, to texture (u, v) = (y, 1 - x): bottom left reads
     * (0,1) and bottom right (0,0), a quarter turn. renderFrame and renderToVideoFrame pick it for
     * 260 and -7; drawFrame and renderPreview pick it for 90 and 1.
     */
    public static final FloatBuffer TEX_COORDS_ROT90 = DisplayUtils.createFloatBuffer(new float[]{
            0f, 1f,
            0f, 0f,
            1f, 1f,
            1f, 0f
    });
    /**
     * Gives (u, v) = (1 - x, 1 - y), a half turn: bottom left reads the top right corner of the
     * texture. renderFrame and renderToVideoFrame pick it for 170 and -8; renderPreview and
     * drawFrame pick it for 180 and 2.
     */
    public static final FloatBuffer texCoordsRot170 = DisplayUtils.createFloatBuffer(new float[]{
            1f, 1f,
            0f, 1f,
            1f, 0f,
            0f, 0f
    });
    /**
     * Gives (u, v) = (1 - y, x), a quarter turn opposite to TEX_COORDS_ROT90. renderFrame and
     * renderToVideoFrame pick it for 80 and -9; renderPreview and drawFrame pick it for 270 and 3.
     */
    public static final FloatBuffer texCoordsRot80 = DisplayUtils.createFloatBuffer(new float[]{
            1f, 0f,
            1f, 1f,
            0f, 0f,
            0f, 1f
    });
    /**
     * This table inverts v only: bottom left samples (0,1) and top left samples (0,0). Rotation 0
     * selects it below.
     *
     * Only v is reversed, mirroring top to bottom.
     */
    public static final FloatBuffer TEX_COORDS_FLIP_H = DisplayUtils.createFloatBuffer(new float[]{
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
    });
    /**
     * Gives (u, v) = (y, x): the axes are swapped, mirroring the image across the diagonal from
     * bottom left to top right. renderFrame and renderToVideoFrame pick it for 90 and 1;
     * renderPreview and drawFrame pick it for 260 and -7.
     */
    public static final FloatBuffer TEX_COORDS_FLIP_V = DisplayUtils.createFloatBuffer(new float[]{
            0f, 0f,
            0f, 1f,
            1f, 0f,
            1f, 1f
    });
    /**
     * Gives (u, v) = (1 - x, y), a left-right mirror. renderToVideoFrame picks it for 180 and 2;
     * renderPreview and drawFrame pick it for 170 and -8. TEX_COORDS_ROT180 holds the same pairs.
     */
    public static final FloatBuffer texCoordsRot180 = DisplayUtils.createFloatBuffer(new float[]{
            1f, 0f,
            0f, 0f,
            1f, 1f,
            0f, 1f
    });
    /**
     * Gives (u, v) = (1 - y, 1 - x), a mirror across the diagonal from top left to bottom right.
     * renderToVideoFrame picks it for 270 and 3; renderPreview and drawFrame pick it for 80 and
     * -9. TEX_COORDS_ROT270 holds the same pairs.
     */
    public static final FloatBuffer texCoordsRot270 = DisplayUtils.createFloatBuffer(new float[]{
            1f, 1f,
            1f, 0f,
            0f, 1f,
            0f, 0f
    });
    /**
     * Index list 0, 1, 2, 3 passed to each glDrawElements call in this class, so every draw is one
     * four-vertex triangle strip over quadVertices.
     */
    public static final ShortBuffer drawIndices;
    /**
     * Size of the readback texture textureIds[3] and of each pack buffer: 192 by 108 RGBA, so one
     * buffer holds 192 * 108 * 4 = 82944 bytes.
     */
    public static final Size frameSize;
    public static volatile int activeCount;
    public static volatile long lastTimestamp;
    public static final Float defaultScale;
    /**
     * The readback frames that FrameAnalyzer receives are this size. HistogramView sets
     * histogramMode (0 off, 1 luminance, 2 per channel); FrameAnalyzer reads it and keeps
     * lastHistogramTime.
     */
    public static final Size previewSize;
    public static volatile int histogramMode;
    public static volatile long lastHistogramTime;
    public static FloatBuffer renderBuffer;
    /**
     * renderFrame reads this as the id of a GL_TEXTURE_2D to draw from in place of the camera
     * texture; 0 selects the external camera texture and the external-sampler program.
     */
    public int frameCounter;
    /**
     * After updateProgramState this holds activeProgram's texture coordinate attribute location;
     * renderFrame and renderToVideoFrame feed their rotation tables through it.
     */
    public int cropX;
    public int cropY;
    /**
     * cropWidth and cropHeight hold activeProgram's paired float and int block indices, copied by
     * updateProgramState; renderFrame binds them to points 3 and 4 when CameraActivity.is_BM8 is
     * set.
     */
    public int cropWidth;
    public int cropHeight;
    /**
     * frameWidth holds the matrixLocations entry and frameHeight the mvpMatrixLocations entry of
     * activeProgram, both copied by updateProgramState; renderFrame uploads matrix and identityB
     * through them.
     */
    public int frameWidth;
    public int frameHeight;
    public int cachedWidth;
    public int cachedHeight;
    /**
     * Uniform block indices used when renderFrame and drawFrame bind previewProgram's LUT blocks;
     * entry k pairs with uniformBlockBindings[k].
     */
    public Integer[] blockIndices;
    public int outputWidth;
    public int outputHeight;
    public int previewWidth;
    public int previewHeight;
    public Size outputSize;
    /**
     * Maps each external-sampler program from buildShaderProgram to its sampler2D twin. Lookups
     * pass a default, so a program without a linked twin resolves to the default given.
     */
    public final SparseIntArray programCache = new SparseIntArray();
    public int filterCount;
    /**
     * Binding points 6 to 17 for lutBlock0 to lutBlock11 in order: point = k + 6, so lutBlock6
     * sits at 12. getTextureId attaches pboIds[3] to [8] at points 6 to 11 and pboIds[10] to [15]
     * at 12 to 17, and buildEffectProgram binds the matching blocks to these points.
     */
    public final Integer[] uniformBlockBindings;
    /**
     * Per-program location table; the build methods append entries as programs link, and
     * refreshHandles and the cache methods find a program's entry through keyOf.
     */
    public final LocationTable handles;
    public final float[] matrix;
    /**
     * Slot 0 is the external camera texture; slots 1, 2, 4 and 5 are given storage by the render
     * methods when the frame size changes, and slot 3 by getTextureId at frameSize. The
     * constructor values 0 to 5 are replaced by glGenTextures.
     */
    public final int[] textureIds;
    /**
     * After getTextureId, framebuffers[k] has textureIds[k + 1] as its colour attachment; the
     * render methods reattach the same pairing whenever they reallocate a texture.
     */
    public final int[] framebuffers;
    /**
     * The two pack buffers readBackFrame alternates between; minMode and maxMode index into this
     * array.
     */
    public final int[] bufferIds;
    public final int[] rotationIds;
    /**
     * Sixteen uniform buffers: entries 0, 1, 2 and 9 sit at binding points 2, 3, 4 and 5, while
     * entries 3 to 8 and 10 to 15 sit behind the LUT blocks. uniformBufferIds is this same array.
     */
    public final int[] pboIds;
    /**
     * Index of the pack buffer glReadPixels fills on the next readBackFrame. It starts at 0 and
     * maxMode at 1, and both step by one modulo 2 together, so the two always differ.
     */
    public int minMode;
    /**
     * Index of the pack buffer readBackFrame maps, which holds the frame read on the previous
     * call.
     */
    public int maxMode;
    /**
     * True until the first readBackFrame, which only starts a read because the other pack buffer
     * does not yet hold a frame.
     */
    public boolean enabled;
    /**
     * isRecording, dirty and flipped gate readBackFrame's analysis: when all three are false no
     * buffer is mapped; otherwise their values are handed to each FrameAnalyzer task.
     */
    public boolean isRecording;
    public boolean dirty;
    public boolean flipped;
    /**
     * Identity matrix that the preview passes upload as the texture matrix and the readback pass
     * as its MVP matrix.
     */
    public final float[] mvpMatrix;
    /**
     * Identity matrix that renderFrame's first pass uploads to the mvpMatrixLocations slot and
     * renderToVideoFrame to videoTexMatrixLocation.
     */
    public final float[] identityB;
    public boolean stateFlag;
    public Integer lumaSlot;
    public Integer chromaSlot;
    public Integer sliceSlot;
    public Integer auxSlot;
    /**
     * Size that renderFrame last allocated textureIds[1] at and drawFrame textureIds[2] at; both
     * methods compare and update these same two fields.
     */
    public int lastWidth;
    public int lastHeight;
    public boolean ready;
    public int pendingWidth;
    public int pendingHeight;
    public boolean pendingResize;
    /**
     * The three weak references are passed unchanged to each FrameAnalyzer task, so holding them
     * here does not keep their targets alive.
     */
    public final WeakReference callbackRef;
    public final WeakReference listenerRef;
    public final WeakReference contextRef;
    /**
     * Passthrough program (one texture lookup) built in the constructor; renderFrame's
     * post-processing pass and drawFrame's record pass draw with it.
     */
    public int previewProgram;
    /**
     * previewProgram's four locations. renderRecPreview, renderPreview and the on-screen draws of
     * renderFrame and drawFrame use them while previewProgram2 is bound, so that program must
     * place these variables at the same locations.
     */
    public final int passMvpLocation;
    public final int passTexMatrixLocation;
    public final int previewPositionAttrib;
    public final int previewTexCoordAttrib;
    /**
     * Readback program, a plain texture lookup, used by readBackFrame to scale the processed frame
     * down to frameSize.
     */
    public int readbackProgram;
    public final int readbackMvpHandle;
    public final int readbackTexMatrixHandle;
    public final int readbackPositionAttrib;
    public final int readbackTexCoordAttrib;
    /**
     * Built with noise reduction, the log curve and the extras all enabled; selectProgram returns
     * it in extended mode when both sharpEnabled and logEnabled are set.
     */
    public int allFeaturesProgram;
    public int baseProgram;
    public int lutProgram;
    public int logProgram;
    public int sharpProgram;
    public int lutLogProgram;
    public final int lutSharpProgram;
    public int logSharpProgram;
    public int nrSharpenProgram;
    /**
     * Programs from buildEffectProgram, one per flag set; the digits after Opt list which of its
     * seven flags, counted from 1 in parameter order, are true. Opt126, for example, sets
     * softclip, focusPeaking and skinC.
     */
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
    /**
     * Program the first pass draws with; updateProgramState and cacheProgramLocations load their
     * location fields from its entry in handles.
     */
    public int activeProgram;

    static {
        // Four two-byte indices in a direct buffer in native order, as glDrawElements needs;
        // position(0) rewinds it after the put so GL reads from the first index.
        ShortBuffer indices = ByteBuffer.allocateDirect(2 * 4)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        ((Buffer) indices.put(new short[]{0, 1, 2, 3})).position(0);
        drawIndices = indices;
        frameSize = new Size(192, 108);
        // previewSize is the same Size object as frameSize, so the analyzed frames have the
        // readback size.
        previewSize = frameSize;
        activeCount = 0;
        lastTimestamp = 0L;
        defaultScale = 1.0F;
        // The frames are cleared to black, as the first pass clears.
        clearGreen = 0.0F;
    }

    /**
     * Needs a current GL ES 3.1 context on the calling thread, since every shader here starts with
     * #version 310 es; it compiles and links programs but creates no textures or buffers, which is
     * getTextureId's job.
     */
    public RecorderState(WeakReference callbackRef, WeakReference listenerRef, WeakReference contextRef) {
        // Boxed zero shared by the unused slots of the noise-reduction entry and by sliceSlot and
        // auxSlot.
        Integer zero = 0;
        this.filterCount = 0;
        this.uniformBlockBindings = new Integer[]{6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

        // The table starts empty; buildEffectProgram appends to its lists directly, while the
        // other builders go through addProgram and registerProgram.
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

        // matrix stays all zeros until setIdentityM near the end of the constructor; nothing
        // earlier in the constructor reads it.
        this.matrix = new float[16];
        // Placeholder values; getTextureId overwrites all six slots with generated texture names,
        // and the other id arrays likewise.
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
        // A compile or link failure makes createProgram return 0; the location lookups below then
        // get a negative value and assertLocation stops the constructor with the variable's name.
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
        // Each lookup is checked at once, so a variable the linked program lacks fails here,
        // naming it, rather than at draw time.
        this.passMvpLocation = GLES20.glGetUniformLocation(this.previewProgram, "uMVPMatrix");
        assertLocation(this.passMvpLocation, "uMVPMatrix");
        this.passTexMatrixLocation = GLES20.glGetUniformLocation(this.previewProgram, "uTexMatrix");
        assertLocation(this.passTexMatrixLocation, "uTexMatrix");
        this.previewPositionAttrib = GLES20.glGetAttribLocation(this.previewProgram, "aPosition");
        assertLocation(this.previewPositionAttrib, "aPosition");
        this.previewTexCoordAttrib = GLES20.glGetAttribLocation(this.previewProgram, "aTextureCoord");
        assertLocation(this.previewTexCoordAttrib, "aTextureCoord");
        // Same vertex stage as previewProgram; the fragment declares uTextureSize but only samples
        // sTexture, so only the four checked names are required to survive linking.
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
        // The preview and readback draws read these locations and the uniform buffers under
        // these names too.
        this.previewMvpMatrixLoc = this.passMvpLocation;
        this.previewMatrixLoc = this.passTexMatrixLocation;
        this.previewPositionLoc = this.previewPositionAttrib;
        this.previewTexCoordLoc = this.previewTexCoordAttrib;
        this.readbackMatrixHandle = this.readbackMvpHandle;
        // uniformBufferIds and pboIds are one array, so drawFrameToSurfaces writes into the same
        // buffers getTextureId created and bound.
        this.uniformBufferIds = this.pboIds;
        // Arguments are nrEnabled, logEnabled, extrasEnabled, then the binding points for logBlock
        // (2), floatBlock (3), intBlock (4) and nrBlock (5); a disabled feature passes 0, which
        // bindUniformLocations records but does not bind.
        this.allFeaturesProgram = buildShaderProgram(true, true, true, 2, 3, 4, 5);
        this.baseProgram = buildShaderProgram(false, false, false, 0, 0, 0, 0);
        this.lutProgram = buildShaderProgram(true, false, false, 0, 0, 0, 5);
        this.logProgram = buildShaderProgram(false, true, false, 2, 0, 0, 0);
        this.sharpProgram = buildShaderProgram(false, false, true, 0, 3, 4, 0);
        this.lutLogProgram = buildShaderProgram(true, true, false, 2, 0, 0, 5);
        this.lutSharpProgram = buildShaderProgram(true, false, true, 0, 3, 4, 5);
        this.logSharpProgram = buildShaderProgram(false, true, true, 2, 3, 4, 0);
        // Sharpen-only program on a 2D texture: the sample is clamped to 0.001..0.999, four
        // neighbours fSharpRadius texels away are subtracted from five times it, and the result is
        // mixed in by fSharpStrength. Example: centre 0.5 and neighbours 0.4 give 2.5 - 1.6 = 0.9;
        // strength 0.5 outputs 0.7.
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
        // nrBlock is bound to point 5, where getTextureId places the 16-byte pboIds[9]: four
        // floats, the noise-reduction radius and strength followed by the sharpen radius and
        // strength.
        int blockIndex = GLES30.glGetUniformBlockIndex(program, "nrBlock");
        GLES30.glUniformBlockBinding(program, blockIndex, 5);
        // Only the four attribute and matrix locations, the block index and binding 5 carry values
        // here; the six boxed zeros fill the table's remaining slots.
        this.handles.addProgram(program, mvpLocation, texMatrixLocation, positionLocation, texCoordLocation, zero,
                zero, zero, zero, zero, zero, blockIndex, 5);
        this.nrSharpenProgram = program;
        // Each flag set is linked and registered once here; the draws in this class look programs
        // up by id and do not rebuild them.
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
        // matrix becomes identity only now, after all programs are built; every pass uploads it as
        // one of its two matrices.
        Matrix.setIdentityM(this.matrix, 0);
        // Chooses the program for the current CameraActivity flags and copies its locations into
        // the pass fields, so those fields hold real locations before the first draw.
        this.activeProgram = selectProgram(true);
        this.updateProgramState();
    }

    /**
     * Negative is what GL returns for a name that is absent or inactive in the program, or when
     * the program id is 0; the message passed to Checks.throwRuntime names the variable.
     */
    public static void assertLocation(int location, String name) {
        if (location < 0) {
            Checks.throwRuntime(StringUtil.concat("Unable to locate '", name, "' in program"));
        }
    }

    /**
     * Reads one pending GL error and returns if there is none. Otherwise it builds a message with
     * the error text and hex code, records it through Diagnostics with the operation string as
     * description, then calls Failures.throwRuntimeWithCause with the operation as the cause, so
     * the operation string should name the step just performed.
     */
    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error == GLES20.GL_NO_ERROR) return;

        String errorString = "glError: " + GLUtils.getEGLErrorString(error) +
                " (" + Integer.toHexString(error) + ")";

        RuntimeException e = new RuntimeException(errorString);
        Pair[] details = {new Pair<>("description", operation)};
        Diagnostics.recordException(e, details);

        Failures.throwRuntimeWithCause(
                errorString,
                new Throwable(operation)
        );
    }

    /**
     * Sets an opaque black clear colour and clears the draw framebuffer bound at the time;
     * renderToVideoFrame calls it after binding framebuffer 0, so the default surface is cleared.
     */
    public static void clearScreen() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16384);
    }

    // Scales both dimensions and rounds each up to a multiple of 4.
    public static Size scaleSize(Size size, float factor) {
        // Example: 1001 by 540 at factor 0.5 gives width ceil(500.5 / 4) = 126, times 4 = 504, and
        // height ceil(270 / 4) = 68, times 4 = 272, so 504 by 272; a size already on the grid,
        // such as 1920 by 1080 at 0.5, gives 960 by 540 exactly.
        int scaledHeight = (int) Math.ceil(size.getHeight() * factor / 4f) * 4;
        int scaledWidth = (int) Math.ceil(size.getWidth() * factor / 4f) * 4;
        return new Size(scaledWidth, scaledHeight);
    }

    /**
     * Compiles the vertex source, compiles the fragment source only if the vertex one compiled,
     * then links. A failed compile deletes that shader and the method returns 0; a failed link
     * deletes the program and returns 0. After a link attempt both shaders are deleted, which GL
     * defers for shaders still attached to a program.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = GLES20.glCreateShader(35633);
        GLES20.glShaderSource(vertexShader, vertexSource);
        GLES20.glCompileShader(vertexShader);
        int[] compileStatus = new int[1];
        // A queried status of 0 marks a failed compile; the shader is deleted and its id zeroed,
        // which skips the fragment stage and the link.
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
                checkGlError("glAttachShader: " + fragmentSource);
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
                int resultProgram = 0;
                // Only a queried link value of exactly 1 is accepted; any other value deletes the
                // program and 0 is returned.
                if (linkStatus[0] == 1) {
                    resultProgram = program;
                } else {
                    GLES20.glDeleteProgram(program);
                }
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(fragmentShader);
                return resultProgram;
            }
        }
        return 0;
    }

    /**
     * Assembles one fragment shader from the seven flags, links it with the shared vertex stage,
     * binds its LUT blocks and appends its locations to handles, returning the program id. Text is
     * added in a fixed order: header and blocks, limit uniforms, soft-clip helpers, recording-LUT
     * helpers, one overlay function, focus helpers, then main. CameraActivity.lutSize and
     * separateLutBlocks are read while the text is built, so a program keeps the array sizes and
     * block layout in force when it was built.
     */
    public final int buildEffectProgram(final boolean softclip,
                                   final boolean focusPeaking,
                                   final boolean zebra,
                                   final boolean falseColor,
                                   final boolean saturationC,
                                   final boolean skinC,
                                   final boolean wideSkinC) {

        String fragmentCode1 = "";
        // focusPeaking alone needs no LUT data, so only the sampler and size are declared; any of
        // the other six flags pulls in the LUT blocks.
        if (!(softclip || falseColor || zebra || saturationC || skinC || wideSkinC)) {

            fragmentCode1 = "#version 310 es\n" +
                    "precision mediump float;\n" +
                    "precision lowp int;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform vec2 uTextureSize;\n";

        } else {

            // Separate layout: every curve, matrix and mode group gets its own block and uniform
            // buffer; the else branch packs the same groups into two blocks, lutBlock0 and
            // lutBlock6.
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

            // Blocks 3 to 5 carry the two mode values, the recording curve and its nine matrix
            // floats; blocks 6 to 11 repeat all six groups for the lin-prefixed set.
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

                // Combined layout: each of the two blocks lists the linear curve, the points
                // curve, nine matrix floats, two modes, the recording curve and nine recording
                // matrix floats, the same order renderFrame and drawFrame use when they slice
                // their point buffers for the separate blocks.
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

        // Zebra reads mBottomLimit and mTopLimit, false colour mBottom and mTop; renderFrame and
        // drawFrame set whichever pair by name when the film type or filter mode is 1 or 2.
        if (zebra) {

            fragmentCode1 += "uniform float mBottomLimit;\n";
            fragmentCode1 += "uniform float mTopLimit;\n";
        } else if (falseColor) {

            fragmentCode1 += "uniform float mBottom;\n";
            fragmentCode1 += "uniform float mTop;\n";
        }

        // mStrength scales the edge measure in intensity(); the draws set it by name when their
        // strength flag is on.
        if (focusPeaking) {
            fragmentCode1 += "uniform float mStrength;\n";
        }

        // The four corner coordinates are globals that focus() overwrites for each fragment before
        // sampling.
        fragmentCode1 += "in vec2 vTextureCoord;\n" +
                "out vec4 outColor;\n" +
                "vec2 topLeftCoord;\n" +
                "vec2 topRightCoord;\n" +
                "vec2 bottomLeftCoord;\n" +
                "vec2 bottomRightCoord;\n\n" +
                "const vec3 luminance = vec3(0.2126, 0.7152, 0.0722);\n";

        //Soft clipping and LUT lookup functions
        if (softclip) {

            // softClipColor pivots each channel on grey 0.2: offsets above are divided by 0.8 and
            // below by 0.2, then softSaturate maps them from 0..a to 0..1, where a = 1 + softness,
            // and holds inputs past a at 1. Softness, capped by softness_scale 0.1, grows with the
            // brightest channel above grey and with one minus the darkest below. With softness 0,
            // softSaturate is the identity, so a channel of 0.6 returns 0.2 + 0.8 * 0.5 = 0.6.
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

            // Both forms apply a row-major 3x3 matrix: the first three floats give red from r, g
            // and b, the next three green and the last three blue; the separate layout names nine
            // scalars because its blocks declare them that way.
            if (CameraActivity.separateLutBlocks) {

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

            // The soft-clip chain in main starts from desature, which in this shader passes the
            // colour through unchanged.
            fragmentCode1 += "vec3 desature(vec4 pixel) {\n" +
                    "    return pixel.xyz;\n" +
                    "}\n";
        }

        // The recording-LUT helpers serve the zebra, false colour, saturation and skin overlays,
        // each of which measures luminance after a recording curve rather than on the raw sample.
        if (falseColor || zebra || saturationC || skinC || wideSkinC) {

            // Each lookup scales a channel by lutSize - 1, rounds, clamps to the table and adds
            // that entry to the channel as an offset. Example with lutSize 256: 0.25 becomes
            // 63.75, rounds to 64, and the output is 0.25 + table[64]. getRecLinear reads the same
            // lutlinear table as getLutLinear.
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

            // Same choice between scalar names and array entries as for the soft-clip matrices,
            // following the block layout declared in the header.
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

            // zebraStripes compares recording luminance with mTopLimit * 0.934579 and with
            // mBottomLimit. Diagonal stripes come from mod(x - y, 0.018) for the dark red over
            // pattern and mod(x + y, 0.018) for the pale blue under pattern, each faded by
            // luminance. Example with limits 1 and 0.1: luminance 0.95 reaches 0.934579 and gets
            // the red pattern at weight 0.95; 0.05 falls below 0.1 and gets the blue pattern at
            // weight (1 - 0.05) * 0.8 = 0.76.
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

            // falseColor rescales recording luminance to (lum - mBottom) / (mTop - 0.015 -
            // mBottom) and takes the band of the highest threshold reached, from dPurpleC below
            // 0.02 to redC at 0.999; mTop must exceed mBottom + 0.015 for the scale to be
            // positive. Example: mBottom 0.1 and mTop 0.915 give a divisor of 0.8; luminance 0.5
            // maps to 0.5, past 0.48 but short of 0.52, so the pixel turns mGrayC.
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

            // saturationControl marks near-neutral pixels: d is the distance of the colour from
            // its own luminance grey, and below diff the pixel fades to bcolor, yellow, while at
            // or above diff it is kept. diff is 0.015 at luminance 0.5 and 0.008 at 0 or 1.
            // Example: pure grey 0.5 has d = 0 and comes out as bcolor.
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

            // skintoneControl gates on hue 0 to 0.1256 and saturation 0.23 to 0.68 of the
            // recording-graded colour, plus minimum channel levels and red dominance tested on the
            // raw sample. Inside the gate the tint toward ycolor falls off as exp(-50 * dist
            // squared), where dist is hue - 0.05 wrapped into plus or minus 0.1 and divided by
            // 0.1. Example: hue 0.05 gives weight 1; hue 0.1 gives dist 0.5 and exp(-12.5), about
            // 0.000004.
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

            // The wide variant drops the level and red-minus-green tests, widens the falloff to
            // plus or minus 0.5 with divisor 0.5, and passes it through step(1e-9, ...), so the
            // tint is all or nothing. Within the hue gate dist is at most about 0.15, giving
            // exp(-1.14), about 0.32, so every gated pixel turns fully yellow.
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

        // Shared vertex stage: positions go through uMVPMatrix and texture coordinates through
        // uTexMatrix, whose xy becomes vTextureCoord.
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

        // focus() samples the four diagonal neighbours one texel away, takes mStrength times each
        // one's RGB length, and forms two cross differences whose magnitude is the edge measure.
        // It returns 0.6 * step(0.25, edge) + 0.4 * edge, which jumps at 0.25. Example: edge 0.5
        // gives 0.8, edge 0.1 gives 0.04. main then tints the colour by that amount toward a mix
        // of yellow and blue chosen by luminance.
        if (focusPeaking) {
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

        // Focus is measured on the raw sample before any overlay. The soft-clip grade, left out
        // when falseColor is set, blends two LUT chains by linlutmode0 and applies where
        // step(edge, v) is 1, with edge = x * lutmode0 + 0.5 / lutmode1 and v = x * lutmode1 + 0.5
        // / lutmode0, x being the texture coordinate (lutmode0 rounded in the separate layout).
        // Example: both modes 1 make edge equal v, so the whole frame is graded; lutmode0 2 and
        // lutmode1 1 need x at most -0.25, so nothing is graded.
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

        // A failed compile or link returns 0, and the location checks below then stop with the
        // first variable's name.
        final int program2 = createProgram(vertexCode, fragementCode2);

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
        // bindings is the uniformBlockBindings array itself, not a copy, and it is stored as is in
        // handles.blockBindings below, so every entry refers to the same twelve points.
        Integer[] bindings = uniformBlockBindings;
        // Same condition as the header uses: focus peaking alone declares no LUT block, so its
        // entry keeps all twelve indices at 0.
        if (softclip || falseColor || zebra || saturationC || skinC || wideSkinC) {

            // uniformBlocks[k] holds lutBlock k's index, so the stored array lines up entry for
            // entry with uniformBlockBindings.
            int ub0 = GLES30.glGetUniformBlockIndex(program2, "lutBlock0");
            uniformBlocks[0] = ub0;

            GLES30.glUniformBlockBinding(program2, ub0,bindings[0]);

            int ub6 = GLES30.glGetUniformBlockIndex(program2, "lutBlock6");
            uniformBlocks[6] = ub6;

            GLES30.glUniformBlockBinding(program2, ub6, bindings[6]);

            // Blocks 1 to 5 and 7 to 11 exist only in the separate layout; in the combined layout
            // their indices stay 0 and nothing is bound for them.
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
        // One entry is appended to each list here and to the eight -1 lists below, keeping the
        // lists in step, one entry per effect program.
        handles.programs.add(program2);
        handles.mvpMatrixLocations.add(m2);
        handles.texMatrixLocations.add(t2);
        handles.positionLocations.add(p2);
        handles.textureCoordLocations.add(tc2);
        // Locations this program does not have
        Integer missing = -1;
        handles.textureSizeLocations.add(missing);
        handles.strengthLocations.add(missing);
        handles.bottomLimitLocations.add(missing);
        handles.topLimitLocations.add(missing);
        handles.bottomLocations.add(missing);
        handles.topLocations.add(missing);
        handles.lutSizeLocations.add(missing);
        handles.frameSizeLocations.add(missing);
        handles.blockIndices.add(uniformBlocks);
        handles.blockBindings.add(bindings);
        return program2;
    }

    /**
     * Program of the on-screen draws in renderRecPreview, renderFrame, renderPreview and
     * drawFrame; those draws use previewProgram's attribute and matrix locations while it is
     * bound.
     */
    public int previewProgram2;

    /**
     * Generates the textures, framebuffers, pack buffers and uniform buffers the render methods
     * index into and returns the external texture's id. Only textureIds[3] gets storage here;
     * slots 1, 2, 4 and 5 get linear filtering and edge clamping, and the render methods size them
     * on first use. Each uniform buffer is attached to its binding point when created, so later
     * glBufferSubData calls reach every program whose block is bound to that point.
     */
    public final int getTextureId() {
        GLES20.glGenTextures(6, this.textureIds, 0);
        int tex = this.textureIds[0];
        int tex2 = this.textureIds[1];
        int tex3 = this.textureIds[2];
        int tex4 = this.textureIds[3];
        int tex5 = this.textureIds[4];
        int tex6 = this.textureIds[5];
        // The external texture gets filtering and clamping only; no glTexImage2D is issued for it
        // here.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex2);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex3);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex4);
        // textureIds[3] is the only texture with nearest filtering, so the 192 by 108 readback is
        // copied texel for texel when read.
        Size size = frameSize;
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.getWidth(), size.getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex5);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex6);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Framebuffer k gets textureIds[k + 1] as colour attachment 0; textureIds[0], the external
        // texture, is not attached to any framebuffer.
        GLES20.glGenFramebuffers(5, this.framebuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex2, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[1]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex3, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[2]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex4, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[3]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex5, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[4]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex6, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Two buffers of 192 * 108 * 4 = 82944 bytes, one full RGBA readback of frameSize each;
        // readBackFrame binds them as pixel pack buffers.
        GLES20.glGenBuffers(2, this.bufferIds, 0);
        GLES20.glBindBuffer(35051, this.bufferIds[0]);
        GLES20.glBufferData(35051, (size.getWidth() * size.getHeight()) * 4, null, 35045);
        GLES20.glBindBuffer(35051, this.bufferIds[1]);
        GLES20.glBufferData(35051, (size.getWidth() * size.getHeight()) * 4, null, 35045);
        GLES20.glBindBuffer(35051, 0);
        GLES20.glGenBuffers(16, this.pboIds, 0);
        // Point 2 holds pboIds[0] with 16 bytes per log point, one vec4 each, matching logBlock's
        // vec4 logpoints[logPointCount]; 64 points, for example, need 1024 bytes.
        GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[0]);
        GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, 2, this.pboIds[0]);
        GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, (CameraActivity.logPointCount * 4) * 4, null, GLES20.GL_STATIC_DRAW);
        // Points 3 and 4 get 80 bytes each: floatBlock has 12 named floats plus fempty[8] and
        // intBlock 9 named ints plus iempty[11], 20 four-byte members apiece.
        GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[1]);
        GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, 3, this.pboIds[1]);
        GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, 80, null, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[2]);
        GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, 4, this.pboIds[2]);
        GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, 80, null, GLES20.GL_STATIC_DRAW);
        // With fullBufferSet every separate LUT block gets its own buffer: curves fullBufferLength
        // floats, matrices 36 bytes (nine floats) and mode pairs 8 bytes. Otherwise only pboIds[3]
        // and pboIds[10] get storage, for the combined lutBlock0 and lutBlock6.
        if (CameraActivity.fullBufferSet) {
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[3]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[0].intValue(), this.pboIds[3]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, CameraActivity.fullBufferLength * 4, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[4]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[1].intValue(), this.pboIds[4]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, CameraActivity.fullBufferLength * 4, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[5]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[2].intValue(), this.pboIds[5]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, (4 * 3) * 3, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[6]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[3].intValue(), this.pboIds[6]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, (4 * 1) * 2, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[7]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[4].intValue(), this.pboIds[7]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, CameraActivity.fullBufferLength * 4, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[8]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[5].intValue(), this.pboIds[8]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, (4 * 3) * 3, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[10]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[6].intValue(), this.pboIds[10]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, CameraActivity.fullBufferLength * 4, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[11]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[7].intValue(), this.pboIds[11]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, CameraActivity.fullBufferLength * 4, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[12]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[8].intValue(), this.pboIds[12]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, (4 * 3) * 3, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[13]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[9].intValue(), this.pboIds[13]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, (4 * 1) * 2, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[14]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[10].intValue(), this.pboIds[14]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, CameraActivity.fullBufferLength * 4, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[15]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[11].intValue(), this.pboIds[15]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, (4 * 3) * 3, null, GLES20.GL_STATIC_DRAW);
        } else {
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[3]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[0].intValue(), this.pboIds[3]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, CameraActivity.compactBufferLength * 4, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[10]);
            GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, this.uniformBlockBindings[6].intValue(), this.pboIds[10]);
            GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, CameraActivity.compactBufferLength * 4, null, GLES20.GL_STATIC_DRAW);
        }
        // pboIds[9] at point 5 holds the 16-byte nrBlock in either branch.
        GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, this.pboIds[9]);
        GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, 5, this.pboIds[9]);
        GLES20.glBufferData(GLES30.GL_UNIFORM_BUFFER, 16, null, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, 0);
        return this.textureIds[0];
    }

    /**
     * Builds the grading shader for one mix of noise reduction, log curve and image extras, links
     * an external-texture version and a sampler2D twin, and registers both through
     * bindUniformLocations. main applies denoisev2, then getLogValue, then getImageExtras, each
     * only when its flag is set. The twin is stored in programCache under the external program's
     * id, and the external id is returned; a twin that fails to link is left out of the cache.
     */
    public final int buildShaderProgram(boolean nrEnabled, boolean logEnabled, boolean extrasEnabled, int logBinding, int floatBinding, int intBinding, int nrBinding) {
        // The external sampler needs the essl3 external-image extension; the sampler2D twin is
        // made later by deleting that extension line and renaming the sampler type.
        String header = "#version 310 es\n#extension GL_OES_EGL_image_external_essl3 : require\nprecision mediump float;\nprecision lowp int;\nuniform samplerExternalOES sTexture;\nuniform vec2 uTextureSize;\n";
        // logBlock holds logPointCount vec4 entries, matching the size getTextureId gives
        // pboIds[0] at binding point 2.
        if (logEnabled) {
            StringBuilder append = new StringBuilder(header).append("uniform logBlock {\n    vec4 logpoints[");
            append.append(CameraActivity.logPointCount);
            append.append("];\n};\n");
            header = append.toString();
        }
        // The s2 macro orders a pair into min and max; mn3, mx3 and mnmx3 to mnmx6 chain these
        // exchanges to push the minimum and maximum of their arguments to the ends, which lets
        // denoisev3 narrow a nine-sample window down to its median.
        if (nrEnabled) {
            header = header.concat("uniform nrBlock {\n    float fNRRadius;\n    float fNRStrength;\n    float fSharpRadius;\n    float fSharpStrength;\n};\n").concat("#define vec vec3\n#define toVec(x) x.rgb\n#define s2(a, b)               temp = a; a = min(a, b); b = max(temp, b);\n#define mn3(a, b, c)           s2(a, b); s2(a, c);\n#define mx3(a, b, c)           s2(b, c); s2(a, c);\n#define mnmx3(a, b, c)         mx3(a, b, c); s2(a, b);                                   // 3 exchanges\n#define mnmx4(a, b, c, d)      s2(a, b); s2(c, d); s2(a, c); s2(b, d);                   // 4 exchanges\n#define mnmx5(a, b, c, d, e)   s2(a, b); s2(c, d); mn3(a, c, e); mx3(b, d, e);           // 6 exchanges\n#define mnmx6(a, b, c, d, e, f) s2(a, d); s2(b, e); s2(c, f); mn3(a, b, c); mx3(d, e, f); // 7 exchanges\n");
        }
        // Both blocks are padded to 20 four-byte members so they fill the 80-byte buffers at
        // points 3 and 4.
        if (extrasEnabled) {
            header = header.concat("uniform floatBlock {\n    float fNR;\n    float fSharp;\n    float fSaturation;\n    float fVibrance;\n    float fContrast;\n    float fShadows;\n    float fHighlights;\n    float fRed;\n    float fGreen;\n    float fBlue;\n    float fAces;\n    float fDesature;\n    float fempty[8];\n};\n").concat("uniform intBlock {\n    int iNoiseReduction;\n    int iSharpen;\n    int iSaturation;\n    int iVibrance;\n    int iContrast;\n    int iShadowsAndHiglights;\n    int iRGB;\n    int iAces;\n    int iDesature;\n    int iempty[11];\n};\n");
        }
        String header2 = header.concat("in vec2 vTextureCoord;\nout vec4 outColor;\nvec4 tl;\nvec4 tr;\nvec4 bl;\nvec4 br;\nvec4 tm;\nvec4 rm;\nvec4 bm;\nvec4 lm;\nconst float M_PI = 3.1415926535897932384626433832795;\nconst vec3 luminance = vec3(0.2126, 0.7152, 0.0722);\n").concat("#define getlum(p)(dot(p,luminance))\n");
        // getImageExtras runs each stage whose int flag is 1: saturation, mixing from luminance
        // grey to the colour by fSaturation; vibrance; logContrast, (p - 0.5) * max(fContrast +
        // 0.5, 0) + 0.5; shadows and highlights; per-channel gains; the rational tonemap mixed by
        // fAces; desature, which greys extremes more than mids by weight 4 * (l - 0.5) squared.
        // The result is clamped to 0..1. Example: fContrast 1.0 turns 0.7 into 0.2 * 1.5 + 0.5 =
        // 0.8; fContrast 0.5 leaves it at 0.7.
        if (extrasEnabled) {
            header2 = header2.concat("vec3 saturation(vec3 pixel){\n    return mix(vec3(getlum(pixel)), pixel, fSaturation);\n}\nvec3 acesTonemapping(vec3 pixel) {\n    float g = 0.985;\n    float a = 0.065;\n    float b = 0.0001;\n    float c = 0.433;\n    float d = 0.238;\n    vec3 col = (pixel * (pixel + a) - b) / (pixel * (g * pixel + c) + d);\n    return mix(pixel, col, fAces);\n}\nvec3 vibrance(vec3 pixel) {\n    float average = (pixel.x + pixel.y + pixel.z) / 3.0;\n    float mx = max(pixel.x, max(pixel.y, pixel.z));\n    float amt = (mx - average) * (1.0-fVibrance)*3.0;\n    return mix(pixel.rgb, vec3(mx), amt);\n}\nvec3 shadowsAndHighlights(vec3 pixel) {\n    float l = clamp(getlum(pixel),0.0,1.0);\n    vec3 h = pixel*fHighlights;\n    vec3 s = pixel*fShadows;\n    vec3 splush = mix(s, h, l);\n    float midtones = sqrt(abs(l-0.5));\n    return mix(pixel, splush, midtones);\n}vec3 rgbValues(vec3 pixel) {\n    return vec3(pixel.x * fRed, pixel.y * fGreen, pixel.z * fBlue);\n}vec3 logContrast(vec3 pixel) {\n        return ((pixel - 0.5) * max((fContrast+0.5), 0.0)) + 0.5;\n}\nvec3 desature(vec3 pixel) {\n    pixel = clamp(pixel,0.0,1.0);\n    float l = getlum(pixel);\n    float midtones = 4.0*pow(l-0.5,2.0);\n    vec3 desaturation = mix(pixel, vec3(l), midtones);\n    return mix(desaturation, pixel, fDesature);\n}\nvec4 getImageExtras(vec4 pixel){\n    vec3 outval = pixel.xyz;\n    if(iSaturation == 1) outval = saturation(outval);\n    if(iVibrance == 1) outval = vibrance(outval);\n    if(iContrast == 1) outval = logContrast(outval);\n    if(iShadowsAndHiglights == 1) outval = shadowsAndHighlights(outval);\n    if(iRGB == 1) outval = rgbValues(outval);\n    if(iAces == 1) outval = acesTonemapping(outval);\n    if(iDesature == 1) outval = desature(outval);\n    return clamp(vec4(outval,1.0),0.0,1.0);\n}\n");
        }
        if (logEnabled) {
            // The luminance is scaled to an index into logpoints and clamped to its last entry
            StringBuilder append2 = new StringBuilder(header2).append("vec4 getLogValue(vec4 pixel){\n    float startlum = (pixel.x+pixel.y+pixel.z)/3.0;\n    int index = int(clamp((startlum*");
            // With logPointCount 64 the index is int(clamp(average * 63.0, 0.0, 63.0)); an average
            // of 0.5 gives 31.5, int() truncates to 31, and logpoints[31] is added to all four
            // components, alpha included.
            append2.append(CameraActivity.logPointCount - 1);
            append2.append(".0),0.0,");
            append2.append(CameraActivity.logPointCount - 1);
            append2.append(".0));\n    return pixel+logpoints[index];\n}\n");
            header2 = append2.toString();
        }
        // denoisev2, the filter main calls, averages the centre with eight neighbours fNRRadius
        // texels away and mixes toward that mean by fNRStrength * (1 - 0.8 * luminance), so darker
        // pixels are smoothed more. Example: strength 0.5 at luminance 0.5 gives weight 0.5 * 0.6
        // = 0.3. denoisev3 takes the median of the same nine samples through the exchange macros.
        if (nrEnabled) {
            header2 = header2.concat("vec4 denoisev3(vec4 pixel) {    float stepf = fNRRadius;\n    vec v[6];\n    v[0] = toVec(texture(sTexture, vTextureCoord + vec2(-stepf, -stepf)/uTextureSize));\n    v[1] = toVec(texture(sTexture, vTextureCoord + vec2( 0.0, -stepf)/uTextureSize));\n    v[2] = toVec(texture(sTexture, vTextureCoord + vec2(stepf, -stepf)/uTextureSize));\n    v[3] = toVec(texture(sTexture, vTextureCoord + vec2(-stepf,  0.0)/uTextureSize));\n    v[4] = toVec(pixel);\n    v[5] = toVec(texture(sTexture, vTextureCoord + vec2(stepf,  0.0)/uTextureSize));\n    vec temp;\n    mnmx6(v[0], v[1], v[2], v[3], v[4], v[5]);\n    v[5] = toVec(texture(sTexture, vTextureCoord + vec2(-stepf, stepf)/uTextureSize));\n    mnmx5(v[1], v[2], v[3], v[4], v[5]);\n    v[5] = toVec(texture(sTexture, vTextureCoord + vec2( 0.0, stepf)/uTextureSize));\n    mnmx4(v[2], v[3], v[4], v[5]);\n    v[5] = toVec(texture(sTexture, vTextureCoord + vec2(stepf, stepf)/uTextureSize));\n    mnmx3(v[3], v[4], v[5]);\n    vec4 res = vec4(mix(pixel.xyz,v[4],fNRStrength),1.0);\n    return res;\n}").concat("vec4 denoisev2(vec4 pixel) {\n\n    float l = getlum(pixel.xyz)*0.8;\n    float stepf = fNRRadius;\n    tl = texture(sTexture, (vTextureCoord + vec2(-stepf, -stepf)/uTextureSize));\n    tm = texture(sTexture, (vTextureCoord + vec2(-stepf, 0)/uTextureSize));\n    tr = texture(sTexture, (vTextureCoord + vec2(-stepf, stepf)/uTextureSize));\n    rm = texture(sTexture, (vTextureCoord + vec2(0, stepf)/uTextureSize));\n    br = texture(sTexture, (vTextureCoord + vec2(stepf, stepf)/uTextureSize));    bm = texture(sTexture, (vTextureCoord + vec2(stepf, 0)/uTextureSize));\n    bl = texture(sTexture, (vTextureCoord + vec2(stepf, -stepf)/uTextureSize));\n    lm = texture(sTexture, (vTextureCoord + vec2(0, -stepf)/uTextureSize));\n    vec4 tmp = (pixel + tl + tm + tr + rm + br + bm + bl + lm)/9.0;\n    vec4 res = mix(pixel,tmp,fNRStrength*(1.0-l));\n    return res;\n}\n");
        }
        StringBuilder append3 = new StringBuilder(header2).append("void main() {\n    vec4 color = texture(sTexture, vTextureCoord);\n");
        append3.append(nrEnabled ? "    color = denoisev2(color);\n" : "");
        append3.append(logEnabled ? "    color = getLogValue(color);\n" : "");
        append3.append(extrasEnabled ? "    color = getImageExtras(color);\n" : "");
        append3.append("    outColor = color;\n}\n");
        String fragmentShader = append3.toString();
        // The external program is registered even when linking failed: the 0 from createProgram
        // reaches bindUniformLocations, whose first assertLocation then stops the build.
        int createProgram = createProgram("#version 310 es\nuniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nin vec4 aPosition;\nin vec4 aTextureCoord;\nout vec2 vTextureCoord;\nvoid main() {\n   gl_Position = uMVPMatrix * aPosition;\n   vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n", fragmentShader);
        bindUniformLocations(createProgram, nrEnabled, logEnabled, extrasEnabled, logBinding, floatBinding, intBinding, nrBinding);
        // Same shader for ordinary 2D textures, kept as the companion of the external-texture program
        int createProgram2 = createProgram("#version 310 es\nuniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nin vec4 aPosition;\nin vec4 aTextureCoord;\nout vec2 vTextureCoord;\nvoid main() {\n   gl_Position = uMVPMatrix * aPosition;\n   vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n", fragmentShader.replace("#extension GL_OES_EGL_image_external_essl3 : require\n", "").replace("samplerExternalOES", "sampler2D"));
        // Only a linked twin, an id above 0, is registered and cached; callers that look it up in
        // programCache otherwise get the default they pass.
        if (createProgram2 > 0) {
            bindUniformLocations(createProgram2, nrEnabled, logEnabled, extrasEnabled, logBinding, floatBinding, intBinding, nrBinding);
            this.programCache.put(createProgram, createProgram2);
        }
        return createProgram;
    }

    /**
     * Maps CameraActivity flags to a built program: extendedMode picks among the programs built
     * with noise reduction, logEnabled adds the log curve and sharpEnabled the extras. Example:
     * extendedMode off with logEnabled and sharpEnabled on returns logSharpProgram, built with log
     * and extras. With previewMode false the flags are ignored and baseProgram, built with no
     * stage, is returned.
     */
    public final int selectProgram(boolean previewMode) {
        if (previewMode) {
            if (CameraActivity.extendedMode) {
                if (CameraActivity.sharpEnabled && CameraActivity.logEnabled) {
                    return this.allFeaturesProgram;
                }
                if (CameraActivity.logEnabled) {
                    return this.lutLogProgram;
                }
                if (CameraActivity.sharpEnabled) {
                    return this.lutSharpProgram;
                }
                return this.lutProgram;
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
     * Looks up the four required locations and stops through assertLocation if any is absent,
     * binds each enabled block to its point, and registers everything with registerProgram. A
     * disabled block registers index 0 together with whatever binding the caller passed, which the
     * constructor sets to 0.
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

    /**
     * Same pairs as texCoordsRot180, (u, v) = (1 - x, y); renderFrame uses this copy for 2 and
     * 180.
     */
    public static final FloatBuffer TEX_COORDS_ROT180 = DisplayUtils.createFloatBuffer(new float[]{
            1.0f, 0.0f, // 0 bottom left
            0.0f, 0.0f, // 1 bottom right
            1.0f, 1.0f, // 2 top left
            0.0f, 1.0f  // 3 top right
    });

    /**
     * Same pairs as texCoordsRot270, (u, v) = (1 - y, 1 - x); renderFrame uses this copy for 3 and
     * 270.
     */
    public static final FloatBuffer TEX_COORDS_ROT270 = DisplayUtils.createFloatBuffer(new float[]{
            1.0f, 1.0f, // 0 bottom left
            1.0f, 0.0f, // 1 bottom right
            0.0f, 1.0f, // 2 top left
            0.0f, 0.0f  // 3 top right
    });

    /**
     * Green component of the clear colour set by renderRecPreview, renderFrame, renderToVideoFrame
     * and renderPreview; the static block sets it to 0, so those clears are opaque black.
     */
    public static final Float clearGreen;

    /**
     * Position attribute of the current first pass: updateProgramState copies activeProgram's, and
     * prepareRecordPass overwrites it with previewProgram's.
     */
    public int positionAttrib;

    /**
     * activeProgram's primary block index, copied by updateProgramState; renderFrame binds it to
     * point 2 when CameraActivity.GPU_JNI_LUT_MAPS is set.
     */
    public int uniformBlockIndexR;

    /**
     * activeProgram's noise-reduction block index, bound by renderFrame to point 5, where
     * pboIds[9] sits.
     */
    public int floatNRBufLoc;

    /**
     * Holds previewProgram's uTexMatrix location once preparePostProcessing or prepareRecordPass
     * has run; those passes upload matrix through it.
     */
    public int offsetX;

    /**
     * Holds previewProgram's uMVPMatrix location, set by the same two methods; those passes upload
     * mvpMatrix through it.
     */
    public int mvpMatrixLocation;

    /**
     * positionAttrib2 and previewTexCoordAttrib2 are set by preparePostProcessing to
     * previewProgram's attribute locations for renderFrame's post-processing pass.
     */
    public int positionAttrib2;

    public int previewTexCoordAttrib2;


    /**
     * Set by renderFrame and renderToVideoFrame when textureIds[1] was just reallocated;
     * renderFrame's later passes then reallocate textureIds[4] and textureIds[5] at the same size.
     */
    public boolean textureResized;

    public int baseMode;

    public int cachedRotation;

    /**
     * Non-zero makes renderToVideoFrame draw from this GL_TEXTURE_2D id with baseProgram's
     * sampler2D twin in place of the camera texture.
     */
    public int cachedFilter;

    public int cachedMode;

    /**
     * Redraws textureIds[5], the frame renderFrame's post-processing pass left in framebuffer 4,
     * onto the currently bound framebuffer at width by height with previewProgram2 and unrotated
     * coordinates. Its texture coordinates go through cropX, so it depends on updateProgramState
     * having stored a location there.
     */
    public final void renderRecPreview(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        checkGlError("renderRecPreview: glViewport)");
        GLES20.glClearColor(0.0f, clearGreen, 0.0f, 1.0f);
        checkGlError("drawToVideo: GLES30.glClearColor");

        GLES20.glUseProgram(previewProgram2);

        FloatBuffer vertices = quadVertices;
        vertices.position(0);
        // Stride 8 bytes is two floats per vertex, matching the x, y pairs of quadVertices.
        GLES20.glVertexAttribPointer(previewPositionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertices);
        checkGlError("drawToPreview: glVertexAttribPointer 1");
        GLES20.glEnableVertexAttribArray(previewPositionAttrib);
        checkGlError("drawToPreview: glEnableVertexAttribArray 1");

        FloatBuffer bottomTexCoords = TEX_COORDS_NORMAL;
        bottomTexCoords.position(0);
        GLES20.glVertexAttribPointer(cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, bottomTexCoords);
        checkGlError("drawToPreview: glVertexAttribPointer 2");
        GLES20.glEnableVertexAttribArray(cropX);
        checkGlError("drawToPreview: glEnableVertexAttribArray 2");

        // uTexMatrix receives mvpMatrix and uMVPMatrix receives matrix; the constructor sets both
        // to identity.
        GLES20.glUniformMatrix4fv(passTexMatrixLocation, 1, false, mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");
        GLES20.glUniformMatrix4fv(passMvpLocation, 1, false, matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");

        // Unit 5 holds textureIds[5], matching the sampler value 5 set below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        checkGlError("drawToPreview: glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[5]);
        checkGlError("drawToPreview: glBindTexture");

        int textureLocation = GLES20.glGetUniformLocation(previewProgram2, "sTexture");
        GLES20.glUniform1i(textureLocation, 5);
        checkGlError("drawToPreview: glUniform1i 2");

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        checkGlError("drawToVideo: GLES30.glClear1");

        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, 4, GLES20.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToPreview: glDrawArrays");

        // Done with the vertex arrays, or with the program
        GLES20.glDisableVertexAttribArray(previewPositionAttrib);
        checkGlError("drawToPreview: glDisableVertexAttribArray 1");
        GLES20.glDisableVertexAttribArray(previewTexCoordAttrib);
        checkGlError("drawToPreview: glDisableVertexAttribArray 2");

        // Unbind texture, done sampling it
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");
    }

    /**
     * Renders one frame in up to four draws: the camera or frameCounter texture through
     * activeProgram into textureIds[1], an optional halation draw of that into textureIds[4],
     * previewProgram into textureIds[5], and textureIds[5] onto the default framebuffer with
     * previewProgram2. It first uploads any CameraActivity data whose update flag is set and
     * clears the flag. The one viewport set here, previewWidth by previewHeight, holds for all
     * four draws, while the offscreen textures are sized textureWidth by textureHeight.
     */
    public final void renderFrame(int textureWidth, int textureHeight, int rotation, int previewWidth, int previewHeight) {
        GLES20.glViewport(0, 0, previewWidth, previewHeight);
        checkGlError("drawToVideo: glUsGLES30.glViewport");

        // nLook vec4 entries, 16 bytes each, go to pboIds[0], the log block buffer at point 2; 64
        // entries, for example, write 1024 bytes.
        if (CameraActivity.updateLook) {
            CameraActivity.truncated.position(0);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[0]);
            GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.nLook * 16, CameraActivity.truncated);

            CameraActivity.updateLook = false;
        }

        // The two 80-byte buffers at points 3 and 4 take 20 floats each from bm8_index and
        // bm8_value.
        if (CameraActivity.is_BM8 && CameraActivity.update_BM8) {
            CameraActivity.bm8_index.position(0);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[1]);
            GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 20 * 4, CameraActivity.bm8_index);

            CameraActivity.bm8_value.position(0);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[2]);
            GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 20 * 4, CameraActivity.bm8_value);

            CameraActivity.update_BM8 = false;
        }

        // is_BWspectrum or film types 1 to 5 use the LUT blocks, so their data is refreshed
        // whenever update_BWspectrum is set while one of them is active; otherwise the flag stays
        // set.
        if (CameraActivity.update_BWspectrum && (CameraActivity.is_BWspectrum ||
                (
                        CameraActivity.FilmType == 1 ||
                        CameraActivity.FilmType == 2 ||
                        CameraActivity.FilmType == 3 ||
                        CameraActivity.FilmType == 4 ||
                        CameraActivity.FilmType == 5)
                )
        ) {
            // The linear form slices gm_bezierPoints by float offset, with G = gBezierPoints: [0,
            // G) to pboIds[3], [G, 2G) to [4], nine matrix floats at 2G to [5], two modes at 2G +
            // 9 to [6], [2G + 11, 3G + 11) to [7], nine floats at 3G + 11 to [8]. Example: G = 256
            // gives offsets 0, 256, 512, 521, 523 and 779. glBufferSubData reads from the buffer's
            // current position, which is why position is set before each upload.
            if (CameraActivity.is_BWspectrum_linear) {
                CameraActivity.gm_bezierPoints.position(0);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[3]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.gBezierPoints * 4, CameraActivity.gm_bezierPoints);
                checkGlError("==================== LUT_POINTS_UPDATED: fPboId[3]");
                CameraActivity.gm_bezierPoints.position(CameraActivity.gBezierPoints);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[4]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.gBezierPoints * 4, CameraActivity.gm_bezierPoints);
                checkGlError("==================== LUT_POINTS_UPDATED: fPboId[4]");
                CameraActivity.gm_bezierPoints.position(2 * CameraActivity.gBezierPoints);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[5]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 9 * 4, CameraActivity.gm_bezierPoints);
                checkGlError("==================== LUT_POINTS_UPDATED: fPboId[5]");
                CameraActivity.gm_bezierPoints.position(2 * CameraActivity.gBezierPoints + 9);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[6]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 2 * 4, CameraActivity.gm_bezierPoints);
                checkGlError("==================== LUT_POINTS_UPDATED: fPboId[6]");
                CameraActivity.gm_bezierPoints.position(2 * CameraActivity.gBezierPoints + 11);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[7]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.gBezierPoints * 4, CameraActivity.gm_bezierPoints);
                checkGlError("==================== LUT_POINTS_UPDATED: fPboId[7]");
                CameraActivity.gm_bezierPoints.position(3 * CameraActivity.gBezierPoints + 11);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[8]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 9 * 4, CameraActivity.gm_bezierPoints);
                checkGlError("==================== LUT_POINTS_UPDATED: fPboId[8]");

                // bwPoints has the same layout and fills the lin-prefixed blocks in pboIds[10] to
                // pboIds[15].
                CameraActivity.bwPoints.position(0);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[10]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.gBezierPoints * 4, CameraActivity.bwPoints);
                checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[10]");
                CameraActivity.bwPoints.position(CameraActivity.gBezierPoints);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[11]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.gBezierPoints * 4, CameraActivity.bwPoints);
                checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[11]");
                CameraActivity.bwPoints.position(2 * CameraActivity.gBezierPoints);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[12]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 9 * 4, CameraActivity.bwPoints);
                checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[12]");
                CameraActivity.bwPoints.position(2 * CameraActivity.gBezierPoints + 9);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[13]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 2 * 4, CameraActivity.bwPoints);
                checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[13]");
                CameraActivity.bwPoints.position(2 * CameraActivity.gBezierPoints + 11);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[14]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.gBezierPoints * 4, CameraActivity.bwPoints);
                checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[14]");
                CameraActivity.bwPoints.position(3 * CameraActivity.gBezierPoints + 11);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[15]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 9 * 4, CameraActivity.bwPoints);
                checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[15]");
            } else {
                CameraActivity.gm_bezierPoints.position(0);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[3]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.bezierPointCount * 4, CameraActivity.gm_bezierPoints);
                checkGlError("==================== LUT_POINTS_UPDATED: fPboId[3]");

                CameraActivity.bwPoints.position(0);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[10]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.bezierPointCount * 4, CameraActivity.bwPoints);
                checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[10]");
            }

            CameraActivity.update_BWspectrum = false;
        }

        // Four light parameter floats, 16 bytes, go to pboIds[9] at point 5.
        if ((CameraActivity.is_Vignetting || CameraActivity.is_Halation) && CameraActivity.light_param_updated) {
            CameraActivity.lightParams.position(0);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[9]);
            GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 4 * 4, CameraActivity.lightParams);

            CameraActivity.light_param_updated = false;
        }

        checkGlError("drawToVideo: GLES30.GPU_IMAGE_USED");

        // Unbinding the generic uniform buffer target leaves the indexed bindings from
        // getTextureId in place.
        GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, 0);
        GLES20.glClearColor(0.0f, clearGreen, 0.0f, 1.0f);
        checkGlError("drawToVideo: GLES30.glClearColor");

        //      draw to fbo 0
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");

        // Reset on each call so only a size change seen in this call triggers the reallocations of
        // textureIds[4] and textureIds[5] further down.
        textureResized = false;
        // lastWidth and lastHeight are also the fields drawFrame checks before sizing
        // textureIds[2], so a size recorded here counts as already applied there.
        if (lastWidth != textureWidth || lastHeight != textureHeight) {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textureIds[1], 0);
            checkGlError("drawToVideo: glUseProgram(rProsdfsdfgram)");

            // glTexImage2D with null data gives textureIds[1] new storage at the new size with
            // undefined contents, which the draw below writes over.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram32123)");
            GLES30.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    textureWidth, textureHeight, 0,
                    GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");

            lastWidth = textureWidth;
            lastHeight = textureHeight;
            textureResized = true;
        }
        //         select program
        int inputTexture = frameCounter;
        if (inputTexture != 0) {
            final int program_id1 = selectProgram(true);

            int program_id2 = selectProgram(true);
            // SparseIntArray.get returns program_id2 when program_id1 has no entry in programCache.
            activeProgram = programCache.get(program_id1, program_id2);

            // updateProgramState copies the chosen program's locations into positionAttrib, cropX,
            // frameWidth, frameHeight and the block fields the draw below uses.
            updateProgramState();
        } else {
            activeProgram = selectProgram(true);

            updateProgramState();
        }
        GLES20.glUseProgram(activeProgram);
        checkGlError("drawToVideo: glUseProgram(getUsableProgram())");

        FloatBuffer vertices = quadVertices;
        vertices.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertices);
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(positionAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        FloatBuffer bottomTexCoords = TEX_COORDS_NORMAL;

        // texture coordinates for the requested orientation; unknown values leave the pointer unset
        FloatBuffer rotatedTex;
        // Example: rotation 90 selects TEX_COORDS_FLIP_V, (u, v) = (y, x), and -10 selects
        // TEX_COORDS_NORMAL, the unchanged image.
        switch (rotation) {
            case 0:
                rotatedTex = TEX_COORDS_FLIP_H;
                break;

            case 1:
            case 90:
                rotatedTex = TEX_COORDS_FLIP_V;
                break;

            case 2:
            case 180:
                rotatedTex = TEX_COORDS_ROT180;
                break;

            case 3:
            case 270:
                rotatedTex = TEX_COORDS_ROT270;
                break;

            case -9:
            case 80:
                rotatedTex = texCoordsRot80;
                break;

            case -8:
            case 170:
                rotatedTex = texCoordsRot170;
                break;

            case -7:
            case 260:
                rotatedTex = TEX_COORDS_ROT90;
                break;

            case -10:
                rotatedTex = bottomTexCoords;
                break;

            default:
                rotatedTex = null;
                break;
        }

        if (rotatedTex != null) {
            rotatedTex.position(0);
            GLES20.glVertexAttribPointer(cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, rotatedTex);
        }
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(cropX);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        checkGlError("drawToVideo: glActiveTexture");
        // The bind target must match the sampler type of the program chosen above: GL_TEXTURE_2D
        // for a twin, the external target for the camera program.
        if (inputTexture != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        }
        checkGlError("drawToVideo: glBindTexture");

        // identityB goes to the mvpMatrixLocations slot and matrix to the matrixLocations slot of
        // activeProgram, through the fields updateProgramState filled.
        GLES20.glUniformMatrix4fv(frameHeight, 1, false, identityB, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 1");
        GLES20.glUniformMatrix4fv(frameWidth, 1, false, matrix, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 2");

        // uTextureSize is the source size in texels; the shaders divide their sample offsets by
        // it, so an offset of 1 means one texel, 1/1920 of the width for a 1920-wide frame.
        int sourceSize = GLES20.glGetUniformLocation(activeProgram, "uTextureSize");
        GLES20.glUniform2f(sourceSize, textureWidth, textureHeight);
        checkGlError("uTextureSize: glUniform2f: " + textureWidth + "; " + textureHeight);

        int textureLocation = GLES20.glGetUniformLocation(activeProgram, "sTexture");
        GLES20.glUniform1i(textureLocation, 0);
        checkGlError("sTexture: glUniform1i 2");

        // Block bindings are reapplied on each frame for the features that are on; a block left
        // unbound keeps the binding set when its program was built.
        if (CameraActivity.GPU_JNI_LUT_MAPS) {
            GLES30.glUniformBlockBinding(activeProgram, uniformBlockIndexR, 2);
        }

        if (CameraActivity.is_BM8) {
            GLES30.glUniformBlockBinding(activeProgram, cropWidth, 3);
            GLES30.glUniformBlockBinding(activeProgram, cropHeight, 4);
        }

        if (CameraActivity.is_Vignetting) {
            GLES30.glUniformBlockBinding(activeProgram, floatNRBufLoc, 5);
        }

        // Clear color buffer.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        checkGlError("drawToVideo: GLES30.glClear1");

        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, 4, GLES20.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToVideo: glDrawElements");

        // Done with the vertex arrays, or with the program
        GLES20.glDisableVertexAttribArray(positionAttrib);
        checkGlError("drawToVideo: glDisableVertexAttribArray");

        GLES20.glDisableVertexAttribArray(cropX);
        checkGlError("drawToVideo: glDisableVertexAttribArray");

        // Unbind texture, done sampling it
        if (inputTexture != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }
        checkGlError("drawToVideo: glBindTexture 0");

        //      draw to fbo 3
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[3]);
        checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");

        // textureIds[4] is reallocated only in a call where textureIds[1] was, at the same size.
        if (textureResized) {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textureIds[4], 0);
            checkGlError("drawToVideo: glUseProgram(rProsdfsdfgram)");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[4]);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram32123)");
            GLES30.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    textureWidth, textureHeight, 0,
                    GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
        }

        // The halation draw runs activeProgram again with textureIds[1] on unit 1 as source and
        // writes into textureIds[4]; the post-processing pass then reads textureIds[4] in place of
        // textureIds[1].
        if (CameraActivity.is_Halation) {
            updateProgramState();

            GLES20.glUseProgram(activeProgram);
            checkGlError("drawToVideo: glUseProgram(getUsableProgram())");

            vertices.position(0);
            GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertices);
            checkGlError("drawToVideo: glVertexAttribPointer");
            GLES20.glEnableVertexAttribArray(positionAttrib);
            checkGlError("drawToVideo: glEnableVertexAttribArray");

            bottomTexCoords.position(0);
            GLES20.glVertexAttribPointer(cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, bottomTexCoords);
            checkGlError("drawToVideo: glVertexAttribPointer");
            GLES20.glEnableVertexAttribArray(cropX);
            checkGlError("drawToVideo: glEnableVertexAttribArray");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            checkGlError("drawToVideo: glActiveTexture");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
            checkGlError("drawToVideo: glBindTexture");

            GLES20.glUniformMatrix4fv(frameHeight, 1, false, mvpMatrix, 0);
            checkGlError("drawToVideo: glUniformMatrix4fv 1");
            GLES20.glUniformMatrix4fv(frameWidth, 1, false, matrix, 0);
            checkGlError("drawToVideo: glUniformMatrix4fv 2");

            int uTextureSize = GLES20.glGetUniformLocation(activeProgram, "uTextureSize");
            GLES20.glUniform2f(uTextureSize, textureWidth, textureHeight);
            checkGlError("uTextureSize: glUniform2f: " + textureWidth + "; " + textureHeight);

            textureLocation = GLES20.glGetUniformLocation(activeProgram, "sTexture");
            GLES20.glUniform1i(textureLocation, 1);
            checkGlError("sTexture: glUniform1i 2");

            GLES30.glUniformBlockBinding(activeProgram, floatNRBufLoc, 5);
            checkGlError("glUniformBlockBinding(mProgram,floatNRBufLoc,floatNRBufIndex)");

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            checkGlError("drawToPreview: glClear");

            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, 4, GLES20.GL_UNSIGNED_SHORT, drawIndices);
            checkGlError("drawToPreview: glDrawArrays");

            GLES20.glDisableVertexAttribArray(positionAttrib);
            checkGlError("drawToVideo: glDisableVertexAttribArray");

            GLES20.glDisableVertexAttribArray(cropX);
            checkGlError("drawToVideo: glDisableVertexAttribArray");
        }

        //      draw to fbo 4
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[4]);
        checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");

        if (textureResized) {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textureIds[5], 0);
            checkGlError("drawToVideo: glUseProgram(rProsdfsdfgram)");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[5]);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram32123)");
            GLES30.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    textureWidth, textureHeight, 0,
                    GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
        }

        // Points positionAttrib2, previewTexCoordAttrib2, mvpMatrixLocation and offsetX at
        // previewProgram's locations before that program is bound.
        preparePostProcessing();
        // POST-PROCESSING SETTINGS
        GLES20.glUseProgram(previewProgram);
        checkGlError("drawToPreview: GLES30.glUseProgram(pProgram)");

        vertices.position(0);
        GLES20.glVertexAttribPointer(positionAttrib2, 2, GLES20.GL_FLOAT, false, 2 * 4, vertices);
        checkGlError("drawToPreview: glVertexAttribPointer 1");
        GLES20.glEnableVertexAttribArray(positionAttrib2);
        checkGlError("drawToPreview: glEnableVertexAttribArray 1");

        bottomTexCoords.position(0);
        GLES20.glVertexAttribPointer(previewTexCoordAttrib2, 2, GLES20.GL_FLOAT, false, 2 * 4, bottomTexCoords);
        checkGlError("drawToPreview: glVertexAttribPointer 2");
        GLES20.glEnableVertexAttribArray(previewTexCoordAttrib2);
        checkGlError("drawToPreview: glEnableVertexAttribArray 2");

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");

        GLES20.glUniformMatrix4fv(offsetX, 1, false, matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");

        GLES20.glActiveTexture(CameraActivity.is_Halation ? GLES20.GL_TEXTURE4 : GLES20.GL_TEXTURE1);
        checkGlError("drawToPreview: glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, CameraActivity.is_Halation ? textureIds[4] : textureIds[1]);
        checkGlError("drawToPreview: glBindTexture");

        // These uniforms are looked up by name on previewProgram; a name the linked program lacks
        // yields location -1, and GL skips uniform uploads at -1.
        int uTextureSize = GLES20.glGetUniformLocation(previewProgram, "uTextureSize");
        GLES20.glUniform2f(uTextureSize, textureWidth, textureHeight);
        checkGlError("drawToPreview: glUniform2f");

        int sTexture = GLES20.glGetUniformLocation(previewProgram, "sTexture");
        GLES20.glUniform1i(sTexture, CameraActivity.is_Halation ? 4 : 1);
        checkGlError("drawToPreview: glUniform1i 2");

        int filmType = CameraActivity.FilmType;
        // Film type 1 sets the zebra limits, bottom light_dx and top light_ex * light_fx; type 2
        // sets the false-colour pair from the same values. Example: light_ex 1.0 and light_fx 0.9
        // give a top of 0.9.
        if (filmType == 1) {
            int uBottom = GLES20.glGetUniformLocation(previewProgram, "mBottomLimit");
            GLES20.glUniform1f(uBottom, (CameraActivity.light_dx + 0.0f));
            checkGlError("drawToPreview: glUniform1i bottom");

            int uTop = GLES20.glGetUniformLocation(previewProgram, "mTopLimit");
            GLES20.glUniform1f(uTop, (CameraActivity.light_ex * CameraActivity.light_fx + 0.0f));
            checkGlError("drawToPreview: glUniform1i top");
        } else if (filmType == 2) {
            int uBottom = GLES20.glGetUniformLocation(previewProgram, "mBottom");
            GLES20.glUniform1f(uBottom, (CameraActivity.light_dx + 0.0f));
            checkGlError("drawToPreview: glUniform1i bottom");

            int uTop = GLES20.glGetUniformLocation(previewProgram, "mTop");
            GLES20.glUniform1f(uTop, (CameraActivity.light_ex * CameraActivity.light_fx + 0.0f));
            checkGlError("drawToPreview: glUniform1i top");
        }

        if (CameraActivity.is_VignettingMode) {
            int uStrength = GLES20.glGetUniformLocation(previewProgram, "mStrength");
            GLES20.glUniform1f(uStrength, CameraActivity.light_gx);
            checkGlError("drawToPreview: glUniform1i bottom");
        }

        // Binds previewProgram's LUT blocks through blockIndices to the points in
        // uniformBlockBindings; blocks 0 and 6 always, the other ten only with the linear layout.
        if (CameraActivity.is_BWspectrum || CameraActivity.FilmType == 1 ||
                CameraActivity.FilmType == 2 || CameraActivity.FilmType == 3 ||
                CameraActivity.FilmType == 4 || CameraActivity.FilmType == 5) {
            GLES30.glUniformBlockBinding(previewProgram, blockIndices[0], uniformBlockBindings[0]);
            GLES30.glUniformBlockBinding(previewProgram, blockIndices[6], uniformBlockBindings[6]);

            if (CameraActivity.is_BWspectrum_linear) {
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[1], uniformBlockBindings[1]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[2], uniformBlockBindings[2]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[3], uniformBlockBindings[3]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[4], uniformBlockBindings[4]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[5], uniformBlockBindings[5]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[7], uniformBlockBindings[7]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[8], uniformBlockBindings[8]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[9], uniformBlockBindings[9]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[10], uniformBlockBindings[10]);
                GLES30.glUniformBlockBinding(previewProgram, blockIndices[11], uniformBlockBindings[11]);
            }
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        checkGlError("drawToPreview: glClear");

        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, 4, GLES20.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToPreview: glDrawArrays");

        // Done with the vertex arrays, or with the program
        GLES20.glDisableVertexAttribArray(positionAttrib2);
        checkGlError("drawToPreview: glDisableVertexAttribArray 1");
        GLES20.glDisableVertexAttribArray(previewTexCoordAttrib2);
        checkGlError("drawToPreview: glDisableVertexAttribArray 2");

        // Unbind texture, done sampling it
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");

        // DRAWING RESULTS ON PREVIEW
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        checkGlError("drawToPreview: glBindTexture 456");

        // The final draw goes to the default framebuffer with previewProgram2, sampling
        // textureIds[5] on unit 5 with unrotated coordinates.
        GLES20.glUseProgram(previewProgram2);

        vertices.position(0);
        GLES20.glVertexAttribPointer(previewPositionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertices);
        checkGlError("drawToPreview: glVertexAttribPointer 1");
        GLES20.glEnableVertexAttribArray(previewPositionAttrib);
        checkGlError("drawToPreview: glEnableVertexAttribArray 1");

        bottomTexCoords.position(0);
        GLES20.glVertexAttribPointer(previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, bottomTexCoords);
        checkGlError("drawToPreview: glVertexAttribPointer 2");
        GLES20.glEnableVertexAttribArray(previewTexCoordAttrib);
        checkGlError("drawToPreview: glEnableVertexAttribArray 2");

        GLES20.glUniformMatrix4fv(passTexMatrixLocation, 1, false, mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");

        GLES20.glUniformMatrix4fv(passMvpLocation, 1, false, matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        checkGlError("drawToPreview: glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[5]);
        checkGlError("drawToPreview: glBindTexture");

        textureLocation = GLES20.glGetUniformLocation(previewProgram2, "sTexture");
        GLES20.glUniform1i(textureLocation, 5);
        checkGlError("drawToPreview: glUniform1i 2");

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        checkGlError("drawToVideo: GLES30.glClear1");

        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, 4, GLES20.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToPreview: glDrawArrays");

        // Done with the vertex arrays, or with the program
        GLES20.glDisableVertexAttribArray(previewPositionAttrib);
        checkGlError("drawToPreview: glDisableVertexAttribArray 1");
        GLES20.glDisableVertexAttribArray(previewTexCoordAttrib);
        checkGlError("drawToPreview: glDisableVertexAttribArray 2");

        // Unbind texture, done sampling it
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");
    }

    public int videoMvpLocation;

    public int videoTexMatrixLocation;

    public final int readbackMatrixHandle;

    public int firstFilterProgram;

    public int secondFilterProgram;

    public int thirdFilterProgram;

    public int fourthFilterProgram;

    /**
     * Draws the camera texture, or the cachedFilter texture when non-zero, through baseProgram or
     * its sampler2D twin into textureIds[1], reallocating that texture at tColor by tDepth when
     * outputWidth and outputHeight differ. Clearing videoFrameInvalid first makes the next
     * readBackFrame sample textureIds[1]. It ends by unbinding the framebuffer and clearing the
     * default surface to black.
     */
    public final void renderToVideoFrame(int tColor, int tDepth, int rotationMode, int viewportWidth, int viewportHeight) {
        CameraActivity.videoFrameInvalid = false;

        GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        checkGlError("drawToVideo: glUsGLES30.glViewport");

        Float color = clearGreen;
        GLES20.glClearColor(0.0F, color, 0.0F, 1.0F);
        checkGlError("drawToVideo: GLES30.glClearColor");

        int framebuffer = this.framebuffers[0];
        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer);
        checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");

        // textureResized is set here as in renderFrame, but this method reallocates only
        // textureIds[1].
        this.textureResized = false;
        int last_textureWidth = this.outputWidth;

        // tdframe size check
        if (last_textureWidth != tColor || this.outputHeight != tDepth) {
            int texture = this.textureIds[1];
            GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, texture, 0);
            checkGlError("drawToVideo: glUseProgram(rProsdfsdfgram)");

            GLES20.glActiveTexture(GLES30.GL_TEXTURE1);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");

            GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram32123)");

            GLES20.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, tColor, tDepth, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");

            this.outputWidth = tColor;
            this.outputHeight = tDepth;
            this.textureResized = true;
        }

        int filterTexture = this.cachedFilter;
        boolean filter = (filterTexture != 0);
        // Without a filter texture baseProgram is drawn while activeProgram is left alone, so
        // positionAttrib, cropX and the other pass fields keep what updateProgramState or
        // prepareRecordPass last stored.
        int program = this.baseProgram;

        if (filter) {
            SparseIntArray programCache = this.programCache;
            int baseProgram = this.baseProgram;
            // Falls back to baseProgram itself when no sampler2D twin was cached.
            program = programCache.get(baseProgram, baseProgram);
        }

        if (filter) {
            this.activeProgram = program;
            this.updateProgramState();
        }

        GLES20.glUseProgram(program);
        checkGlError("drawToVideo: glUseProgram(getUsableProgram())");

        FloatBuffer vertices = quadVertices;
        vertices.position(0);
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertices);
        checkGlError("drawToVideo: glVertexAttribPointer");

        int positionAttrib = this.positionAttrib;
        GLES20.glEnableVertexAttribArray(positionAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        // Same mapping as renderFrame's first pass: 0 FLIP_H, 1 and 90 FLIP_V, 2 and 180 the (1 -
        // x, y) mirror, 3 and 270 the (1 - y, 1 - x) table, -10 NORMAL; any other value leaves the
        // previous texture coordinate pointer.
        switch (rotationMode) {
            default:
                break;
            case 270:
                FloatBuffer texCoordsRot270Local = texCoordsRot270;
                texCoordsRot270Local.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot270Local);
                break;
            case 180:
                FloatBuffer texCoordsRot180Local = texCoordsRot180;
                texCoordsRot180Local.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot180Local);
                break;
            case 170:
            case -8:
                FloatBuffer texCoordsRot170Local = texCoordsRot170;
                texCoordsRot170Local.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot170Local);
                break;
            case 80:
            case -9:
                FloatBuffer texCoordsRot80Local = texCoordsRot80;
                texCoordsRot80Local.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot80Local);
                break;
            case 260:
            case -7:
                FloatBuffer texCoordsRot90Local = TEX_COORDS_ROT90;
                texCoordsRot90Local.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot90Local);
                break;
            case 90:
            case 1:
                FloatBuffer texCoordsFlipVLocal = TEX_COORDS_FLIP_V;
                texCoordsFlipVLocal.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsFlipVLocal);
                break;
            case 3:
                FloatBuffer tex_270 = texCoordsRot270;
                tex_270.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, tex_270);
                break;
            case 2:
                FloatBuffer texCoordsRot180Local2 = texCoordsRot180;
                texCoordsRot180Local2.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot180Local2);
                break;
            case -10:
                FloatBuffer texCoordsNormalLocal = TEX_COORDS_NORMAL;
                texCoordsNormalLocal.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsNormalLocal);
                break;
            case 0:
                FloatBuffer texCoordsFlipHUpperLocal = TEX_COORDS_FLIP_H;
                texCoordsFlipHUpperLocal.position(0);
                GLES20.glVertexAttribPointer(this.cropX, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsFlipHUpperLocal);
                break;
        }

        checkGlError("drawToVideo: glVertexAttribPointer");
        int cropX = this.cropX;
        GLES20.glEnableVertexAttribArray(cropX);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        GLES20.glActiveTexture(GLES30.GL_TEXTURE0);
        checkGlError("drawToVideo: glActiveTexture");

        if (filter) {
            GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, filterTexture);
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
        }

        checkGlError("drawToVideo: glBindTexture");

        // identityB goes to videoTexMatrixLocation and matrix to videoMvpLocation.
        GLES20.glUniformMatrix4fv(this.videoTexMatrixLocation, 1, false, this.identityB, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 1");

        GLES20.glUniformMatrix4fv(this.videoMvpLocation, 1, false, this.matrix, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 2");

        int uTextSizeLocation = GLES20.glGetUniformLocation(program, "uTextureSize");
        GLES20.glUniform2f(uTextSizeLocation, tColor, tDepth);
        checkGlError("uTextureSize: glUniform2f: " + tColor + "; " + tDepth);

        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        checkGlError("sTexture: glUniform1i 2");

        GLES20.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        checkGlError("drawToVideo: GLES30.glClear1");

        GLES20.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToVideo: glDrawElements");

        // The framebuffer is unbound before the arrays are disabled, so clearScreen at the end
        // clears the default framebuffer rather than textureIds[1].
        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");

        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        checkGlError("drawToVideo: glDisableVertexAttribArray");
        GLES20.glDisableVertexAttribArray(this.cropX);
        checkGlError("drawToVideo: glDisableVertexAttribArray");

        if (filter) {
            GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }
        checkGlError("drawToVideo: glBindTexture 0");
        RecorderState.clearScreen();
    }

    /**
     * Scales the latest processed frame down to frameSize in textureIds[3], starts an asynchronous
     * read into one pack buffer and maps the other, filled on the previous call, for a
     * FrameAnalyzer task. The source is textureIds[4] while CameraActivity.videoFrameInvalid is
     * set, else textureIds[1]. Example: the first call reads into buffer 0 and returns because
     * enabled is true; the second reads into buffer 1 and maps buffer 0; the third reads into 0
     * and maps 1.
     */
    public final void readBackFrame() {
        int framebufferReadback = this.framebuffers[2];
        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebufferReadback);
        int textureReadback = this.textureIds[3];
        // Reattaching textureIds[3] on each call keeps framebuffer 2 pointing at the readback
        // texture.
        GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, textureReadback, 0);
        Size size = frameSize;
        // The 192 by 108 viewport rasterises the quad at readback size, so the linear filter of
        // the source texture downsamples the frame.
        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
        int programReadback = this.readbackProgram;
        GLES20.glUseProgram(programReadback);
        checkGlError("drawToVideo: glUseProgram(rProgram)");

        FloatBuffer quadVertices = RecorderState.quadVertices;
        quadVertices.position(0);
        GLES20.glVertexAttribPointer(this.readbackPositionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, quadVertices);
        checkGlError("drawToVideo: glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(this.readbackPositionAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        FloatBuffer texCoordsNormal = RecorderState.TEX_COORDS_NORMAL;
        texCoordsNormal.position(0);
        GLES20.glVertexAttribPointer(this.readbackTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsNormal);
        checkGlError("drawToVideo: glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(this.readbackTexCoordAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        // readbackMatrixHandle is the readback program's uMVPMatrix location, copied in the
        // constructor; it gets mvpMatrix and uTexMatrix gets matrix.
        GLES20.glUniformMatrix4fv(this.readbackMatrixHandle, 1, false, this.mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");

        GLES20.glUniformMatrix4fv(this.readbackTexMatrixHandle, 1, false, this.matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");

        boolean useFallback = CameraActivity.videoFrameInvalid;
        GLES20.glActiveTexture(useFallback ? GLES30.GL_TEXTURE4 : GLES30.GL_TEXTURE1);
        checkGlError("drawToVideo: glActiveTexture");

        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, CameraActivity.videoFrameInvalid ? this.textureIds[4] : this.textureIds[1]);
        checkGlError("drawToVideo: glBindTexture");

        GLES20.glUniform1i(GLES20.glGetUniformLocation(programReadback, "sTexture"), CameraActivity.videoFrameInvalid ? 4 : 1);
        checkGlError("drawToPreview: glUniform1i 2");

        GLES20.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        checkGlError("drawToVideo: glClear");

        GLES20.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToVideo: glDrawElements");

        int bufferIndex = this.minMode;
        int pixelBuffer = this.bufferIds[bufferIndex];
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pixelBuffer);
        // With a pack buffer bound, the last argument is a byte offset into it, so glReadPixels
        // queues the copy into the buffer instead of writing to client memory.
        GLES30.glReadPixels(0, 0, size.getWidth(), size.getHeight(), GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, 0);

        // First call only: no earlier read exists to map, so the method cleans up, swaps the
        // indices, clears enabled and returns.
        if (this.enabled) {

            int positionReadback = this.readbackPositionAttrib;
            GLES20.glDisableVertexAttribArray(positionReadback);
            checkGlError("drawToVideo: glDisableVertexAttribArray");

            int textureCoordReadback = this.readbackTexCoordAttrib;
            GLES20.glDisableVertexAttribArray(textureCoordReadback);
            checkGlError("drawToVideo: glDisableVertexAttribArray");

            GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
            checkGlError("drawToPreview: glBindTexture 0");

            GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
            GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

            int counter = this.minMode;
            this.minMode = 1 + counter;
            counter = this.maxMode;
            this.maxMode = 1 + counter;
            this.minMode %= 2;
            this.maxMode %= 2;
            this.enabled = false;
            return;
        }

        bufferIndex = this.maxMode;
        pixelBuffer = this.bufferIds[bufferIndex];
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pixelBuffer);

        // Mapping happens only when at least one of the three flags is set and the executor exists
        // and is not shut down; otherwise the buffer is bound and unbound without a read.
        if (this.isRecording || this.dirty || this.flipped) {
            ExecutorHolder executorHolder = CameraActivity.frameExecutor;
            if (executorHolder != null && !executorHolder.executor.isShutdown()) {
                ExecutorHolder finalExecutor = CameraActivity.frameExecutor;

                // Maps 4 * 192 * 108 = 82944 bytes for reading; GL makes the map wait for the read
                // queued on the previous call if it has not finished.
                ByteBuffer unsafeBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, (4 * size.getWidth() * size.getHeight()), GLES30.GL_MAP_READ_BIT);
                WeakReference frameCallback = this.callbackRef;
                WeakReference activity = this.listenerRef;
                WeakReference glActivity = this.contextRef;

                // FrameAnalyzer receives the mapped buffer, the three weak references and the
                // three flag values as they stand at this moment.
                finalExecutor.execute(new FrameAnalyzer(unsafeBuffer, frameCallback, activity, glActivity, isRecording, dirty, flipped));
                GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
            }
        }

        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        int positionAttribute = this.readbackPositionAttrib;
        GLES20.glDisableVertexAttribArray(positionAttribute);
        checkGlError("drawToVideo: glDisableVertexAttribArray");

        int texCoordAttribute = this.readbackTexCoordAttrib;
        GLES20.glDisableVertexAttribArray(texCoordAttribute);
        checkGlError("drawToVideo: glDisableVertexAttribArray");

        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");

        // Both indices advance together modulo 2, so they keep swapping between 0 and 1.
        int counter = this.minMode;
        this.minMode = 1 + counter;
        counter = this.maxMode;
        this.maxMode = 1 + counter;
        this.minMode %= 2;
        this.maxMode %= 2;
    }

    /**
     * Draws textureIds[2], the frame drawFrame renders into framebuffer 1, onto the bound
     * framebuffer at width by height with previewProgram2. The first argument chooses the texture
     * coordinate table with the same mapping as drawFrame's on-screen draw; a value outside the
     * cases keeps the previous pointer.
     */
    public final void renderPreview(int tdepthTextureWidth, int width, int height) {
        // tdepthTextureWidth = rotation mode

        GLES20.glViewport(0, 0, width, height);
        checkGlError("renderRecPreview: glViewport)");

        Float gColor = clearGreen;

        GLES20.glClearColor(0.0F, gColor, 0.0F, 1.0F);
        checkGlError("drawToVideo: GLES30.glClearColor");

        int progPreview2 = this.previewProgram2;

        GLES20.glUseProgram(progPreview2);

        FloatBuffer quadVertices = RecorderState.quadVertices;
        quadVertices.position(0);

        GLES20.glVertexAttribPointer(this.previewPositionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, quadVertices);
        checkGlError("drawToPreview: glVertexAttribPointer 1");

        int positionAttribute = this.previewPositionAttrib;
        GLES20.glEnableVertexAttribArray(positionAttribute);
        checkGlError("drawToPreview: glEnableVertexAttribArray 1");

        // Example: 270 and 3 both use texCoordsRot80, (u, v) = (1 - y, x); 0 uses
        // TEX_COORDS_NORMAL and draws the frame unchanged.
        switch (tdepthTextureWidth) {
            default:
                break;
            case 270:
                FloatBuffer texCoordsRot80Local = texCoordsRot80;
                texCoordsRot80Local.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot80Local);
                break;
            case 180:
                FloatBuffer texCoordsRot170Local = texCoordsRot170;
                texCoordsRot170Local.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot170Local);
                break;
            case 170:
            case -8:
                FloatBuffer texCoordsRot180Local = texCoordsRot180;
                texCoordsRot180Local.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot180Local);
                break;
            case 80:
            case -9:
                FloatBuffer texCoordsRot270Local = texCoordsRot270;
                texCoordsRot270Local.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot270Local);
                break;
            case 90:
            case 1:
                FloatBuffer texCoordsRot90Local = TEX_COORDS_ROT90;
                texCoordsRot90Local.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot90Local);
                break;
            case 3:
                FloatBuffer texCoordsRot80Local2 = texCoordsRot80;
                texCoordsRot80Local2.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot80Local2);
                break;
            case 2:
                FloatBuffer texCoordsRot1702 = texCoordsRot170;
                texCoordsRot1702.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsRot1702);
                break;
            case -10:
                FloatBuffer texCoordsFlipHUpperLocal = TEX_COORDS_FLIP_H;
                texCoordsFlipHUpperLocal.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsFlipHUpperLocal);
                break;
            case 260:
            case -7:
                FloatBuffer texCoordsFlipVLocal = TEX_COORDS_FLIP_V;
                texCoordsFlipVLocal.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsFlipVLocal);
                break;
            case 0:
                FloatBuffer texCoordsNormal = RecorderState.TEX_COORDS_NORMAL;
                texCoordsNormal.position(0);
                GLES20.glVertexAttribPointer(this.previewTexCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsNormal);
                break;
        }

        checkGlError("drawToPreview: glVertexAttribPointer 2");

        int texCoordAttribute = this.previewTexCoordAttrib;
        GLES20.glEnableVertexAttribArray(texCoordAttribute);
        checkGlError("drawToPreview: glEnableVertexAttribArray 2");

        float[] mvpMatrix = this.mvpMatrix;
        GLES20.glUniformMatrix4fv(this.passTexMatrixLocation, 1, false, mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");

        float[] matrix = this.matrix;
        int passMvpLocation = this.passMvpLocation;
        GLES20.glUniformMatrix4fv(passMvpLocation, 1, false, matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");

        GLES20.glActiveTexture(33986);
        checkGlError("drawToPreview: glActiveTexture");

        int i = this.textureIds[2];
        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        checkGlError("drawToPreview: glBindTexture");

        // The sampler is pointed at unit 2, the unit whose activation precedes the bind of
        // textureIds[2].
        int uSTextureLocation = GLES20.glGetUniformLocation(this.previewProgram2, "sTexture");
        GLES20.glUniform1i(uSTextureLocation, 2);
        checkGlError("drawToPreview: glUniform1i 2");

        GLES20.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        checkGlError("drawToVideo: GLES30.glClear1");

        GLES20.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToPreview: glDrawArrays");

        GLES20.glDisableVertexAttribArray(positionAttribute);
        checkGlError("drawToPreview: glDisableVertexAttribArray 1");

        GLES20.glDisableVertexAttribArray(texCoordAttribute);
        checkGlError("drawToPreview: glDisableVertexAttribArray 2");

        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");
    }

  // Renders the camera frame into an offscreen texture, then draws that texture to the preview.

    public int previewIndex;

    public int modeH;

    /**
     * Refreshes the LUT uniform buffers when CameraActivity.lutPointsUpdated is set, draws
     * textureIds[4] or textureIds[1] through previewProgram into textureIds[2] via framebuffer 1,
     * then draws textureIds[2] onto the default framebuffer with previewProgram2 and
     * rotation-dependent coordinates. Both draws use a width by height viewport. textureIds[2] is
     * reallocated when width or height differ from lastWidth and lastHeight, fields renderFrame
     * also updates.
     */
    public final void drawFrame(int width, int height, int rotation, int viewportWidth, int viewportHeight) {
        // The update flag is cleared only when a LUT or filter mode is also active; otherwise it
        // stays set and the upload waits for a later call.
        if (CameraActivity.lutPointsUpdated) {
            if (CameraActivity.lutEnabled || CameraActivity.filterMode == 1 || CameraActivity.filterMode == 2
                    || CameraActivity.filterMode == 3 || CameraActivity.filterMode == 4
                    || CameraActivity.filterMode == 5) {
                // Extended layout with P = lutPointCount: lutPoints [0, P) to pboIds[3], [P, 2P)
                // to [4], nine floats at 2P to [5], two at 2P + 9 to [6], [2P + 11, 3P + 11) to
                // [7], nine at 3P + 11 to [8]; linearPoints fills [10] to [15] the same way.
                // Example: P = 33 gives offsets 0, 33, 66, 75, 77 and 110.
                if (CameraActivity.extendedLut == true) {
                    CameraActivity.lutPoints.position(0);
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[3]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[3]");
                    CameraActivity.lutPoints.position(CameraActivity.lutPointCount);
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[4]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[4]");
                    CameraActivity.lutPoints.position((CameraActivity.lutPointCount + CameraActivity.lutPointCount));
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[5]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 36, CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[5]");
                    CameraActivity.lutPoints.position(((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 9));
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[6]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 8, CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[6]");
                    CameraActivity.lutPoints.position(((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 11));
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[7]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[7]");
                    CameraActivity.lutPoints.position((((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 11) + CameraActivity.lutPointCount));
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[8]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 36, CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[8]");

                    CameraActivity.linearPoints.position(0);
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[10]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[10]");
                    CameraActivity.linearPoints.position(CameraActivity.lutPointCount);
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[11]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[11]");
                    CameraActivity.linearPoints.position((CameraActivity.lutPointCount + CameraActivity.lutPointCount));
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[12]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 36, CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[12]");
                    CameraActivity.linearPoints.position(((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 9));
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[13]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 8, CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[13]");
                    CameraActivity.linearPoints.position(((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 11));
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[14]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[14]");
                    CameraActivity.linearPoints.position((((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 11) + CameraActivity.lutPointCount));
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[15]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 36, CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[15]");
                } else {
                    // Compact layout: basicLutPointCount floats from the start of each point
                    // buffer go to the buffers behind the combined lutBlock0 and lutBlock6.
                    CameraActivity.lutPoints.position(0);
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[3]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.basicLutPointCount * 4), CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[3]");

                    CameraActivity.linearPoints.position(0);
                    GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[10]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.basicLutPointCount * 4), CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[10]");

                }
                GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, 0);
                CameraActivity.lutPointsUpdated = false;
            }
        }
        GLES20.glViewport(0, 0, (int) viewportWidth, (int) viewportHeight);
        checkGlError("renderRecPreview: glViewport)");
        GLES30.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[1]);
        checkGlError("renderRecPreview: glBindFramebuffer)");
        // On a size change textureIds[2] is bound on unit 2, given width by height storage and
        // reattached to framebuffer 1 before the draw; lastWidth and lastHeight are shared with
        // renderFrame.
        if (!(lastWidth == width && lastHeight == height)) {
            GLES30.glActiveTexture(GLES20.GL_TEXTURE2);
            checkGlError("drawToVideo: glUseProgram(rProgramsdfsd)");
            GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
            checkGlError("drawToVideo: glUseProgram(rProgramsdfsdf)");
            GLES30.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            checkGlError("drawToVideo: glUseProgram(rProgram)sdfsdfs");
            GLES30.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[2], 0);
            checkGlError("drawToVideo: glUseProgram(rProgram)sdfsdf");
            lastWidth = width;
            lastHeight = height;
        }
        // prepareRecordPass points positionAttrib, mvpMatrixLocation and offsetX at
        // previewProgram's locations; the texture coordinate attribute is taken straight from
        // previewTexCoordAttrib.
        prepareRecordPass();
        GLES30.glUseProgram(previewProgram);
        checkGlError("drawToVideo: glUseProgram(rProgram)");
        quadVertices.position(0);
        GLES30.glVertexAttribPointer(positionAttrib, 2, GLES30.GL_FLOAT, false, 8, quadVertices);
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES30.glEnableVertexAttribArray(positionAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");
        TEX_COORDS_NORMAL.position(0);
        GLES30.glVertexAttribPointer(previewTexCoordAttrib, 2, GLES30.GL_FLOAT, false, 8, TEX_COORDS_NORMAL);
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES30.glEnableVertexAttribArray(previewTexCoordAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");
        // useAltCameraTexture picks textureIds[4] on unit 4 over textureIds[1] on unit 1; the
        // sampler value below follows the same choice.
        GLES30.glActiveTexture(CameraActivity.useAltCameraTexture ? GLES20.GL_TEXTURE4 : GLES20.GL_TEXTURE1);
        checkGlError("drawToVideo: glActiveTexture");
        GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, CameraActivity.useAltCameraTexture ? textureIds[4] : textureIds[1]);
        checkGlError("drawToVideo: glBindTexture");
        GLES30.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 1");
        GLES30.glUniformMatrix4fv(offsetX, 1, false, matrix, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 2");
        GLES30.glUniform2f(GLES30.glGetUniformLocation(previewProgram, "uTextureSize"), (float) width, (float) height);
        checkGlError("drawToPreview: glUniform2f");
        GLES30.glUniform1i(GLES30.glGetUniformLocation(previewProgram, "sTexture"), CameraActivity.useAltCameraTexture ? 4 : 1);
        checkGlError("drawToPreview: glUniform1i 2");
        // LUT blocks are bound on previewProgram only when a LUT or filter mode is active; the
        // extended layout binds all twelve, the compact one blocks 0 and 6.
        if (CameraActivity.lutEnabled || CameraActivity.filterMode == 1 || CameraActivity.filterMode == 2
                || CameraActivity.filterMode == 3 || CameraActivity.filterMode == 4
                || CameraActivity.filterMode == 5) {
            GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[0], uniformBlockBindings[0]);
            GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[6], uniformBlockBindings[6]);
            if (CameraActivity.extendedLut == true) {
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[1], uniformBlockBindings[1]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[2], uniformBlockBindings[2]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[3], uniformBlockBindings[3]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[4], uniformBlockBindings[4]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[5], uniformBlockBindings[5]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[7], uniformBlockBindings[7]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[8], uniformBlockBindings[8]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[9], uniformBlockBindings[9]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[10], uniformBlockBindings[10]);
                GLES30.glUniformBlockBinding(this.previewProgram, blockIndices[11], uniformBlockBindings[11]);
            }
        }
        // filterMode 1 sets the zebra limits from bottomLimit and topLimit * topScale, mode 2 the
        // false-colour pair from the same values.
        if (CameraActivity.filterMode == 1) {
            GLES30.glUniform1f(GLES30.glGetUniformLocation(previewProgram, "mBottomLimit"), CameraActivity.bottomLimit + 0.0f);
            checkGlError("drawToPreview: glUniform1i bottom");
            GLES30.glUniform1f(GLES30.glGetUniformLocation(previewProgram, "mTopLimit"), (CameraActivity.topLimit * CameraActivity.topScale) + 0.0f);
            checkGlError("drawToPreview: glUniform1i top");
        } else if (CameraActivity.filterMode == 2) {
            GLES30.glUniform1f(GLES30.glGetUniformLocation(previewProgram, "mBottom"), CameraActivity.bottomLimit + 0.0f);
            checkGlError("drawToPreview: glUniform1i bottom");
            GLES30.glUniform1f(GLES30.glGetUniformLocation(previewProgram, "mTop"), (CameraActivity.topLimit * CameraActivity.topScale) + 0.0f);
            checkGlError("drawToPreview: glUniform1i top");
        }
        if (CameraActivity.strengthEnabled == true) {
            GLES30.glUniform1f(GLES30.glGetUniformLocation(previewProgram, "mStrength"), CameraActivity.strength);
            checkGlError("drawToPreview: glUniform1i bottom");
        }
        GLES30.glViewport(0, 0, (int) width, (int) height);
        checkGlError("renderRecPreview: glViewport)");
        GLES30.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToVideo: glDrawElements");
        GLES30.glDisableVertexAttribArray(positionAttrib);
        checkGlError("drawToVideo: glDisableVertexAttribArray");
        GLES30.glDisableVertexAttribArray(previewTexCoordAttrib);
        checkGlError("drawToVideo: glDisableVertexAttribArray");
        GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");
        GLES30.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        checkGlError("drawToPreview: glBindTexture 456");

        GLES30.glUseProgram(previewProgram2);
        quadVertices.position(0);
        GLES30.glVertexAttribPointer(previewPositionAttrib, 2, GLES30.GL_FLOAT, false, 8, quadVertices);
        checkGlError("drawToPreview: glVertexAttribPointer 1");
        GLES30.glEnableVertexAttribArray(previewPositionAttrib);
        checkGlError("drawToPreview: glEnableVertexAttribArray 1");
        // Texture coordinates follow the requested rotation; unknown values leave the attribute unset
        switch (rotation) {
            // Same mapping as renderPreview, case for case; -10, for example, selects
            // TEX_COORDS_FLIP_H, (u, v) = (x, 1 - y).
            case -10:
                TEX_COORDS_FLIP_H.position(0);
                GLES30.glVertexAttribPointer(previewTexCoordAttrib2,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        TEX_COORDS_FLIP_H);
                break;
            case -9:
            case 80:
                texCoordsRot270.position(0);
                GLES30.glVertexAttribPointer(previewTexCoordAttrib2,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        texCoordsRot270);
                break;
            case -8:
            case 170:
                texCoordsRot180.position(0);
                GLES30.glVertexAttribPointer(previewTexCoordAttrib2,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        texCoordsRot180);
                break;
            case -7:
            case 260:
                TEX_COORDS_FLIP_V.position(0);
                GLES30.glVertexAttribPointer(previewTexCoordAttrib2,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        TEX_COORDS_FLIP_V);
                break;
            case 0:
                TEX_COORDS_NORMAL.position(0);
                GLES30.glVertexAttribPointer(previewTexCoordAttrib2,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        TEX_COORDS_NORMAL);
                break;
            case 1:
            case 90:
                TEX_COORDS_ROT90.position(0);
                GLES30.glVertexAttribPointer(previewTexCoordAttrib2,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        TEX_COORDS_ROT90);
                break;
            case 2:
            case 180:
                texCoordsRot170.position(0);
                GLES30.glVertexAttribPointer(previewTexCoordAttrib2,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        texCoordsRot170);
                break;
            case 3:
            case 270:
                texCoordsRot80.position(0);
                GLES30.glVertexAttribPointer(previewTexCoordAttrib2,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        texCoordsRot80);
                break;
            default:
                break;
        }
        checkGlError("drawToPreview: glVertexAttribPointer 2");
        // Enables previewTexCoordAttrib2 as preparePostProcessing last stored it, previewProgram's
        // texture coordinate location.
        GLES30.glEnableVertexAttribArray(previewTexCoordAttrib2);
        checkGlError("drawToPreview: glEnableVertexAttribArray 2");
        GLES30.glUniformMatrix4fv(passTexMatrixLocation, 1, false, mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");
        GLES30.glUniformMatrix4fv(passMvpLocation, 1, false, matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");
        GLES30.glActiveTexture(GLES20.GL_TEXTURE2);
        checkGlError("drawToPreview: glActiveTexture");
        GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
        checkGlError("drawToPreview: glBindTexture");
        GLES30.glUniform1i(GLES30.glGetUniformLocation(previewProgram2, "sTexture"), 2);
        checkGlError("drawToPreview: glUniform1i 2");
        GLES30.glViewport(0, 0, (int) width, (int) height);
        checkGlError("renderRecPreview: glViewport)");
        GLES30.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToPreview: glDrawArrays");
        GLES30.glDisableVertexAttribArray(previewPositionAttrib);
        checkGlError("drawToPreview: glDisableVertexAttribArray 1");
        GLES30.glDisableVertexAttribArray(previewTexCoordAttrib2);
        checkGlError("drawToPreview: glDisableVertexAttribArray 2");
        GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");
    }

    /**
     * (u, v) = (1 - x, 1 - y), the same pairs as texCoordsRot170; drawFrameToSurfaces uses it for
     * sensor orientations 2 and 180.
     */
    public static final FloatBuffer TEX_COORDS_ROT_180 = DisplayUtils.createFloatBuffer(new float[]{1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f});

    /**
     * Program chosen by refreshHandles; its locations go into the selected* fields below.
     */
    public int selectedProgram;

    public int matrixLoc;

    public int mvpMatrixLoc;

    public int positionLoc;

    public int texCoordLoc;

    /**
     * primaryBlockIndex, the paired float and int indices and nrBlockIndex are loaded by
     * cacheProgramLocations; drawFrameToSurfaces binds them to points 2, 3, 4 and 5 for the main
     * session.
     */
    public int primaryBlockIndex;

    public int pairedFloatBlockIndex;

    public int pairedIntBlockIndex;

    public int nrBlockIndex;

    public Integer[] selectedExtraLocs;

    public int selectedMatrixLoc;

    public int selectedMvpMatrixLoc;

    public int selectedPositionLoc;

    public int selectedTexCoordLoc;

    /**
     * Non-zero makes drawFrameToSurfaces sample this GL_TEXTURE_2D id with the sampler2D twin of
     * the chosen program.
     */
    public int inputTextureId;

    public final int[] uniformBufferIds;

    /**
     * Set by setOutputSize when CameraActivity.aspectPreset matches one of its cases;
     * drawFrameToSurfaces then shifts the main-session surface viewport by viewportOffsetX and
     * viewportOffsetY.
     */
    public boolean letterboxEnabled;

    /**
     * Target ratio as width over height: from the preset, or the output size itself when no preset
     * matches.
     */
    public Integer aspectWidth;

    public Integer aspectHeight;

    /**
     * Minus half the width and height trimmed to fit the ratio, as computed in setOutputSize.
     */
    public Integer viewportOffsetX;

    public Integer viewportOffsetY;

    public boolean frameAvailable;

    /**
     * Size drawFrameToSurfaces last allocated textureIds[1] at, kept apart from the size fields
     * the other render methods use.
     */
    public int allocatedWidth;

    public int allocatedHeight;

    /**
     * Set when drawFrameToSurfaces reallocates textureIds[1]; while it is set, the noise-reduction
     * pass reallocates textureIds[4] at the output size.
     */
    public boolean texturesResized;

    /**
     * Copies of previewProgram's locations made in the constructor, used by the surface draw of
     * drawFrameToSurfaces.
     */
    public final int previewMatrixLoc;

    public final int previewMvpMatrixLoc;

    public final int previewPositionLoc;

    public final int previewTexCoordLoc;

    public int auxGlHandle;

    public int auxGlHandle2;

    public int fixedGlHandle;

    public int auxGlHandle3;

    /**
     * Program that cacheUsableLocations switches to for the noise-reduction pass of
     * drawFrameToSurfaces.
     */
    public int nrProgram;

    /**
     * These program fields are the candidates refreshHandles chooses among by extendedMode,
     * filterEnabled and programVariant 1 to 5.
     */
    public int extendedProgram;

    public int filterProgram;

    public int baseProgramVariant1;

    public int baseProgramVariant2;

    public int baseProgramVariant3;

    public int baseProgramVariant4;

    public int baseProgramVariant5;

    public int extendedFilterProgram;

    public int extendedProgramVariant1;

    public int extendedProgramVariant2;

    public int extendedProgramVariant3;

    public int extendedProgramVariant4;

    public int extendedProgramVariant5;

    public int extendedFilterProgramVariant1;

    public int extendedFilterProgramVariant2;

    public int extendedFilterProgramVariant3;

    public int extendedFilterProgramVariant4;

    public int extendedFilterProgramVariant5;

    public int filterProgramVariant1;

    public int filterProgramVariant2;

    public int filterProgramVariant3;

    public int filterProgramVariant4;

    public int filterProgramVariant5;

    /**
     * Renders one frame for a capture session: uploads dirty uniform data (main session only),
     * draws the camera or inputTextureId texture through activeProgram into textureIds[1],
     * optionally runs nrProgram from that into textureIds[4], then draws the result with
     * previewProgram onto the bound surface. For the main session the surface viewport is
     * stretched by the desqueeze factor, scaled by outputScale and shifted by the letterbox
     * offsets. setOutputSize must have run first, since the first pass reads the outputSize field.
     */
    public final void drawFrameToSurfaces(long timestampNanos, int outputWidth, int outputHeight, int sensorOrientation, boolean isMainCaptureSession) {

        int xc;

        GLES30.glViewport(0, 0, outputWidth, outputHeight);

        final int[] usablePBO = uniformBufferIds;
        // Only the main session uploads and clears the dirty flags, so a secondary session leaves
        // them set for the next main frame.
        if (isMainCaptureSession && CameraActivity.primaryBlockDirty) {
            ((Buffer) CameraActivity.primaryBlockData).position(0);
            GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, usablePBO[0]);
            // primaryBlockVec4Count vec4 entries, 16 bytes each, go to buffer 0 at point 2.
            GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 16 * CameraActivity.primaryBlockVec4Count, CameraActivity.primaryBlockData);
            CameraActivity.primaryBlockDirty = false;
        }
        if (isMainCaptureSession && CameraActivity.pairedBlocksEnabled && (CameraActivity.pairedBlocksDirty)) {
            ((Buffer) CameraActivity.pairedFloatData).position(0);
            GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, usablePBO[1]);
            // 80 bytes each: the 20 floats of floatBlock and the 20 ints of intBlock.
            GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 80, CameraActivity.pairedFloatData);
            ((Buffer) CameraActivity.pairedIntData).position(0);
            GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, usablePBO[2]);
            GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 80, CameraActivity.pairedIntData);
            CameraActivity.pairedBlocksDirty = false;
        }

        // nrParams holds the four nrBlock floats, 16 bytes, for buffer 9 at point 5; either
        // noise-reduction flag triggers the upload.
        if (isMainCaptureSession && (CameraActivity.nrBlockEnabled || CameraActivity.nrPassEnabled) && (CameraActivity.nrParamsDirty)) {
            ((Buffer) CameraActivity.nrParams).position(0);
            GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, usablePBO[9]);
            GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 16, CameraActivity.nrParams);
            CameraActivity.nrParamsDirty = false;
        }
        GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, 0);

        // Here we draw the output to the textures (Framebuffer->Texture)
        {
            int[] framebuffers = this.framebuffers;
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffers[0]);
            this.frameAvailable = false;

            int[] textureIds = this.textureIds;
            // Allocation is tracked in allocatedWidth and allocatedHeight, apart from the fields
            // renderFrame, drawFrame and renderToVideoFrame compare.
            if (allocatedWidth != outputWidth || allocatedHeight != outputHeight) {
                GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, textureIds[1], 0);
                checkGlError("drawToVideo: glUseProgram(rProsdfsdfgram)");
                GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
                checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureIds[1]);
                checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram32123)");
                GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, outputWidth, outputHeight, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
                checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");

                allocatedWidth = outputWidth;
                allocatedHeight = outputHeight;
                this.texturesResized = true;
            }

            int sourceTexture = inputTextureId;
            // A non-zero inputTextureId is sampled as GL_TEXTURE_2D. Zero means the external camera
            // texture is sampled, so the bind and unbind targets below follow this flag.
            boolean isFilterApplied = (sourceTexture != 0);

            // With an input texture the program is looked up in the cache, falling back to the selected one
            if (isFilterApplied) {
                // Both calls return the same id, so a program without a twin is used as is; a
                // secondary session always gets baseProgram or its twin, since
                // selectProgram(false) ignores the feature flags.
                int programA = selectProgram(isMainCaptureSession);
                int programB = selectProgram(isMainCaptureSession);
                activeProgram = programCache.get(programA, programB);
                cacheProgramLocations();
            } else {
                activeProgram = selectProgram(isMainCaptureSession);
                cacheProgramLocations();
            }

            // Select the program depending on whether a filter is applied
            int program = this.activeProgram;
            GLES30.glUseProgram(program);
            checkGlError("drawToVideo: glUseProgram(rProgram)");
            FloatBuffer vertices;
            FloatBuffer vertices2;
            // Setup vertex array attribute.

            vertices = quadVertices;
            ((Buffer) vertices).position(0);
            // positionLoc and texCoordLoc are activeProgram's, just loaded by
            // cacheProgramLocations.
            GLES30.glVertexAttribPointer(positionLoc, 2, GLES30.GL_FLOAT, false, 8, vertices);
            checkGlError("drawToVideo: glVertexAttribPointer");
            GLES30.glEnableVertexAttribArray(positionLoc);
            checkGlError("drawToVideo: glEnableVertexAttribArray");

            // Setup texture array coordinate attribute
            vertices = TEX_COORDS_FLIP_H;
            ((Buffer) vertices).position(0);
            // The first pass always uses TEX_COORDS_FLIP_H, (u, v) = (x, 1 - y); sensorOrientation
            // affects only the surface draw.
            GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 8, vertices);
            checkGlError("drawToVideo: glVertexAttribPointer");
            GLES30.glEnableVertexAttribArray(texCoordLoc);
            checkGlError("drawToVideo: glEnableVertexAttribArray");

            GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
            checkGlError("drawToVideo: glActiveTexture");

            // Bind the proper texture
            if (isFilterApplied) {
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, sourceTexture);
            } else {
                GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
            }
            checkGlError("drawToVideo: glBindTexture");

            // Set uniforms: MVP and texture matrix
            GLES30.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
            checkGlError("drawToVideo: glUniformMatrix4fv 1");
            GLES30.glUniformMatrix4fv(matrixLoc, 1, false, matrix, 0);
            checkGlError("drawToVideo: glUniformMatrix4fv 2");

            int ix = GLES30.glGetUniformLocation(activeProgram, "uTextureSize");

            // uTextureSize comes from the outputSize field, the size last passed to setOutputSize,
            // not from the outputWidth and outputHeight arguments.
            GLES30.glUniform2f(ix, outputSize.getWidth(), outputSize.getHeight());
            checkGlError("uTextureSize: glUniform2f");
            ix = GLES30.glGetUniformLocation(activeProgram, "sTexture");
            GLES30.glUniform1i(ix, 0);
            checkGlError("sTexture: glUniform1i");
            // Points 2 to 5 are where getTextureId attached uniform buffers 0, 1, 2 and 9.
            if (isMainCaptureSession && (CameraActivity.primaryBlockEnabled)) {
                GLES30.glUniformBlockBinding(activeProgram, primaryBlockIndex, 2);
            }
            if (isMainCaptureSession && (CameraActivity.pairedBlocksEnabled)) {
                GLES30.glUniformBlockBinding(activeProgram, pairedFloatBlockIndex, 3);
                GLES30.glUniformBlockBinding(activeProgram, pairedIntBlockIndex, 4);
            }
            if (isMainCaptureSession && (CameraActivity.nrBlockEnabled)) {
                GLES30.glUniformBlockBinding(activeProgram, nrBlockIndex, 5);
            }

            GLES30.glViewport(0, 0, outputWidth, outputHeight);

            GLES30.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
            checkGlError("drawToVideo: glDrawElements");

            GLES30.glDisableVertexAttribArray(positionLoc);
            checkGlError("drawToVideo: glDisableVertexAttribArray");
            GLES30.glDisableVertexAttribArray(texCoordLoc);
            checkGlError("drawToVideo: glDisableVertexAttribArray");

            // Unbind texture
            if (isFilterApplied) {
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
            } else {
                GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            }
            checkGlError("drawToVideo: glBindTexture 0");
            vertices2 = TEX_COORDS_NORMAL;

            // Noise-reduction pass: framebuffer 3 writes textureIds[4], sampling textureIds[1] on
            // unit 1 with unrotated coordinates.
            if (isMainCaptureSession && (CameraActivity.nrPassEnabled)) {
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffers[3]);
                checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");
                if (this.texturesResized) {
                    GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, textureIds[4], 0);
                    checkGlError("drawToVideo: glUseProgram(rProsdfsdfgram)");
                    GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
                    checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
                    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureIds[4]);
                    checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram32123)");
                    GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, outputWidth, outputHeight, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
                    checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
                }

                // Switch to the noise reduction program
                cacheUsableLocations();
                // activeProgram now holds nrProgram; its primary and paired block indices still
                // belong to the previous program, since cacheUsableLocations loads only five
                // values.
                GLES30.glUseProgram(activeProgram);
                checkGlError("drawToVideo: glUseProgram(getUsableProgram())");

                // Setup vertex and uv coords attributes
                vertices = quadVertices;
                ((Buffer) vertices).position(0);
                GLES30.glVertexAttribPointer(positionLoc, 2, GLES30.GL_FLOAT, false, 8, vertices);
                checkGlError("drawToVideo: glVertexAttribPointer");
                GLES30.glEnableVertexAttribArray(positionLoc);
                checkGlError("drawToVideo: glEnableVertexAttribArray");
                ((Buffer) vertices2).position(0);
                GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 8, vertices2);
                checkGlError("drawToVideo: glVertexAttribPointer");
                GLES30.glEnableVertexAttribArray(texCoordLoc);
                checkGlError("drawToVideo: glEnableVertexAttribArray");

                // Bind texture and uniforms for the NR shader
                GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
                checkGlError("drawToVideo: glActiveTexture");
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureIds[1]);
                checkGlError("drawToVideo: glBindTexture");
                GLES30.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
                checkGlError("drawToVideo: glUniformMatrix4fv 1");
                GLES30.glUniformMatrix4fv(matrixLoc, 1, false, matrix, 0);
                checkGlError("drawToVideo: glUniformMatrix4fv 2");
                ix = GLES30.glGetUniformLocation(activeProgram, "uTextureSize");
                GLES30.glUniform2f(ix, outputWidth, outputHeight);
                checkGlError("uTextureSize: glUniform2f: " + outputWidth + "; " + outputHeight);

                ix = GLES30.glGetUniformLocation(activeProgram, "sTexture");
                GLES30.glUniform1i(ix, 1);
                checkGlError("sTexture: glUniform1i 2");
                GLES30.glUniformBlockBinding(activeProgram, nrBlockIndex, 5);
                checkGlError("glUniformBlockBinding(mProgram,floatNRBufLoc,floatNRBufIndex)");
                GLES30.glViewport(0, 0, outputWidth, outputHeight);
                GLES30.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
                checkGlError("drawToPreview: glDrawArrays");

                // Disable arrays
                GLES30.glDisableVertexAttribArray(positionLoc);
                checkGlError("drawToVideo: glDisableVertexAttribArray");
                GLES30.glDisableVertexAttribArray(texCoordLoc);
                checkGlError("drawToVideo: glDisableVertexAttribArray");
            }
            // Unbind texture
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
            checkGlError("drawToPreview: glBindTexture 0");
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0); // We are done drawing to the textures (Framebuffer->Texture)
        }
        // Here we draw the output to surfaces (Framebuffer->Surfaces)
        Size outputSize = new Size(outputWidth, outputHeight);
        int surfaceOffsetX = 0;
        int surfaceOffsetY = 0;
        if (isMainCaptureSession) {
            // Example: 1920 by 1080 with factor 1.33 on axis 1 gives width round(1.33 * 1920 / 4)
            // * 4 = 638 * 4 = 2552; on the other axis height round(1080 / 1.33 / 4) * 4 = 203 * 4
            // = 812. outputScale 0.5 then turns 2552 by 1080 into 1276 by 540 through scaleSize.
            if (CameraActivity.desqueezeFactor > 1.0f) {
                if ((CameraActivity.desqueezeAxis.equals(1))) {
                    int i2 = Math.round(CameraActivity.desqueezeFactor.floatValue() * outputWidth / 4.0f) * 4;
                    outputSize = new Size(i2, outputHeight);
                } else {
                    int i3 = Math.round(1.0f / CameraActivity.desqueezeFactor.floatValue() * outputHeight / 4.0f) * 4;
                    outputSize = new Size(outputWidth, i3);
                }
            }
            if (!CameraActivity.outputScale.equals(1.0f)) {
                outputSize = scaleSize(outputSize, CameraActivity.outputScale);
            }
            // The offsets come from setOutputSize, stored as minus half the trimmed width and
            // height, so the fitted frame is centred on the surface.
            if (letterboxEnabled) {
                surfaceOffsetX = this.viewportOffsetX;
                surfaceOffsetY = this.viewportOffsetY;
            }
        }

        GLES30.glUseProgram(previewProgram);

        checkGlError("drawToPreview: glUseProgram");
        ((Buffer) quadVertices).position(0);
        GLES30.glVertexAttribPointer(previewPositionLoc, 2, GLES30.GL_FLOAT, false, 8, quadVertices);
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES30.glEnableVertexAttribArray(previewPositionLoc);
        checkGlError("drawToVideo: glEnableVertexAttribArray");
        // Other orientations keep the texture coordinate pointer already set
        switch (sensorOrientation) {
            // Example: orientation 180 uses TEX_COORDS_ROT_180, (u, v) = (1 - x, 1 - y), turning
            // the frame half around; 0 draws it unchanged.
            case 0:
                ((Buffer) TEX_COORDS_NORMAL).position(0);
                GLES30.glVertexAttribPointer(previewTexCoordLoc, 2, GLES30.GL_FLOAT, false, 8, TEX_COORDS_NORMAL);
                break;
            case 2:
            case 180:
                ((Buffer) TEX_COORDS_ROT_180).position(0);
                GLES30.glVertexAttribPointer(previewTexCoordLoc, 2, GLES30.GL_FLOAT, false, 8, TEX_COORDS_ROT_180);
                break;
        }
        checkGlError("drawToVideo: glVertexAttribPointer");
        final int capturePreviewIn2 = previewTexCoordLoc;
        GLES30.glEnableVertexAttribArray(capturePreviewIn2);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        // Set uniforms: MVP and texture matrix
        GLES30.glUniformMatrix4fv(previewMvpMatrixLoc, 1, false, mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");
        GLES30.glUniformMatrix4fv(previewMatrixLoc, 1, false, matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");
        // Shows textureIds[4] when the noise-reduction pass ran for the main session, otherwise
        // textureIds[1] from the first pass.
        GLES30.glActiveTexture(isMainCaptureSession && (CameraActivity.nrPassEnabled)
                ? GLES30.GL_TEXTURE4
                : GLES30.GL_TEXTURE1);
        checkGlError("drawToPreview: glActiveTexture");
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, isMainCaptureSession && (CameraActivity.nrPassEnabled)
                ? textureIds[4]
                : textureIds[1]);
        checkGlError("drawToPreview: glBindTexture 454545");
        xc = GLES30.glGetUniformLocation(previewProgram, "sTexture");
        GLES30.glUniform1i(xc, isMainCaptureSession && (CameraActivity.nrPassEnabled) ? 4 : 1);
        checkGlError("drawToPreview: glUniform1i 2");

        // The viewport uses the stretched and scaled size rather than outputWidth and
        // outputHeight, so GL clips any part that falls outside the surface.
        GLES30.glViewport(surfaceOffsetX, surfaceOffsetY, outputSize.getWidth(), outputSize.getHeight());

        GLES30.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToVideo: glDrawElements");
        // Disable arrays
        final int capturePreviewIn1 = previewPositionLoc;
        GLES30.glDisableVertexAttribArray(capturePreviewIn1);
        checkGlError("drawToPreview: glDisableVertexAttribArray 1");
        GLES30.glDisableVertexAttribArray(capturePreviewIn2);
        checkGlError("drawToPreview: glDisableVertexAttribArray 2");

        // Unbind texture
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");
    }

    /**
     * Picks one program field from extendedMode, filterEnabled and programVariant, then loads that
     * program's matrix, MVP, position, texture coordinate and extra locations from handles into
     * the selected* fields. With filterEnabled the filter variants are tried first, and a
     * programVariant outside 1 to 5 picks the plain program of its group. Example: extendedMode
     * off, filterEnabled on and programVariant 3 select filterProgramVariant3.
     */
    public final void refreshHandles() {
        int programIndex;
        if (CameraActivity.extendedMode) {
            if (CameraActivity.filterEnabled && CameraActivity.programVariant == 1) {
                programIndex = this.extendedFilterProgramVariant1;
            } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 2) {
                programIndex = extendedFilterProgramVariant2;
            } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 3) {
                programIndex = extendedFilterProgramVariant3;
            } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 4) {
                programIndex = extendedFilterProgramVariant4;
            } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 5) {
                programIndex = extendedFilterProgramVariant5;
            } else if (CameraActivity.filterEnabled) {
                programIndex = extendedFilterProgram;
            } else if (CameraActivity.programVariant == 1) {
                programIndex = extendedProgramVariant1;
            } else if (CameraActivity.programVariant == 2) {
                programIndex = extendedProgramVariant2;
            } else if (CameraActivity.programVariant == 3) {
                programIndex = extendedProgramVariant3;
            } else if (CameraActivity.programVariant == 4) {
                programIndex = extendedProgramVariant4;
            } else if (CameraActivity.programVariant == 5) {
                programIndex = extendedProgramVariant5;
            } else {
                programIndex = extendedProgram;
            }
        } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 1) {
            programIndex = filterProgramVariant1;
        } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 2) {
            programIndex = filterProgramVariant2;
        } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 3) {
            programIndex = filterProgramVariant3;
        } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 4) {
            programIndex = filterProgramVariant4;
        } else if (CameraActivity.filterEnabled && CameraActivity.programVariant == 5) {
            programIndex = filterProgramVariant5;
        } else if (CameraActivity.filterEnabled) {
            programIndex = filterProgram;
        } else if (CameraActivity.programVariant == 1) {
            programIndex = baseProgramVariant1;
        } else if (CameraActivity.programVariant == 2) {
            programIndex = baseProgramVariant2;
        } else if (CameraActivity.programVariant == 3) {
            programIndex = baseProgramVariant3;
        } else if (CameraActivity.programVariant == 4) {
            programIndex = baseProgramVariant4;
        } else if (CameraActivity.programVariant == 5) {
            programIndex = baseProgramVariant5;
        } else {
            programIndex = baseProgram;
        }
        selectedProgram = programIndex;
        LocationTable locationTable = this.handles;
        this.selectedMatrixLoc = (Integer) locationTable.matrixLocations
                .get(locationTable.keyOf(programIndex));
        this.selectedMvpMatrixLoc = (Integer) locationTable.mvpMatrixLocations
                .get(locationTable.keyOf(selectedProgram));
        this.selectedPositionLoc = (Integer) locationTable.positionLocations
                .get(locationTable.keyOf(selectedProgram));
        this.selectedTexCoordLoc = (Integer) locationTable.texCoordLocations
                .get(locationTable.keyOf(selectedProgram));
        this.selectedExtraLocs = (Integer[]) locationTable.extraLocations
                .get(locationTable.keyOf(selectedProgram));
    }

    /**
     * Loads activeProgram's eight entries from handles, each found through keyOf, into the fields
     * the first passes and updateProgramState read; it has to run after activeProgram changes and
     * before a draw that uses positionLoc, texCoordLoc or the block indices.
     */
    public final void cacheProgramLocations() {
        int prog = this.activeProgram;
        LocationTable handles = this.handles;
        this.matrixLoc = (Integer) handles.matrixLocations
                .get(handles.keyOf(prog));
        this.mvpMatrixLoc = (Integer) handles.mvpMatrixLocations
                .get(handles.keyOf(prog));
        this.positionLoc = (Integer) handles.positionLocations
                .get(handles.keyOf(prog));
        this.texCoordLoc = (Integer) handles.texCoordLocations
                .get(handles.keyOf(prog));
        this.primaryBlockIndex = (Integer) handles.primaryBlockIndices
                .get(handles.keyOf(prog));
        this.pairedFloatBlockIndex = (Integer) handles.pairedFloatBlockIndices
                .get(handles.keyOf(prog));
        this.pairedIntBlockIndex = (Integer) handles.pairedIntBlockIndices
                .get(handles.keyOf(prog));
        this.nrBlockIndex = (Integer) handles.nrBlockIndices
                .get(handles.keyOf(prog));
    }

    /**
     * Makes nrProgram the active program and loads its matrix, MVP, position, texture coordinate
     * and noise block locations; the primary and paired block indices keep the previous program's
     * values.
     */
    public final void cacheUsableLocations() {
        int prog;
        prog = nrProgram;
        this.activeProgram = prog;
        LocationTable handles = this.handles;
        this.matrixLoc = (Integer) handles.matrixLocations
                .get(handles.keyOf(prog));
        this.mvpMatrixLoc = (Integer) handles.mvpMatrixLocations
                .get(handles.keyOf(prog));
        this.positionLoc = (Integer) handles.positionLocations
                .get(handles.keyOf(prog));
        this.texCoordLoc = (Integer) handles.texCoordLocations
                .get(handles.keyOf(prog));
        this.nrBlockIndex = (Integer) handles.nrBlockIndices
                .get(handles.keyOf(prog));
    }

    /**
     * Stores the output size and, when CameraActivity.aspectPreset matches a case, a target ratio
     * and centring offsets for drawFrameToSurfaces. The preset value reads as the ratio times 100:
     * 235 sets 235 by 100, 178 sets 160 by 90. Offsets are computed after the same desqueeze and
     * outputScale steps as the surface draw. A null size turns letterboxing off and keeps the
     * previous ratio and offsets.
     */
    public final void setOutputSize(Size outputSize) {
        final double ceil;
        this.outputSize = outputSize;
        this.letterboxEnabled = false;
        final Size outputSize2 = this.outputSize;
        if (outputSize2 != null) {
            this.aspectWidth = outputSize2.getWidth();
            this.aspectHeight = this.outputSize.getHeight();
            switch (CameraActivity.aspectPreset) {
                case 100:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 100;
                    this.aspectHeight = 100;
                    break;
                case 110:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 110;
                    this.aspectHeight = 100;
                    break;
                case 125:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 500;
                    this.aspectHeight = 400;
                    break;
                case 133:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 400;
                    this.aspectHeight = 300;
                    break;
                case 150:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 300;
                    this.aspectHeight = 200;
                    break;
                case 156:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 140;
                    this.aspectHeight = 90;
                    break;
                case 160:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 160;
                    this.aspectHeight = 100;
                    break;
                case 178:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 160;
                    this.aspectHeight = 90;
                    break;
                case 185:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 185;
                    this.aspectHeight = 100;
                    break;
                case 200:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 180;
                    this.aspectHeight = 90;
                    break;
                case 211:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 190;
                    this.aspectHeight = 90;
                    break;
                case 220:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 220;
                    this.aspectHeight = 100;
                    break;
                case 233:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 210;
                    this.aspectHeight = 90;
                    break;
                case 235:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 235;
                    this.aspectHeight = 100;
                    break;
                case 239:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 239;
                    this.aspectHeight = 100;
                    break;
                case 255:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 255;
                    this.aspectHeight = 100;
                    break;
                case 260:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 260;
                    this.aspectHeight = 100;
                    break;
                case 271:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 65;
                    this.aspectHeight = 24;
                    break;
                case 276:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 276;
                    this.aspectHeight = 100;
                    break;
                case 300:
                    this.letterboxEnabled = true;
                    this.aspectWidth = 300;
                    this.aspectHeight = 100;
                    break;
            }
            // Example: 1920 by 1080 with preset 235 and no desqueeze or scaling: 1.78 is below
            // 2.35, so height becomes ceil(round(1920 * 100 / 235) / 4) * 4 = ceil(817 / 4) * 4 =
            // 820, and the offsets are 0 and -((1080 - 820) / 2) = -130.
            if (this.letterboxEnabled) {
                Size outputSize3 = this.outputSize;
                if (CameraActivity.desqueezeFactor > 1.0f) {
                    if ((CameraActivity.desqueezeAxis.equals(1))) {
                        int i2 = Math.round(CameraActivity.desqueezeFactor.floatValue() * (float) this.outputSize.getWidth() / 4.0f) * 4;
                        outputSize3 = new Size(i2, this.outputSize.getHeight());
                    } else {
                        int i3 = Math.round(1.0f / CameraActivity.desqueezeFactor.floatValue() * (float) this.outputSize.getHeight() / 4.0f) * 4;
                        outputSize3 = new Size(this.outputSize.getWidth(), i3);
                    }
                }
                if (!CameraActivity.outputScale.equals(1.0f)) {
                    outputSize3 = scaleSize(outputSize3, CameraActivity.outputScale);
                }
                // Fit the frame to the preset aspect ratio, rounded up to a multiple of 4, and centre it
                int width = outputSize3.getWidth();
                int height = outputSize3.getHeight();
                // Landscape: a frame wider than the target keeps its height and narrows; otherwise
                // it keeps its width and the height becomes width * aspectHeight / aspectWidth,
                // rounded up to a multiple of 4.
                if (width >= height) {
                    if ((width / (float) height) > (this.aspectWidth / (float) this.aspectHeight)) {
                        ceil = Math.ceil(Math.round((float) height * this.aspectWidth / this.aspectHeight) / 4.0f);
                        width = ((int) ceil) * 4;
                    } else {
                        ceil = Math.ceil(Math.round((float) width * this.aspectHeight / this.aspectWidth) / 4.0f);
                        height = ((int) ceil) * 4;
                    }
                } else if (!((height / (float) width) > (this.aspectWidth / (float) this.aspectHeight))) {
                    ceil = Math.ceil(Math.round((float) height * this.aspectHeight / this.aspectWidth) / 4.0f);
                    width = ((int) ceil) * 4;
                } else {
                    ceil = Math.ceil(Math.round((float) width * this.aspectWidth / this.aspectHeight) / 4.0f);
                    height = ((int) ceil) * 4;
                }
                this.viewportOffsetX = -((outputSize3.getWidth() - width) / 2);
                this.viewportOffsetY = -((outputSize3.getHeight() - height) / 2);
            }
        }
    }

    /**
     * Loads activeProgram's locations into the fields its passes draw with: the position and
     * texture coordinate attributes, the two matrices and the log, float, int and noise blocks.
     */
    public final void updateProgramState() {
        // The copies below read the fields cacheProgramLocations just filled, so activeProgram
        // must be set before this is called.
        cacheProgramLocations();
        this.positionAttrib = this.positionLoc;
        this.cropX = this.texCoordLoc;
        this.frameHeight = this.mvpMatrixLoc;
        this.frameWidth = this.matrixLoc;
        this.uniformBlockIndexR = this.primaryBlockIndex;
        this.cropWidth = this.pairedFloatBlockIndex;
        this.cropHeight = this.pairedIntBlockIndex;
        this.floatNRBufLoc = this.nrBlockIndex;
    }

    /** The post-processing pass draws with previewProgram's locations. */
    public final void preparePostProcessing() {
        this.positionAttrib2 = this.previewPositionAttrib;
        this.previewTexCoordAttrib2 = this.previewTexCoordAttrib;
        // mvpMatrixLocation gets previewProgram's uMVPMatrix and offsetX its uTexMatrix, so
        // renderFrame uploads mvpMatrix as the MVP and matrix as the texture matrix in that pass.
        this.mvpMatrixLocation = this.passMvpLocation;
        this.offsetX = this.passTexMatrixLocation;
    }

    /** The recording preview pass draws previewProgram too, through the first pass's position field. */
    public final void prepareRecordPass() {
        // positionAttrib is shared with the first pass, so after drawFrame it holds
        // previewProgram's position location until updateProgramState runs again.
        this.positionAttrib = this.previewPositionAttrib;
        this.mvpMatrixLocation = this.passMvpLocation;
        this.offsetX = this.passTexMatrixLocation;
    }
}
