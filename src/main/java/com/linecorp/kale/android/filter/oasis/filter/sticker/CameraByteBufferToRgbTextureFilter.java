/*
 * Converts NV21 camera frames into an RGB texture on the GPU. makeYUVTextures uploads the
 * full-size Y plane as a one-channel texture and the half-size interleaved VU plane as a
 * two-channel texture. onDraw samples both through the fragment shader into an off-screen frame
 * buffer and returns that buffer's texture. onDraw yields -1 until onInit has run and a frame has
 * been uploaded, and it needs onOutputSizeChanged to have set the viewport size and created the
 * frame buffer. Each draw moves vertices by the shared camera transform, with the crop scale
 * post-concatenated onto it.
 */
package com.linecorp.kale.android.filter.oasis.filter.sticker;

import android.opengl.GLES20;

import androidx.core.util.Pair;

import com.linecorp.kale.android.filter.oasis.filter.utils.AbleToFilter;
import com.linecorp.kale.android.filter.oasis.filter.utils.GLMatrix;
import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.sodacam.android.filter.engine.gpuimage.OpenGlUtils;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.FrameBufferUtil;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.GLES20Ex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;


public class CameraByteBufferToRgbTextureFilter extends AbleToFilter.SafeFilter {
    /**
     * Multiplies only the vertex position by u_textureMatrix and passes texture coordinates
     * through unchanged, so the camera and crop transform moves the quad, not the sampling.
     */
    public static final String FILTER_BYPASS_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform mat4 u_textureMatrix;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = u_textureMatrix*position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * OpenGL Fragment shader which converts NV21 frames to RGB
     */
    public static final String FILTER_NV21_TO_RGB_FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D uTexPlaneY;\n" +
            "uniform sampler2D uTexPlaneUV;\n" +
            "\n" +
            "void main() {\n" +
            "    float y, u, v, r, g, b;\n" +
            "    y = texture2D(uTexPlaneY, textureCoordinate).r;\n" +
            "    u = texture2D(uTexPlaneUV, textureCoordinate).a - 0.5;\n" +
            "    v = texture2D(uTexPlaneUV, textureCoordinate).r - 0.5;\n" +
            "    r = y + 1.370705 * v;\n" +
            "    g = y - 0.337633 * u - 0.698001 * v;\n" +
            "    b = y + 1.732446 * u;\n" +
            "    gl_FragColor = vec4(r, g, b, 1.0);\n" +
            "}\n";

    /**
     * Program built in onInit and deleted in onDestroy.
     */
    private int progId;
    /**
     * Set only at the end of onInit; onDraw refuses to draw while it is false.
     */
    private boolean isInitialized = false;
    /**
     * Viewport and frame buffer size, -1 until bufferSizeChanged runs.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    /**
     * -1 means no texture exists yet; onDraw returns -1 while either plane texture is missing.
     */
    private int yTexture = -1;
    private int uvTexture = -1;
    /**
     * Direct, native-order staging buffer sized for one frame; its position is left at 0 after
     * each upload.
     */
    private ByteBuffer nv21TextureBuffer;
    /**
     * Frame size the staging buffer and textures were made for; a different size triggers
     * reallocation.
     */
    private int camWidth = -1;
    private int camHeight = -1;

    private int textureMatrixUniform;
    private int textureYUniform;
    private int textureUVUniform;
    private int positionAttribute, textureCoordsAttribute;

    /**
     * Scale set by setCropRatio and reused on every draw.
     */
    private GLMatrix cropTransform = new GLMatrix();
    /**
     * Scratch matrix overwritten on each getTransform call.
     */
    private GLMatrix transformMatrix = new GLMatrix();
    private FrameBufferUtil frameBuffer = new FrameBufferUtil();

    /**
     * Calls camTransform.copy(transformMatrix) on the shared camera transform, then
     * post-concatenates the crop scale, and returns the resulting matrix values for the shader
     * uniform.
     */
    private float[] getTransform() {
        FaceDetection.Ctrl.viewModel.camTransform.copy(transformMatrix);
        transformMatrix.postConcat(cropTransform);
        return transformMatrix.getM();
    }

    private void initBuffer(int w, int h) {
        frameBuffer.createFrameBuffer(w, h);
    }

    /**
     * Scales by the reciprocal of each ratio, e.g. (1, 0.75) gives x scale 1 and y scale about
     * 1.333.
     */
    private void setCropRatio(float w, float h) {
        cropTransform.reset();
        cropTransform.postScale(1f / w, 1f / h, 1);
    }

    /**
     * Reached through onOutputSizeChanged; it records the viewport size and creates the frame
     * buffer at that size.
     */
    public void bufferSizeChanged(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        initBuffer(width, height);
    }

