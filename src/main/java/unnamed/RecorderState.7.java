package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.util.Size;
import android.util.SparseIntArray;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Per-context GL state for rendering camera frames in up to three passes: into textureIds[1]
 * through framebuffers[0], optionally into textureIds[4] through framebuffers[3], then onto the
 * bound surface with previewProgram. textureIds[0] is the external camera texture.
 * uniformBufferIds slots 0, 1, 2 and 9 back the uniform blocks.
 */
public final class RecorderState {

    /**
     * Full-screen quad in clip space, ordered bottom-left, bottom-right, top-left, top-right to
     * suit a triangle strip.
     */
    public static final FloatBuffer quadVertices = GlBufferUtil.createFloatBuffer(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
    public static final FloatBuffer TEX_COORDS_NORMAL = GlBufferUtil.createFloatBuffer(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
    /**
     * Each coordinate is 1 minus the NORMAL one, which rotates the image by 180°.
     */
    public static final FloatBuffer TEX_COORDS_ROT_180 = GlBufferUtil.createFloatBuffer(new float[]{1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f});
    /**
     * NORMAL with V inverted.
     */
    public static final FloatBuffer TEX_COORDS_FLIP_V = GlBufferUtil.createFloatBuffer(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
    public static final ShortBuffer drawIndices;
    public int selectedProgram;
    public int matrixLoc;
    public int mvpMatrixLoc;
    public int positionLoc;
    public int texCoordLoc;
    public int primaryBlockIndex;
    public int pairedFloatBlockIndex;
    public int pairedIntBlockIndex;
    public int nrBlockIndex;
    public Integer[] selectedExtraLocs;
    public int selectedMatrixLoc;
    public int selectedMvpMatrixLoc;
    public int selectedPositionLoc;
    public int selectedTexCoordLoc;
    public Size outputSize;
    /**
     * SparseIntArray.get returns the given default when the key is absent, so an uncached program
     * is used as is.
     */
    public final SparseIntArray programCache = new SparseIntArray();
    public int inputTexture;
    public final LocationTable handles;
    public final float[] matrix;
    public final int[] textureIds;
    public final int[] framebuffers;
    public final int[] uniformBufferIds;
    public final float[] mvpMatrix;
    public boolean letterboxEnabled;
    public Integer aspectWidth;
    public Integer aspectHeight;
    public Integer viewportOffsetX;
    public Integer viewportOffsetY;
    public boolean frameAvailable;
    public int allocatedWidth;
    public int allocatedHeight;
    public boolean texturesResized;
    public int previewProgram;
    public final int previewMatrixLoc;
    public final int previewMvpMatrixLoc;
    public final int previewPositionLoc;
    public final int previewTexCoordLoc;
    public int auxGlHandle;
    public int auxGlHandle2;
    public final int fixedGlHandle;
    public int auxGlHandle3;
    public int nrProgram;
    public int baseProgram;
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
    public final int extendedProgramVariant4;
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
    public int activeProgram;

    public final void drawFrameToSurfaces(long timestampNanos, int outputWidth, int outputHeight, int sensorOrientation, boolean isMainCaptureSession) {

        int xc;

        GLES30.glViewport(0, 0, outputWidth, outputHeight);

        final int[] usablePBO = uniformBufferIds;
        // Uploads run only for the main session and only when the data is dirty. Other calls reuse
        // what is already on the GPU.
        if (isMainCaptureSession && CameraActivity.primaryBlockDirty) {
            ((Buffer) CameraActivity.primaryBlockData).position(0);
            GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, usablePBO[0]);
            // Each vec4 occupies 16 bytes, so the upload covers primaryBlockVec4Count vec4s.
            GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 16 * CameraActivity.primaryBlockVec4Count, CameraActivity.primaryBlockData);
            CameraActivity.primaryBlockDirty = false;
        }
        if (isMainCaptureSession && CameraActivity.pairedBlocksEnabled && (CameraActivity.pairedBlocksDirty)) {
            ((Buffer) CameraActivity.pairedFloatData).position(0);
            GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, usablePBO[1]);
            // 80 bytes, the size of five 16-byte vec4 slots, for each of the paired blocks.
            GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 80, CameraActivity.pairedFloatData);
            ((Buffer) CameraActivity.pairedIntData).position(0);
            GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, usablePBO[2]);
            GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 80, CameraActivity.pairedIntData);
            CameraActivity.pairedBlocksDirty = false;
        }

        if (isMainCaptureSession && (CameraActivity.nrBlockEnabled || CameraActivity.nrPassEnabled) && (CameraActivity.nrParamsDirty)) {
            ((Buffer) CameraActivity.nrParams).position(0);
            GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, usablePBO[9]);
            // 16 bytes, one vec4 of noise-reduction parameters.
            GLES30.glBufferSubData(GLES30.GL_UNIFORM_BUFFER, 0, 16, CameraActivity.nrParams);
            CameraActivity.nrParamsDirty = false;
        }
        // Unbinding keeps later uniform-buffer calls from writing into the last block.
        GLES30.glBindBuffer(GLES30.GL_UNIFORM_BUFFER, 0);

        // Here we draw the output to the textures (Framebuffer->Texture)
        {
            int[] framebuffers = this.framebuffers;
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffers[0]);
            this.frameAvailable = false;

            int[] textureIds = this.textureIds;
            // Storage is reallocated only when the size changes. glTexImage2D with null data
            // allocates without uploading, so the contents are undefined until this pass draws.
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
                // Tells the noise pass that its texture needs the same reallocation.
                this.texturesResized = true;
            }

            int sourceTexture = inputTexture;
            // A non-zero inputTexture is sampled as GL_TEXTURE_2D. Zero means the external camera
            // texture is sampled, so the bind and unbind targets below follow this flag.
            boolean isFilterApplied = (sourceTexture != 0);

            // With an input texture the program is looked up in the cache, falling back to the selected one
            if (isFilterApplied) {
                int programA = selectProgram(isMainCaptureSession);
                int programB = selectProgram(isMainCaptureSession);
                activeProgram = programCache.get(programA, programB);
                // Must run after activeProgram is assigned, because it reads activeProgram.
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
            // A stride of 8 is two 4-byte floats per vertex.
            GLES30.glVertexAttribPointer(positionLoc, 2, GLES30.GL_FLOAT, false, 8, vertices);
            checkGlError("drawToVideo: glVertexAttribPointer");
            GLES30.glEnableVertexAttribArray(positionLoc);
            checkGlError("drawToVideo: glEnableVertexAttribArray");

            // Setup texture array coordinate attribute
            vertices = TEX_COORDS_FLIP_V;
            ((Buffer) vertices).position(0);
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

            // A program without this uniform gets -1, and GL ignores glUniform calls at -1, so
            // such programs still draw.
            int ix = GLES30.glGetUniformLocation(activeProgram, "uTextureSize");

            // This uses the size from setOutputSize, not outputWidth/outputHeight. A null
            // outputSize throws here.
            GLES30.glUniform2f(ix, outputSize.getWidth(), outputSize.getHeight());
            checkGlError("uTextureSize: glUniform2f");
            ix = GLES30.glGetUniformLocation(activeProgram, "sTexture");
            // Unit 0, matching the GL_TEXTURE0 activated above.
            GLES30.glUniform1i(ix, 0);
            checkGlError("sTexture: glUniform1i");
            if (isMainCaptureSession && (CameraActivity.primaryBlockEnabled)) {
                // Binding points 2 to 5 connect each block to whichever uniform buffer is attached
                // to the same point. They must match those attachments.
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

            // The four unsigned-short indices draw the quad as a two-triangle strip.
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

            if (isMainCaptureSession && (CameraActivity.nrPassEnabled)) {
                // The noise pass renders to a separate framebuffer and texture because it samples
                // textureIds[1]. In GL, drawing into a texture while sampling it is undefined.
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffers[3]);
                checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");
                // Reallocates the noise target to the new output size whenever the first pass's
                // texture was reallocated.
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
                // The noise pass reads the first pass's result from unit 1, matching the sTexture
                // value of 1 set below.
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureIds[1]);
                checkGlError("drawToVideo: glBindTexture");
                GLES30.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
                checkGlError("drawToVideo: glUniformMatrix4fv 1");
                GLES30.glUniformMatrix4fv(matrixLoc, 1, false, matrix, 0);
                checkGlError("drawToVideo: glUniformMatrix4fv 2");
                ix = GLES30.glGetUniformLocation(activeProgram, "uTextureSize");
                // The noise shader gets outputWidth/outputHeight rather than the outputSize field.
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
            // Binding 0 returns drawing to the default framebuffer of the current surface for the
            // final pass.
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0); // We are done drawing to the textures (Framebuffer->Texture)
        }
        // Here we draw the output to surfaces (Framebuffer->Surfaces)
        Size outputSize = new Size(outputWidth, outputHeight);
        int surfaceOffsetX = 0;
        int surfaceOffsetY = 0;
        if (isMainCaptureSession) {
            if (CameraActivity.desqueezeFactor > 1.0f) {
                if ((CameraActivity.desqueezeAxis.equals(1))) {
                    // Stretches the width by the factor and rounds to a multiple of 4. For
                    // example, 1.33 and 1920 give 2553.6/4 = 638.4, which rounds to 638, giving
                    // 2552. The other axis divides the height instead: 1080/1.33 ≈ 812.03 gives
                    // 203*4 = 812.
                    int i2 = Math.round(CameraActivity.desqueezeFactor.floatValue() * outputWidth / 4.0f) * 4;
                    outputSize = new Size(i2, outputHeight);
                } else {
                    int i3 = Math.round(1.0f / CameraActivity.desqueezeFactor.floatValue() * outputHeight / 4.0f) * 4;
                    outputSize = new Size(outputWidth, i3);
                }
            }
            // Float.equals compares exactly, so any scale other than exactly 1.0f is applied.
            if (!CameraActivity.outputScale.equals(1.0f)) {
                outputSize = scaleSize(outputSize, CameraActivity.outputScale);
            }
            if (letterboxEnabled) {
                // Unboxing these Integer fields meets no null here, because setOutputSize assigns
                // them every time it sets letterboxEnabled to true.
                surfaceOffsetX = this.viewportOffsetX;
                surfaceOffsetY = this.viewportOffsetY;
            }
        }

        // The final pass uses the preview program's own locations, independent of activeProgram.
        GLES30.glUseProgram(previewProgram);

        checkGlError("drawToPreview: glUseProgram");
        ((Buffer) quadVertices).position(0);
        GLES30.glVertexAttribPointer(previewPositionLoc, 2, GLES30.GL_FLOAT, false, 8, quadVertices);
        checkGlError("drawToVideo: glVertexAttribPointer");
        GLES30.glEnableVertexAttribArray(previewPositionLoc);
        checkGlError("drawToVideo: glEnableVertexAttribArray");
        // Other orientations keep the texture coordinate pointer already set
        switch (sensorOrientation) {
            // Orientations 2 and 180 both use the 180° coordinates.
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
        // Unit 4 holds the noise pass's result and unit 1 the first pass's. The three conditions
        // here must agree, so that sTexture names the unit the texture is bound to.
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

        // Offsets are non-zero only for the main session with letterboxing.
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
     * Picks one of 24 programs from extendedMode, filterEnabled and programVariant, then loads
     * that program's locations. Variants other than 1 to 5 fall back to the plain program of the
     * chosen group.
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
        // Each lookup is unboxed to int, so a null entry throws NullPointerException.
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
     * Loads every location and block index for activeProgram. A null entry throws when unboxed.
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
     * Makes nrProgram active and refreshes only the locations the noise pass uses.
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
     * Stores the size and recomputes letterbox state. A null size leaves letterboxing off and the
     * aspect fields unchanged.
     */
    public final void setOutputSize(Size outputSize) {
        final double ceil;
        this.outputSize = outputSize;
        this.letterboxEnabled = false;
        final Size outputSize2 = this.outputSize;
        if (outputSize2 != null) {
            this.aspectWidth = outputSize2.getWidth();
            this.aspectHeight = this.outputSize.getHeight();
            // Each case label is the preset's width:height ratio times 100, rounded. For example,
            // 271 maps to 65:24 ≈ 2.708 and 156 to 140:90 ≈ 1.556. Any other value leaves
            // letterboxEnabled false, so the draw ignores stale offsets.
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
            if (this.letterboxEnabled) {
                Size outputSize3 = this.outputSize;
                // This must repeat the desqueeze and scale steps of drawFrameToSurfaces exactly.
                // Otherwise the offsets are fitted to a different size than the viewport they are
                // applied to.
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
                if (width >= height) {
                    if ((width / (float) height) > (this.aspectWidth / (float) this.aspectHeight)) {
                        // The frame is wider than the preset, so the width shrinks to match the
                        // height. For example, 2560x1080 with preset 178 (160:90): 2.37 > 1.78,
                        // and 1080*160/90 = 1920, then 480 ceils to 480, giving width 1920.
                        ceil = Math.ceil(Math.round((float) height * this.aspectWidth / this.aspectHeight) / 4.0f);
                        width = ((int) ceil) * 4;
                    } else {
                        // Example with preset 235 and 1920x1080: 1.78 is not above 2.35, so the
                        // height shrinks. 1920*100/235 ≈ 817.0 rounds to 817, and 817/4 = 204.25
                        // ceils to 205, giving height 820.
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
                // The offsets are zero or negative. The draw keeps the full frame-size viewport
                // and shifts it by them, which centres the image on a width x height region at the
                // origin. For example, a Y offset of -130 spans rows -130..950, so the middle 820
                // rows cover 0..820.
                this.viewportOffsetX = -((outputSize3.getWidth() - width) / 2);
                this.viewportOffsetY = -((outputSize3.getHeight() - height) / 2);
            }
        }
    }
}
