package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.SparseIntArray;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Holds GL program ids, attribute and uniform locations, textures, framebuffers and uniform
 * buffers for the camera pipeline, plus the size last used to allocate the offscreen textures.
 * Nothing is synchronized, so every method must run on the thread that owns the current GL
 * context.
 */
public final class RecorderState {
    /**
     * Full-viewport quad in clip space. Every texture coordinate table below lists its corners in
     * this same order (bottom left, bottom right, top left, top right), which is the order a
     * 4-vertex triangle strip needs to cover the quad.
     */
    public static final FloatBuffer quadVertices = BufferUtils.createFloatBuffer(new float[]{
            -1.0f, -1.0f, // 0 bottom left
            1.0f, -1.0f, // 1 bottom right
            -1.0f, 1.0f, // 2 top left
            1.0f, 1.0f, // 3 top right
    });

    public static final FloatBuffer TEX_COORDS_NORMAL = BufferUtils.createFloatBuffer(new float[]{
            0.0f, 0.0f, // 0 bottom left
            1.0f, 0.0f, // 1 bottom right
            0.0f, 1.0f, // 2 top left
            1.0f, 1.0f  // 3 top right
    });

    public static final FloatBuffer TEX_COORDS_ROT90 = BufferUtils.createFloatBuffer(new float[]{
            0.0f, 1.0f, // 0 bottom left
            0.0f, 0.0f, // 1 bottom right
            1.0f, 1.0f, // 2 top left
            1.0f, 0.0f  // 3 top right
    });

    public static final FloatBuffer texCoordsRot170 = BufferUtils.createFloatBuffer(new float[]{
            1.0f, 1.0f, // 0 bottom left
            0.0f, 1.0f, // 1 bottom right
            1.0f, 0.0f, // 2 top left
            0.0f, 0.0f  // 3 top right
    });

    public static final FloatBuffer texCoordsRot80 = BufferUtils.createFloatBuffer(new float[]{
            1.0f, 0.0f, // 0 bottom left
            1.0f, 1.0f, // 1 bottom right
            0.0f, 0.0f, // 2 top left
            0.0f, 1.0f  // 3 top right
    });

    /**
     * This table inverts v only: bottom left samples (0,1) and top left samples (0,0). Rotation 0
     * selects it below.
     */
    public static final FloatBuffer TEX_COORDS_FLIP_H = BufferUtils.createFloatBuffer(new float[]{
            0.0f, 1.0f, // 0 bottom left
            1.0f, 1.0f, // 1 bottom right
            0.0f, 0.0f, // 2 top left
            1.0f, 0.0f  // 3 top right
    });

    public static final FloatBuffer TEX_COORDS_FLIP_V = BufferUtils.createFloatBuffer(new float[]{
            0.0f, 0.0f, // 0 bottom left
            0.0f, 1.0f, // 1 bottom right
            1.0f, 0.0f, // 2 top left
            1.0f, 1.0f  // 3 top right
    });

    public static final FloatBuffer TEX_COORDS_ROT180 = BufferUtils.createFloatBuffer(new float[]{
            1.0f, 0.0f, // 0 bottom left
            0.0f, 0.0f, // 1 bottom right
            1.0f, 1.0f, // 2 top left
            0.0f, 1.0f  // 3 top right
    });

    public static final FloatBuffer TEX_COORDS_ROT270 = BufferUtils.createFloatBuffer(new float[]{
            1.0f, 1.0f, // 0 bottom left
            1.0f, 0.0f, // 1 bottom right
            0.0f, 1.0f, // 2 top left
            0.0f, 0.0f  // 3 top right
    });

    public static final ShortBuffer drawIndices;
    public static final Float clearGreen;

