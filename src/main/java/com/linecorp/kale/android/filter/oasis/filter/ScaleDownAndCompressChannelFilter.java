/*
 * Mirrors and rotates each input frame into a downscaled framebuffer, converts it through RGB2YUV,
 * and reads the result back through two alternating pixel pack buffers into a native block exposed
 * by getBufferPtr and getBufferSize. onInit builds the shader program, onOutputSizeChanged sizes
 * every buffer through initPixelBuffer, and onDraw then runs once per frame. Alongside this,
 * onDraw copies every input frame into one of two framebuffers and returns the copy made on the
 * previous call, so the texture passed on lags one frame. Camera rotation and front-camera
 * settings only take effect at the next initPixelBuffer, which recomputes both matrices.
 */
package com.linecorp.kale.android.filter.oasis.filter;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import com.linecorp.b612.android.gl.GlNativeHelper;
import com.linecorp.b612.android.utils.MemoryUtil;
import com.linecorp.kale.android.filter.oasis.filter.sticker.PboNative;
import com.linecorp.kale.android.filter.oasis.filter.utils.AbleToFilter;
import com.linecorp.kale.android.filter.oasis.filter.utils.GLMatrix;
import com.linecorp.sodacam.android.filter.engine.gpuimage.OpenGlUtils;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.FrameBufferUtil;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.GLES20Ex;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.RGB2YUV;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import unnamed.CommonUtils;

public class ScaleDownAndCompressChannelFilter extends AbleToFilter.SafeFilter {
    /**
     * Applies the per-draw matrix to positions and passes texture coordinates through unchanged.
     */
    public static final String FILTER_BYPASS_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform mat4 u_worldViewProjectionMatrix;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = u_worldViewProjectionMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Samples at 1 - x, so each draw through this program mirrors horizontally unless the matrix
     * also flips x.
     */
    public static final String FILTER_BYPASS_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     highp vec2 flipCoord = textureCoordinate;\n" +
            "     flipCoord.x = 1.0 - flipCoord.x;\n" +
            "     gl_FragColor = texture2D(inputImageTexture, flipCoord);\n" +
            "}";

    /**
     * inputFrameBuffer holds the scaled frame fed to RGB2YUV; the odd/even pair are the one-frame
     * delay copies, and currentFBIdx selects which one the next oCopyDraw writes (0 = odd, 1 =
     * even).
     */
    private FrameBufferUtil inputFrameBuffer = new FrameBufferUtil();
    private FrameBufferUtil inputCopyFrameBufferOdd = new FrameBufferUtil();
    private FrameBufferUtil inputCopyFrameBufferEven = new FrameBufferUtil();
    private int currentFBIdx = 0;


    private int cameraRotation;
    private int positionAttribute;
    private int textureCoordsAttribute;
    private int worldViewProjectionMatrixUniform;
    private int textureUniform;

    private boolean isInitialized = false;
    private boolean isUseFrontCamera;

    public byte[] previewBuffer;

    /**
     * -1 means no usable size yet, and onDraw returns -1 while either image side is -1. The yuv
     * sizes are what RGB2YUV reports for its output and are what gets read back.
     */
    public int imageWidth = -1;
    public int imageHeight = -1;
    public int yuvWidth = -1;
    public int yuvHeight = -1;
    private int rowStride;
    private int yuvDataSize = -1;
    private final int BASE_IMAGE_WIDTH = 360;
    /**
     * Bytes per RGBA pixel read back; used to size rows and both PBOs.
     */
    private final int pboPixelStride = 4;

    private RGB2YUV rgb2YUV = new RGB2YUV();
    /**
     * bufferPtr is the mapped PBO address, valid only between map and unmap; copyBufferPtr is the
     * native block that keeps the bytes afterwards and is what getBufferPtr hands out.
     */
    private long bufferPtr = 0;
    private long copyBufferPtr = 0;

