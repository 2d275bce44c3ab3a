package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Size;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Holds the GL objects and locations for three passes: camera frame into an offscreen video
 * texture, that texture into a readback texture copied through pixel-pack buffers to a background
 * task, and a preview draw. Every method issues GL ES 3.0 calls and must run on the thread whose
 * context owns these objects.
 */
public final class RecorderState {
    /**
     * Four corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right. Every
     * texture-coordinate table lists its four pairs in this same order.
     */
    public static final FloatBuffer quadVertices = BufferUtils.wrapFloatArray(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
    public static final FloatBuffer TEX_COORDS_NORMAL = BufferUtils.wrapFloatArray(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
    public static final FloatBuffer TEX_COORDS_ROT90 = BufferUtils.wrapFloatArray(new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f});
    public static final FloatBuffer texCoordsRot170 = BufferUtils.wrapFloatArray(new float[]{1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f});
    public static final FloatBuffer texCoordsRot80 = BufferUtils.wrapFloatArray(new float[]{1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
    public static final FloatBuffer TEX_COORDS_FLIP_H = BufferUtils.wrapFloatArray(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
    public static final FloatBuffer TEX_COORDS_FLIP_V = BufferUtils.wrapFloatArray(new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f});
    public static final FloatBuffer texCoordsRot180 = BufferUtils.wrapFloatArray(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f});
    public static final FloatBuffer texCoordsRot270 = BufferUtils.wrapFloatArray(new float[]{1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f});
    public static final ShortBuffer drawIndices;
    public static final Size frameSize;
    public static final Float clearGreen;
    public int videoMvpLocation;
    public int videoTexMatrixLocation;
    public int positionAttrib;
    public int cropX;
    public final SparseIntArray programCache = new SparseIntArray();
    public int cachedFilter;
    public final float[] matrix;
    public final int[] textureIds;
    public final int[] framebuffers;
    public final int[] bufferIds;
    public int minMode;
    public int maxMode;
    public boolean enabled;
    public boolean isRecording;
    public boolean dirty;
    public boolean flipped;
    public final float[] mvpMatrix;
    public final float[] identityB;
    public int outputWidth;
    public int outputHeight;
    public boolean textureResized;
    public final WeakReference callbackRef;
    public final WeakReference listenerRef;
    public final WeakReference contextRef;
    public int previewProgram2;
    public final int passMvpLocation;
    public final int passTexMatrixLocation;
    public final int previewPositionAttrib;
    public final int previewTexCoordAttrib;
    public int readbackProgram;
    public final int readbackTexMatrixHandle;
    public final int readbackMatrixHandle;
    public final int readbackPositionAttrib;
    public final int readbackTexCoordAttrib;
    public int baseProgram;
    public int firstFilterProgram;
    public int secondFilterProgram;
    public int thirdFilterProgram;
    public int fourthFilterProgram;
    public int activeProgram;

    /**
     * Draws the camera or filter texture into textureIds[1] through framebuffers[0], with texture
     * coordinates chosen by rotationMode, and leaves the default framebuffer bound.
     */
    public final void renderToVideoFrame(int tColor, int tDepth, int rotationMode, int viewportWidth, int viewportHeight) {
        CameraActivity.videoFrameInvalid = false;

        GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        checkGlError("drawToVideo: glUsGLES30.glViewport");

        // clearGreen is unboxed here, so it must be non-null.
        Float color = clearGreen;
        GLES20.glClearColor(0.0F, color, 0.0F, 1.0F);
        checkGlError("drawToVideo: GLES30.glClearColor");

        int framebuffer = this.framebuffers[0];
        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer);
        checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)1231");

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

            // A null data pointer allocates storage without uploading, so the texture holds
            // undefined contents until the draw below fills it.
            GLES20.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, tColor, tDepth, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
            checkGlError("drawToVideo: glUsesdfsdfProgram(rProgram)123");

            this.outputWidth = tColor;
            this.outputHeight = tDepth;
            this.textureResized = true;
        }

        // A nonzero cachedFilter is a 2D texture drawn with the program cached under baseProgram,
        // falling back to baseProgram itself; zero means the camera's external OES texture in
        // textureIds[0]. The unbind at the end must use the same target.
        int filterTexture = this.cachedFilter;
        boolean filter = (filterTexture != 0);
        int program = this.baseProgram;

        if (filter) {
            SparseIntArray programCache = this.programCache;
            int baseProgram = this.baseProgram;
            program = programCache.get(baseProgram, baseProgram);
        }

        if (filter) {
            this.activeProgram = program;
            this.syncActiveProgram();
        }

        GLES20.glUseProgram(program);
        checkGlError("drawToVideo: glUseProgram(getUsableProgram())");