    public int previewProgram;
    public int frameWidth;
    public int frameHeight;
    public int positionAttrib;
    public int cropX;
    public int uniformBlockIndexR;
    public int cropWidth;
    public int cropHeight;
    public int floatNRBufLoc;
    public Integer[] blockIndices;
    public int offsetX;
    public int mvpMatrixLocation;
    public int positionAttrib2;
    public int previewTexCoordAttrib2;
    public final SparseIntArray mProgramMap = new SparseIntArray();
    public int frameCounter;
    public final Integer[] uniformBlockBindings;
    public final float[] matrix;
    public final int[] textureIds;
    public final int[] framebuffers;
    public final int[] pboIds;
    public final float[] mvpMatrix;
    public final float[] identityB;
    public int lastWidth;
    public int lastHeight;
    public boolean textureResized;
    public int previewProgram2;
    public final int passMvpLocation;
    public final int passTexMatrixLocation;
    public final int previewPositionAttrib;
    public final int previewTexCoordAttrib;
    public final int baseMode;
    public int cachedWidth;
    public int cachedHeight;
    public int cachedRotation;
    public int cachedFilter;
    public int cachedMode;
    public int activeProgram;

    /**
     * Draws textureIds[5], the post-processing result left by renderFrame, into the currently
     * bound framebuffer at width x height. It shows the output of the last renderFrame call.
     */
    public final void renderRecPreview(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        checkGlError("renderRecPreview: glViewport)");
        // clearGreen is unboxed here, so it must be non-null before the first draw.
        GLES20.glClearColor(0.0f, clearGreen, 0.0f, 1.0f);
        checkGlError("drawToVideo: GLES30.glClearColor");

        GLES20.glUseProgram(previewProgram2);

        FloatBuffer vertices = quadVertices;
        vertices.position(0);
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

        GLES20.glUniformMatrix4fv(passTexMatrixLocation, 1, false, mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");
        GLES20.glUniformMatrix4fv(passMvpLocation, 1, false, matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");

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
     * Renders one frame. The first pass goes into fbo 0 (textureIds[1]) from the input or camera
     * texture in the requested orientation. Optional halation goes into fbo 3 (textureIds[4]) and
     * post-processing into fbo 4 (textureIds[5]). Finally textureIds[5] is drawn to the default
     * framebuffer. Pending uniform buffer changes flagged in CameraActivity are uploaded first.
     */
    public final void renderFrame(int textureWidth, int textureHeight, int rotation, int previewWidth, int previewHeight) {
        GLES20.glViewport(0, 0, previewWidth, previewHeight);
        checkGlError("drawToVideo: glUsGLES30.glViewport");

        if (CameraActivity.updateLook) {
            CameraActivity.truncated.position(0);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[0]);
            // Sizes passed to glBufferSubData are in bytes, and reading starts at the buffer's
            // current position, hence the position(0) first. Each look entry takes 16 bytes, so
            // nLook = 8 uploads 128 bytes. The flag is cleared only after the upload, so the
            // uniform buffer is rewritten once per change rather than every frame.
            GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.nLook * 16, CameraActivity.truncated);

            CameraActivity.updateLook = false;
        }

        // 20 * 4 is 80 bytes, i.e. 20 four-byte values per buffer. Both BM8 buffers are written
        // before the flag is cleared.
        if (CameraActivity.is_BM8 && CameraActivity.update_BM8) {
            CameraActivity.bm8_index.position(0);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[1]);
            GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 20 * 4, CameraActivity.bm8_index);

            CameraActivity.bm8_value.position(0);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[2]);
            GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 20 * 4, CameraActivity.bm8_value);

            CameraActivity.update_BM8 = false;
        }

        // The same film type test guards previewProgram's block bindings further down, so the two
        // lists of film types are kept identical.
        if (CameraActivity.update_BWspectrum && (CameraActivity.is_BWspectrum ||
                (
                        CameraActivity.FilmType == 1 ||
                        CameraActivity.FilmType == 2 ||
                        CameraActivity.FilmType == 3 ||
                        CameraActivity.FilmType == 4 ||
                        CameraActivity.FilmType == 5)
                )
        ) {
            if (CameraActivity.is_BWspectrum_linear) {
                CameraActivity.gm_bezierPoints.position(0);
                GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[3]);
                GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, CameraActivity.gBezierPoints * 4, CameraActivity.gm_bezierPoints);
                checkGlError("==================== LUT_POINTS_UPDATED: fPboId[3]");
                // The linear spectrum data is packed back to back in gm_bezierPoints and sliced by
                // buffer position. With g = gBezierPoints, slices start at 0, g, 2g, 2g+9, 2g+11
                // and 3g+11 floats and are g, g, 9, 2, g and 9 floats long. For g = 256 the
                // offsets are 0, 256, 512, 521, 523 and 779, so the buffer must hold at least
                // 3g+20 = 788 floats.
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

                // bwPoints is sliced with the same offsets and lengths as gm_bezierPoints, feeding
                // pboIds[10] to [15] in the same order as pboIds[3] to [8]. The two offset lists
                // are written out separately and only stay in step by hand.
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
                // Non-linear mode fills only the first slice of each array, sized by
                // bezierPointCount rather than gBezierPoints. pboIds[4] to [8] and [11] to [15]
                // keep whatever they last held.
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

        // The light parameters are 4 floats (16 bytes). The flag is only consumed while vignetting
        // or halation is on, so a change made with both off stays pending until one of them is
        // enabled.
        if ((CameraActivity.is_Vignetting || CameraActivity.is_Halation) && CameraActivity.light_param_updated) {
            CameraActivity.lightParams.position(0);
            GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, pboIds[9]);
            GLES20.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 4 * 4, CameraActivity.lightParams);

            CameraActivity.light_param_updated = false;
        }

        checkGlError("drawToVideo: GLES30.GPU_IMAGE_USED");

        // Unbinding the uniform buffer keeps later buffer calls from writing into whichever block
        // was bound last.
        GLES20.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, 0);
        GLES20.glClearColor(0.0f, clearGreen, 0.0f, 1.0f);
        checkGlError("drawToVideo: GLES30.glClearColor");

        //      draw to fbo 0
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");

        // textureResized is reset every frame and set only when the size changes. The fbo 3 and
        // fbo 4 blocks below read it to reallocate their textures in the same frame. Attachment
        // and storage are set only here, so the first frame must see a size different from
        // lastWidth/lastHeight for the framebuffers to get their textures.
        textureResized = false;
        if (lastWidth != textureWidth || lastHeight != textureHeight) {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textureIds[1], 0);
            checkGlError("drawToVideo: glUseProgram(rProsdfsdfgram)");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram32123)");
            // Passing null reserves storage without uploading pixels, leaving the contents
            // undefined until the draw below. At one byte per RGBA channel, 1920x1080 takes 1920 *
            // 1080 * 4 = 8,294,400 bytes, and three textures are reallocated on each size change.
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
        // A nonzero frameCounter is used as a GL_TEXTURE_2D id to sample, while zero means the
        // external OES texture in textureIds[0]. The unbind after the draw repeats this test, so
        // the target that was bound is the one that gets cleared.
        if (inputTexture != 0) {
            final int program_id1 = selectProgram(true);

            int program_id2 = selectProgram(true);
            // SparseIntArray.get returns program_id2 when program_id1 has no entry in mProgramMap.
            activeProgram = mProgramMap.get(program_id1, program_id2);

            updateProgramState();
        } else {
            activeProgram = selectProgram(true);

            updateProgramState();
        }
        GLES20.glUseProgram(activeProgram);
        checkGlError("drawToVideo: glUseProgram(getUsableProgram())");

        FloatBuffer vertices = quadVertices;
        // Every shared static buffer is rewound before glVertexAttribPointer. The binding reads
        // from the buffer's current position, and these buffers are reused by every pass.
        vertices.position(0);
        // Stride 2 * 4 is 8 bytes: two 4-byte floats per vertex, matching size 2.
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertices);
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(positionAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        FloatBuffer bottomTexCoords = TEX_COORDS_NORMAL;

        // texture coordinates for the requested orientation; unknown values leave the pointer unset
        FloatBuffer rotatedTex;
        // Codes 0 to 3 select the same tables as their degree values. -10 uses the unrotated
        // coordinates.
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
        if (inputTexture != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        } else {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        }
        checkGlError("drawToVideo: glBindTexture");

        // The first pass gives this matrix location identityB, while the halation pass later gives
        // the same location mvpMatrix.
        GLES20.glUniformMatrix4fv(frameHeight, 1, false, identityB, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 1");
        GLES20.glUniformMatrix4fv(frameWidth, 1, false, matrix, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 2");

        // glGetUniformLocation returns -1 for a uniform the program does not declare, and
        // glUniform calls with -1 are ignored. Programs without uTextureSize therefore still draw.
        int sourceSize = GLES20.glGetUniformLocation(activeProgram, "uTextureSize");
        GLES20.glUniform2f(sourceSize, textureWidth, textureHeight);
        checkGlError("uTextureSize: glUniform2f: " + textureWidth + "; " + textureHeight);

        int textureLocation = GLES20.glGetUniformLocation(activeProgram, "sTexture");
        GLES20.glUniform1i(textureLocation, 0);
        checkGlError("sTexture: glUniform1i 2");

        // Block binding points 2, 3, 4 and 5 must match the points the corresponding uniform
        // buffers are bound to. Otherwise the shader reads the wrong block.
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

        // fbo 3 and fbo 4 reuse the size check made for fbo 0, so textureIds[4] and [5] are
        // reallocated to the same size as textureIds[1].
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

        // Halation samples the first pass result, textureIds[1] on unit 1, and writes into
        // textureIds[4]. The sampler value 1 must match GL_TEXTURE1. activeProgram is made current
        // again after prepareHalation.
        if (CameraActivity.is_Halation) {
            prepareHalation();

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

            // Unlike the first pass, binding point 5 is set here whether or not is_Vignetting is
            // on.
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

        // Post-processing samples the halation result (textureIds[4], unit 4) when halation is on,
        // and the first pass result (textureIds[1], unit 1) otherwise. The unit chosen here and
        // the sampler value below must change together.
        GLES20.glActiveTexture(CameraActivity.is_Halation ? GLES20.GL_TEXTURE4 : GLES20.GL_TEXTURE1);
        checkGlError("drawToPreview: glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, CameraActivity.is_Halation ? textureIds[4] : textureIds[1]);
        checkGlError("drawToPreview: glBindTexture");

        int uTextureSize = GLES20.glGetUniformLocation(previewProgram, "uTextureSize");
        GLES20.glUniform2f(uTextureSize, textureWidth, textureHeight);
        checkGlError("drawToPreview: glUniform2f");

        int sTexture = GLES20.glGetUniformLocation(previewProgram, "sTexture");
        GLES20.glUniform1i(sTexture, CameraActivity.is_Halation ? 4 : 1);
        checkGlError("drawToPreview: glUniform1i 2");

        int filmType = CameraActivity.FilmType;
        // Film types 1 and 2 name their limits differently: mBottomLimit/mTopLimit versus
        // mBottom/mTop. Other film types set neither.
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

        if (CameraActivity.is_BWspectrum || CameraActivity.FilmType == 1 ||
                CameraActivity.FilmType == 2 || CameraActivity.FilmType == 3 ||
                CameraActivity.FilmType == 4 || CameraActivity.FilmType == 5) {
            // Indices 0 and 6 are bound for every spectrum film type, and 1 to 5 and 7 to 11 only
            // in linear mode. This gives two blocks versus twelve, matching the two slices versus
            // twelve uploaded at the start of the method.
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

        // Final pass: previewProgram2 draws textureIds[5], the post-processing output, to the
        // default framebuffer bound above, through unit 5.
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
}