    /**
     * Caller's viewport and framebuffer, saved at the start of onDraw and restored at its end.
     */
    private int[] lastViewPort = new int[4];
    private int[] lastFrameBuffer = new int[1];
    private GlNativeHelper glNativeHelper = new GlNativeHelper();
    private GLMatrix mvpMatrix = new GLMatrix();
    private GLMatrix mvpIdentityMatrix = new GLMatrix();

    private int progId;

    /**
     * mPboIndex receives this frame's read while mPboNextIndex is mapped to fetch the earlier
     * read; the two swap every frame.
     */
    private IntBuffer pboHandles = null;
    private int mPboIndex = 0;
    private int mPboNextIndex = mPboIndex + 1;
    private boolean isDrawnfirstFrame = false;


    /**
     * Issues a read of the currently bound framebuffer into one PBO, then maps the other PBO,
     * which holds the read issued on the previous call, and copies yuvDataSize bytes into
     * copyBufferPtr. The CPU does not wait on the read just issued, so the copied bytes lag one
     * frame. It must run while the RGB2YUV framebuffer is bound, because glReadPixels reads from
     * the bound framebuffer.
     */
    private void bindAndReadPixelBuffer() {

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboHandles.get(mPboIndex));
        PboNative.glReadPixels(0, 0, yuvWidth, yuvHeight, GLES30.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboHandles.get(mPboNextIndex));
        bufferPtr = PboNative.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, yuvDataSize, GLES30.GL_MAP_READ_BIT);

        MemoryUtil.memcpy(copyBufferPtr, bufferPtr, yuvDataSize);

        // Unmap before unbinding; bufferPtr is no longer valid after this.
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER) ;
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        // Indices alternate 0,1 then 1,0 and back.
        mPboIndex = (mPboIndex + 1) % 2;
        mPboNextIndex = (mPboIndex + 1) % 2;
    }

    /**
     * Width is fixed at 360 and height keeps the aspect ratio, rounded and forced even. Example:
     * 1280x720 gives 720*360/1280 = 202.5, rounded to 203, bumped to 204; at rotation 90 or 270
     * the sides swap to 204x360. A non-positive width sets both sides to -1, which stops
     * initPixelBuffer and onDraw.
     */
    private void computePboSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0) {
            imageWidth = -1;
            imageHeight = -1;
        } else {
            imageWidth = 360;

            float imageHeightFraction = (float) (videoHeight * imageWidth) / videoWidth;
            imageHeight = (int) (imageHeightFraction + 0.5f);

            if (imageHeight % 2 == 1) {
                ++imageHeight;
            }

            if (cameraRotation == 90 || cameraRotation == 270) {
                int tmp = imageWidth;
                imageWidth = imageHeight;
                imageHeight = tmp;
            }

            // mvpMatrix, used for the downscale pass, mirrors for the front camera and then
            // rotates by cameraRotation about z.
            mvpMatrix.reset();

            if (isUseFrontCamera) {
                mvpMatrix.postScale(-1.0f, 1.0f, 1.0f);
            }

            mvpMatrix.postRotate(cameraRotation, 0, 0, 1);

            // Flipping x here cancels the shader's texture-coordinate flip, so the delay copies
            // keep the input's orientation.
            mvpIdentityMatrix.reset();
            mvpIdentityMatrix.postScale(-1.0f, 1.0f, 1.0f);
        }
    }

    private void destroyPixelBuffers() {

        if (pboHandles != null) {
            GLES30.glDeleteBuffers(2, pboHandles);
            pboHandles = null;
        }
    }

    /**
     * Returns the copy drawn on the previous frame and flips currentFBIdx so the next oCopyDraw
     * writes the other buffer. Trace: frame 1 writes odd and passes the input through; frame 2
     * writes even and returns odd; frame 3 writes odd and returns even.
     */
    private int getDelayedTexture() {
        if (currentFBIdx == 0) {
            currentFBIdx = 1;
            return inputCopyFrameBufferEven.getTextureId();
        } else {
            currentFBIdx = 0;
            return inputCopyFrameBufferOdd.getTextureId();
        }
    }

    /**
     * Draws the input into the copy framebuffer chosen by currentFBIdx, using mvpIdentityMatrix,
     * so no rotation or front-camera mirroring is applied.
     */
    private void oCopyDraw(int textureId, FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer) {

        if (currentFBIdx == 0) {
            inputCopyFrameBufferOdd.bind();
        } else {
            inputCopyFrameBufferEven.bind();
        }
        GLES20.glUseProgram(progId);
        gLCubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, gLCubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        gLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordsAttribute, 2, GLES20.GL_FLOAT, false, 0, gLTextureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordsAttribute);
        // A -1 texture skips the draw but still binds and unbinds the target, leaving its old
        // contents.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureUniform, 0);

            GLES20.glUniformMatrix4fv(worldViewProjectionMatrixUniform, 1, false, mvpIdentityMatrix.getM(), 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordsAttribute);

        if (currentFBIdx == 0) {
            inputCopyFrameBufferOdd.unbind();
        } else {
            inputCopyFrameBufferEven.unbind();
        }
    }


    /**
     * Contents are overwritten on each onDraw; the block is freed and replaced by initPixelBuffer
     * and freed by onDestroy.
     */
    public long getBufferPtr() {
        return copyBufferPtr;
    }

    /**
     * -1 until initPixelBuffer has sized the buffers.
     */
    public int getBufferSize() {
        return yuvDataSize;
    }

    /**
     * Rebuilds every size-dependent resource and needs a current GLES 3 context, since it creates
     * pixel pack buffers. The scaled size comes from computePboSize and the read-back size from
     * RGB2YUV, while the delay copies keep the full bufferWidth x bufferHeight.
     */
    public void initPixelBuffer(int bufferWidth, int bufferHeight) {

        if (pboHandles != null) {
            destroyPixelBuffers();
        }

        computePboSize(bufferWidth, bufferHeight);
        if (imageWidth == -1 || imageHeight == -1)
            return;

        rgb2YUV.createFrameBuffer(imageWidth, imageHeight);
        yuvWidth = rgb2YUV.getBitmapWidth();
        yuvHeight = rgb2YUV.getBitmapHeight();

        // E.g. a yuvWidth of 204 gives 816 bytes per row.
        rowStride = yuvWidth * pboPixelStride;
        yuvDataSize = rowStride * yuvHeight;

        inputFrameBuffer.createFrameBuffer(imageWidth, imageHeight);
        inputCopyFrameBufferOdd.createFrameBuffer(bufferWidth, bufferHeight);
        inputCopyFrameBufferEven.createFrameBuffer(bufferWidth, bufferHeight);
        currentFBIdx = 0;

        if (copyBufferPtr != 0) {
            MemoryUtil.free(copyBufferPtr);
            copyBufferPtr = 0;
        }
        copyBufferPtr = MemoryUtil.alloc(yuvDataSize);

        pboHandles = IntBuffer.allocate(2);
        GLES30.glGenBuffers(2, pboHandles);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboHandles.get(0));
        // Allocates storage only (null data); GL_STATIC_READ hints repeated GPU-to-CPU reads.
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, yuvDataSize, null, GLES30.GL_STATIC_READ);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboHandles.get(1));
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, yuvDataSize, null, GLES30.GL_STATIC_READ);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        // Restart the PBO alternation and the first-frame pass-through for the new buffers.
        mPboIndex = 0;
        mPboNextIndex = mPboIndex + 1;

        isDrawnfirstFrame = false;
    }


    /**
     * Releases GL objects and the native copy block, and clears isInitialized so a later onInit
     * rebuilds the program.
     */
    @Override
    protected void onDestroy() {
        rgb2YUV.destroyFrameBuffers();
        GLES20Ex.glDeleteProgram(this, progId);
        inputFrameBuffer.destroyFramebuffer();
        inputCopyFrameBufferOdd.destroyFramebuffer();
        inputCopyFrameBufferEven.destroyFramebuffer();

        if (copyBufferPtr != 0) {
            MemoryUtil.free(copyBufferPtr);
            copyBufferPtr = 0;
        }

        if (pboHandles != null) {
            destroyPixelBuffers();
        }

        isInitialized = false;
    }

    @Override
    public boolean needToDraw() {
        return true;
    }

    /**
     * Returns the previous frame's copy, or the input itself on the first frame after
     * initPixelBuffer, and -1 when unsized or uninitialized. Per frame: save GL state, copy the
     * input for the delay, draw it mirrored and rotated into the scaled framebuffer, convert with
     * RGB2YUV, read back, then restore state.
     */
    @Override
    public int onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (imageWidth == -1 || imageHeight == -1)
            return -1;

        if (!isInitialized) {
            return -1;
        }

        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, lastViewPort, 0);
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, lastFrameBuffer, 0);

        oCopyDraw(textureId, vertexBuffer, textureBuffer);

        GLES20.glViewport(0, 0, imageWidth, imageHeight);

        inputFrameBuffer.bind();

        GLES20.glUseProgram(progId);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordsAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordsAttribute);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureUniform, 0);

            GLES20.glUniformMatrix4fv(worldViewProjectionMatrixUniform, 1, false, mvpMatrix.getM(), 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordsAttribute);

        int inputTex = inputFrameBuffer.unbindAndGetTexture();
        rgb2YUV.onDraw(inputTex);
        // RGB2YUV output stays bound through the read so glReadPixels takes its pixels.
        rgb2YUV.bind();

        bindAndReadPixelBuffer();

        rgb2YUV.unbind();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Restore the caller's state so later filters draw where they expect.
        GLES20.glViewport(lastViewPort[0], lastViewPort[1], lastViewPort[2], lastViewPort[3]);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, lastFrameBuffer[0]);

        // The copy of this frame is only returned on the next frame, so the first frame passes through.
        if (!isDrawnfirstFrame) {

            // Index 1 makes the next oCopyDraw write even and the next getDelayedTexture return
            // odd, which holds this frame's copy.
            currentFBIdx = 1;
            isDrawnfirstFrame = true;
            return textureId;
        } else
            return getDelayedTexture();
    }

    /**
     * Repeat calls do nothing until onDestroy clears isInitialized.
     */
    @Override
    protected void onInit() {
        if (isInitialized) {
            return;
        }
        progId = OpenGlUtils.loadProgram(FILTER_BYPASS_VERTEX_SHADER, FILTER_BYPASS_FRAGMENT_SHADER);

        textureCoordsAttribute = GLES20.glGetAttribLocation(progId, "inputTextureCoordinate");
        positionAttribute = GLES20.glGetAttribLocation(progId, "position");

        worldViewProjectionMatrixUniform = GLES20.glGetUniformLocation(progId, "u_worldViewProjectionMatrix");

        textureUniform = GLES20.glGetUniformLocation(progId, "inputImageTexture");

        rgb2YUV.init(true);

        isInitialized = true;
    }

    /**
     * Each output size change reallocates all buffers and restarts the first-frame pass-through.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        initPixelBuffer(width, height);
    }

    /**
     * Only read by computePboSize, so a new rotation applies at the next initPixelBuffer.
     */
    public void setCameraRotation(int rotation) {
        cameraRotation = rotation;
        android.util.Log.e("hhh", CommonUtils.newBuilderFromString("cameraRotation:").append(cameraRotation).toString());
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        isUseFrontCamera = useFrontCamera;
        android.util.Log.e("hhh", "useFrontCamera:" + useFrontCamera);
    }
}