    /**
     * Uploads the NV21 frame into the Y plane and UV plane textures
     */
    public void makeYUVTextures(int width, int height, byte[] nv21bytes) {
        // Old textures are released and their ids reset to -1, so the next loadTexture calls start
        // from no texture at the new size.
        if (camWidth != width || camHeight != height) {
            OpenGlUtils.releaseTexture(this, yTexture);
            OpenGlUtils.releaseTexture(this, uvTexture);
            yTexture = -1;
            uvTexture = -1;
            // NV21 holds a full-resolution Y plane plus an interleaved VU plane at quarter size,
            // 1.5 bytes per pixel: 640x480 gives 307200 + 153600 = 460800 bytes.
            byte[] bytes = new byte[(int) (width * height * 1.5)];
            nv21TextureBuffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
            nv21TextureBuffer.put(bytes).position(0);
            camWidth = width;
            camHeight = height;
        }

        // put throws BufferOverflowException if nv21bytes is longer than the buffer sized for
        // width and height.
        nv21TextureBuffer.put(nv21bytes).position(0);

        // Reads the first width*height bytes as the Y plane.
        yTexture = OpenGlUtils.loadTexture(nv21TextureBuffer, width, height, GLES20.GL_LUMINANCE, yTexture);
        // Skips to the start of the VU bytes, e.g. offset 307200 for 640x480.
        nv21TextureBuffer.position(width * height );
        // Each two-channel texel takes the V byte as luminance and the U byte as alpha, which is
        // why the shader reads v from .r and u from .a.
        uvTexture = OpenGlUtils.loadTexture(nv21TextureBuffer, width/2, height/2, GLES20.GL_LUMINANCE_ALPHA, uvTexture);
        // Rewound so the next frame's put starts at the beginning.
        nv21TextureBuffer.position(0);
    }

    @Override
    protected void onDestroy() {
        OpenGlUtils.releaseTexture(this, yTexture);
        OpenGlUtils.releaseTexture(this, uvTexture);
        GLES20Ex.glDeleteProgram(this, progId);
        frameBuffer.destroyFramebuffer();
    }

    @Override
    public boolean needToDraw() {
        // Always reports that it must draw.
        return true;
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Callers get -1 before onInit or before the first frame upload, not a texture id.
        if (!isInitialized || yTexture == -1 || uvTexture == -1) {
            return -1;
        }

        // Matches the viewport to the frame buffer size so the quad fills the output.
        GLES20.glViewport(0, 0, imageWidth, imageHeight);

        frameBuffer.bind();
        GLES20.glUseProgram(progId);

        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound; each vertex takes two floats.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordsAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordsAttribute);

        // The Y texture goes on unit 0 and UV on unit 1, and each sampler uniform is pointed at
        // its unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        GLES20.glUniform1i(textureYUniform, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uvTexture);
        GLES20.glUniform1i(textureUVUniform, 1);

        GLES20.glUniformMatrix4fv(textureMatrixUniform, 1, false, getTransform(), 0);

        // Draws four vertices as a strip, so cubeBuffer and textureBuffer must each hold at least
        // four vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordsAttribute);

        // The incoming textureId is not used; the result is the frame buffer's texture.
        textureId = frameBuffer.unbindAndGetTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureId;
    }

    @Override
    protected void onInit() {
        // The attribute and uniform names looked up below must match the shader strings above, or
        // their locations come back as -1.
        progId = OpenGlUtils.loadProgram(this, FILTER_BYPASS_VERTEX_SHADER, FILTER_NV21_TO_RGB_FRAGMENT_SHADER);

        // get handlers to the GL variables
        textureCoordsAttribute = GLES20.glGetAttribLocation(progId, "inputTextureCoordinate");
        positionAttribute = GLES20.glGetAttribLocation(progId, "position");

        // matrix transformation
        textureMatrixUniform = GLES20.glGetUniformLocation(progId, "u_textureMatrix");

        // handler for Y plane texture
        textureYUniform = GLES20.glGetUniformLocation(progId, "uTexPlaneY");

        // handler for UV plane texture
        textureUVUniform = GLES20.glGetUniformLocation(progId, "uTexPlaneUV");
        // Set last, so onDraw stays disabled until every location is known.
        isInitialized = true;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        bufferSizeChanged(width, height);
    }

    /**
     * Unboxes first as the width ratio and second as the height ratio; a null component throws
     * NullPointerException.
     */
    public void setCropRatio(Pair<Float, Float> ratio) {
        setCropRatio(ratio.first, ratio.second);
    }
}
