package unnamed;

import android.opengl.GLES20;
import android.opengl.GLES30;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import lv.brivirio.mcpro24fps.CameraActivity;

// Renders the camera frame into an offscreen texture, then draws that texture to the preview.
public final class RecorderState {

    /**
     * Corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right, covering
     * all of clip space. Each texture-coordinate table below gives one (u, v) pair per corner in
     * this same order.
     */
    public static final FloatBuffer quadVertices = DisplayUtils.createFloatBuffer(
            new float[] { -1, -1, 1, -1, -1, 1, 1, 1 });

    public final int previewPositionAttrib;

    public static final FloatBuffer TEX_COORDS_NORMAL = DisplayUtils.createFloatBuffer(
            new float[] { 0, 0,  1, 0,  0, 1,  1, 1 });

    /**
     * Each corner takes the texture's corner one step round, giving a quarter turn; texCoordsRot80
     * turns the other way.
     */
    public static final FloatBuffer TEX_COORDS_ROT90 = DisplayUtils.createFloatBuffer(
            new float[] { 0, 1,  0, 0,  1, 1,  1, 0 });

    /**
     * Every corner takes the opposite texture corner, a half turn.
     */
    public static final FloatBuffer texCoordsRot170 = DisplayUtils.createFloatBuffer(
            new float[] { 1, 1,  0, 1,  1, 0,  0, 0 });

    public static final FloatBuffer texCoordsRot80 = DisplayUtils.createFloatBuffer(
            new float[] { 1, 0,  1, 1,  0, 0,  0, 1 });

    /**
     * Only v is reversed, mirroring top to bottom.
     */
    public static final FloatBuffer TEX_COORDS_FLIP_H = DisplayUtils.createFloatBuffer(
            new float[] { 0, 1,  1, 1,  0, 0,  1, 0 });

    /**
     * u and v are swapped, mirroring across the diagonal.
     */
    public static final FloatBuffer TEX_COORDS_FLIP_V = DisplayUtils.createFloatBuffer(
            new float[] { 0, 0,  0, 1,  1, 0,  1, 1 });

    /**
     * Only u is reversed, mirroring left to right.
     */
    public static final FloatBuffer texCoordsRot180 = DisplayUtils.createFloatBuffer(
            new float[] { 1, 0,  0, 0,  1, 1,  0, 1 });

    /**
     * u and v are swapped and both reversed, mirroring across the other diagonal.
     */
    public static final FloatBuffer texCoordsRot270 = DisplayUtils.createFloatBuffer(
            new float[] { 1, 1,  1, 0,  0, 1,  0, 0 });

    public int previewTexCoordAttrib;
    /**
     * Four indices drawn as a triangle strip over quadVertices.
     */
    public static final ShortBuffer drawIndices;
    public final int previewTexCoordAttrib2;
    public int positionAttrib;
    public int previewProgram2;
    public int previewProgram;
    public int mvpMatrixLocation;
    public int offsetX;
    public final float[] matrix;

    public final float[] mvpMatrix;
    public final int passTexMatrixLocation;
    public final int passMvpLocation;
    /**
     * Indices 1 and 4 are camera source textures and index 2 the offscreen target, so at least
     * five entries are needed.
     */
    public final int[] textureIds;

    public final Integer[] uniformBlockBindings;
    public final int[] framebuffers;

    /**
     * Entries 3 to 8 and 10 to 15 are uniform buffers, so at least 16 entries are needed.
     */
    public final int[] pboIds;

    public Integer[] blockIndices;

    public int cachedRotation;
    public int lastWidth;
    public int lastHeight;
    public int previewIndex;
    public int modeH;