        FloatBuffer vertices = quadVertices;
        // The static buffers are shared by all passes and glVertexAttribPointer reads from the
        // current position, so each use rewinds to 0 first. Stride is 2 floats of 4 bytes, so 8.
        vertices.position(0);
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertices);
        checkGlError("drawToVideo: glVertexAttribPointer");

        int positionAttrib = this.positionAttrib;
        GLES20.glEnableVertexAttribArray(positionAttrib);
        checkGlError("drawToVideo: glEnableVertexAttribArray");

        // cropX holds the texture-coordinate attribute location here. Each code picks a table laid
        // out in the same vertex order as quadVertices; an unlisted code sets no pointer, so the
        // attribute keeps whatever pointer was set before.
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

        GLES20.glUniformMatrix4fv(this.videoTexMatrixLocation, 1, false, this.identityB, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 1");

        GLES20.glUniformMatrix4fv(this.videoMvpLocation, 1, false, this.matrix, 0);
        checkGlError("drawToVideo: glUniformMatrix4fv 2");

        // A program without uTextureSize gets location -1, and GL ignores uniform calls on -1, so
        // filter programs may leave it out.
        int uTextSizeLocation = GLES20.glGetUniformLocation(program, "uTextureSize");
        GLES20.glUniform2f(uTextSizeLocation, tColor, tDepth);
        checkGlError("uTextureSize: glUniform2f: " + tColor + "; " + tDepth);

        // Unit 0 matches the glActiveTexture(GL_TEXTURE0) above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        checkGlError("sTexture: glUniform1i 2");

        GLES20.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        checkGlError("drawToVideo: GLES30.glClear1");

        // Four indices from drawIndices draw the quad as a strip of two triangles.
        GLES20.glDrawElements(GLES30.GL_TRIANGLE_STRIP, 4, GLES30.GL_UNSIGNED_SHORT, drawIndices);
        checkGlError("drawToVideo: glDrawElements");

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
     * Draws the video texture into textureIds[3] at frameSize, starts an asynchronous read of it
     * and hands the previously read frame to frameExecutor.
     */
    public final void readBackFrame() {
        int framebufferReadback = this.framebuffers[2];
        GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebufferReadback);
        int textureReadback = this.textureIds[3];
        GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, textureReadback, 0);
        Size size = frameSize;
        // The readback pass renders at frameSize, not at outputWidth x outputHeight, so the video
        // texture is rescaled and the map size below depends only on frameSize.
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

        GLES20.glUniformMatrix4fv(this.readbackMatrixHandle, 1, false, this.mvpMatrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 1");

        GLES20.glUniformMatrix4fv(this.readbackTexMatrixHandle, 1, false, this.matrix, 0);
        checkGlError("drawToPreview: glUniformMatrix4fv 2");

        // renderToVideoFrame clears videoFrameInvalid at its start; while it is set, texture 4 on
        // unit 4 is sampled instead of the video output in texture 1 on unit 1. Unit, bound
        // texture and the sTexture value must change together.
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

        // Two pixel-pack buffers alternate: minMode picks the one this frame's glReadPixels fills,
        // maxMode the one mapped below, which holds the previous frame's pixels. Both advance by
        // one modulo 2 each call, so as long as they start different they never point at the same
        // buffer.
        int bufferIndex = this.minMode;
        int pixelBuffer = this.bufferIds[bufferIndex];
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pixelBuffer);
        // With a pack buffer bound, the last argument is a byte offset into it, not client memory,
        // so the call can return before the GPU has copied the pixels; mapping the other buffer a
        // frame later avoids waiting here.
        GLES30.glReadPixels(0, 0, size.getWidth(), size.getHeight(), GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, 0);

        // When enabled is set, this call only queues the read: nothing has been written to the
        // other buffer yet, so mapping is skipped, the indices still advance and enabled is
        // cleared so the next call maps.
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

        // A frame is handed off only when one of these flags is set and the executor exists and is
        // not shut down; otherwise the pixels are not passed on.
        if (this.isRecording || this.dirty || this.flipped) {
            ExecutorHolder executorHolder = CameraActivity.frameExecutor;
            if (executorHolder != null && !executorHolder.executor.isShutdown()) {
                ExecutorHolder finalExecutor = CameraActivity.frameExecutor;

                // Length is 4 bytes per RGBA pixel; a 1280x720 frame maps 3,686,400 bytes. It must
                // match the size given to glReadPixels.
                ByteBuffer unsafeBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, (4 * size.getWidth() * size.getHeight()), GLES30.GL_MAP_READ_BIT);
                WeakReference frameCallback = this.callbackRef;
                WeakReference activity = this.listenerRef;
                WeakReference glActivity = this.contextRef;

                // The flags are passed by value, so the task sees them as they were when this
                // frame was queued; the weak references keep the task from holding those objects
                // alive.
                finalExecutor.execute(new FrameAnalyzer(unsafeBuffer, frameCallback, activity, glActivity, isRecording, dirty, flipped));
            }
        }

        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        int positionAttribute = this.readbackPositionAttrib;
        GLES20.glDisableVertexAttribArray(positionAttribute);
        checkGlError("drawToVideo: glDisableVertexAttribArray");

        int texCoordAttribute = this.readbackTexCoordAttrib;
        GLES20.glDisableVertexAttribArray(texCoordAttribute);
        checkGlError("drawToVideo: glDisableVertexAttribArray");

        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        checkGlError("drawToPreview: glBindTexture 0");

        int counter = this.minMode;
        this.minMode = 1 + counter;
        counter = this.maxMode;
        this.maxMode = 1 + counter;
        this.minMode %= 2;
        this.maxMode %= 2;
    }

    /**
     * Draws textureIds[2] at width x height into whichever framebuffer is bound when called.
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

        // The same codes map to different tables than in renderToVideoFrame (270 uses
        // texCoordsRot80 here but texCoordsRot270 there), so a new code has to be added to both
        // switches.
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

        // 33986 is GL_TEXTURE2, matching the sTexture value 2 below and the bound textureIds[2].
        GLES20.glActiveTexture(33986);
        checkGlError("drawToPreview: glActiveTexture");

        int i = this.textureIds[2];
        GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, i);
        checkGlError("drawToPreview: glBindTexture");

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
}