    /**
     * Draws in two passes: the camera texture through previewProgram into textureIds[2] via
     * framebuffers[1], then that texture through previewProgram2 to the default framebuffer with
     * the rotation's texture coordinates. Must run on a thread with this GL context current.
     */
    public final void drawFrame(int width, int height, int rotation, int viewportWidth, int viewportHeight) {
        if (CameraActivity.lutPointsUpdated) {
            if (CameraActivity.lutEnabled || CameraActivity.filterMode == 1 || CameraActivity.filterMode == 2
                    || CameraActivity.filterMode == 3 || CameraActivity.filterMode == 4
                    || CameraActivity.filterMode == 5) {
                if (CameraActivity.extendedLut == true) {
                    // Each glBufferSubData size is in bytes, four per element, and the upload
                    // reads from the buffer's current position, so every size must equal the gap
                    // to the next position. With lutPointCount 16 the parts start at 0, 16, 32,
                    // 41, 43 and 59 and hold 16, 16, 9, 2, 16 and 9 elements, so lutPoints must
                    // hold at least 3 * 16 + 20 = 68.
                    CameraActivity.lutPoints.position(0);
                    // 35345 is the value of GLES30.GL_UNIFORM_BUFFER, so the bind and the upload
                    // address the same target.
                    GLES30.glBindBuffer(35345, pboIds[3]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[3]");
                    CameraActivity.lutPoints.position(CameraActivity.lutPointCount);
                    GLES30.glBindBuffer(35345, pboIds[4]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[4]");
                    CameraActivity.lutPoints.position((CameraActivity.lutPointCount + CameraActivity.lutPointCount));
                    GLES30.glBindBuffer(35345, pboIds[5]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 36, CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[5]");
                    CameraActivity.lutPoints.position(((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 9));
                    GLES30.glBindBuffer(35345, pboIds[6]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 8, CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[6]");
                    CameraActivity.lutPoints.position(((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 11));
                    GLES30.glBindBuffer(35345, pboIds[7]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[7]");
                    CameraActivity.lutPoints.position((((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 11) + CameraActivity.lutPointCount));
                    GLES30.glBindBuffer(35345, pboIds[8]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 36, CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[8]");

                    // linearPoints is split with the same six-part layout and sizes, into
                    // pboIds[10] to pboIds[15].
                    CameraActivity.linearPoints.position(0);
                    GLES30.glBindBuffer(35345, pboIds[10]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[10]");
                    CameraActivity.linearPoints.position(CameraActivity.lutPointCount);
                    GLES30.glBindBuffer(35345, pboIds[11]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[11]");
                    CameraActivity.linearPoints.position((CameraActivity.lutPointCount + CameraActivity.lutPointCount));
                    GLES30.glBindBuffer(35345, pboIds[12]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 36, CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[12]");
                    CameraActivity.linearPoints.position(((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 9));
                    GLES30.glBindBuffer(35345, pboIds[13]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 8, CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[13]");
                    CameraActivity.linearPoints.position(((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 11));
                    GLES30.glBindBuffer(35345, pboIds[14]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.lutPointCount * 4), CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[14]");
                    CameraActivity.linearPoints.position((((CameraActivity.lutPointCount + CameraActivity.lutPointCount) + 11) + CameraActivity.lutPointCount));
                    GLES30.glBindBuffer(35345, pboIds[15]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 36, CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[15]");
                } else {
                    // Only the first part of each array is uploaded here: basicLutPointCount
                    // elements from position 0.
                    CameraActivity.lutPoints.position(0);
                    GLES30.glBindBuffer(35345, pboIds[3]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.basicLutPointCount * 4), CameraActivity.lutPoints);
                    checkGlError("==================== LUT_POINTS_UPDATED: fPboId[3]");

                    CameraActivity.linearPoints.position(0);
                    GLES30.glBindBuffer(35345, pboIds[10]);
                    GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, (CameraActivity.basicLutPointCount * 4), CameraActivity.linearPoints);
                    checkGlError("==================== LINEAR_POINTS_UPDATED: fPboId[10]");

                }
                GLES30.glBindBuffer(35345, 0);
                // The flag is cleared only after an upload; if it is raised while no LUT or filter
                // mode is active, the upload waits until one is.
                CameraActivity.lutPointsUpdated = false;
            }
        }
        GLES20.glViewport(0, 0, (int) viewportWidth, (int) viewportHeight);
        checkGlError("renderRecPreview: glViewport)");
        GLES30.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[1]);
        checkGlError("renderRecPreview: glBindFramebuffer)");
        // Storage is reallocated only when the size changes; passing null reserves width x height
        // RGBA pixels without copying data, so the contents are undefined until the first pass
        // draws into them.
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
        prepareRecordPass();
        GLES30.glUseProgram(previewProgram);
        checkGlError("drawToVideo: glUseProgram(rProgram)");
        quadVertices.position(0);
        // Stride 8 is two floats of four bytes per vertex.
        GLES30.glVertexAttribPointer(positionAttrib, 2, GLES30.GL_FLOAT, false, 8, quadVertices);
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES30.glEnableVertexAttribArray(positionAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");
        TEX_COORDS_NORMAL.position(0);
        GLES30.glVertexAttribPointer(previewTexCoordAttrib, 2, GLES30.GL_FLOAT, false, 8, TEX_COORDS_NORMAL);
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES30.glEnableVertexAttribArray(previewTexCoordAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");
        // Texture unit, bound texture and the sTexture value must switch together: unit 4 with
        // textureIds[4], or unit 1 with textureIds[1].
        GLES30.glActiveTexture(CameraActivity.useAltCameraTexture ? GLES20.GL_TEXTURE4 : GLES20.GL_TEXTURE1);
        checkGlError("drawToVideo: glActiveTexture");
        GLES30.glBindTexture(GLES20.GL_TEXTURE_2D, CameraActivity.useAltCameraTexture ? textureIds[4] : textureIds[1]);
        checkGlError("drawToVideo: glBindTexture");
        GLES30.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 1");
        GLES30.glUniformMatrix4fv(offsetX, 1, false, matrix, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 2");
        // glGetUniformLocation returns -1 for a name the program lacks, and GL ignores uniform
        // calls at -1, so a shader without this uniform simply skips it.
        GLES30.glUniform2f(GLES30.glGetUniformLocation(previewProgram, "uTextureSize"), (float) width, (float) height);
        checkGlError("drawToPreview: glUniform2f");
        GLES30.glUniform1i(GLES30.glGetUniformLocation(previewProgram, "sTexture"), CameraActivity.useAltCameraTexture ? 4 : 1);
        checkGlError("drawToPreview: glUniform1i 2");
        // Two uniform blocks are bound in basic mode and twelve in extended mode, matching the two
        // and twelve buffers uploaded above. blockIndices and uniformBlockBindings are unboxed
        // here, so a null entry throws NullPointerException.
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
        // Modes 1 and 2 pass the same values under different uniform names, so each mode's shader
        // must declare its own pair. The + 0.0f keeps the argument a float. For example, topLimit
        // 0.8 with topScale 1.25 sends 1.0 as the top.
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
        // Uniform values persist in the program, so when strength is disabled the shader keeps the
        // last mStrength it was given.
        if (CameraActivity.strengthEnabled == true) {
            GLES30.glUniform1f(GLES30.glGetUniformLocation(previewProgram, "mStrength"), CameraActivity.strength);
            checkGlError("drawToPreview: glUniform1i bottom");
        }
        // This viewport matches the texture allocated at width x height, so the quad fills the
        // whole attachment.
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
        // The offscreen framebuffer must be unbound before the second pass samples textureIds[2],
        // because sampling a texture attached to the bound framebuffer gives undefined results in
        // GL.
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
            // Index codes 1 to 3 and degree values 90, 180 and 270 pick the same tables; the
            // negative codes and 80, 170 and 260 pick the mirroring tables.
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

}
