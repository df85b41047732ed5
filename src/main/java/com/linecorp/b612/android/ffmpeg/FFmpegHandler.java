/*
 * Declares the Java side of native video and image routines: decoding, encoding, muxing, frame and
 * packet allocation, RGBA to YUV420P conversion and copying or drawing between frames and bitmaps.
 * Every method is native and the class keeps no fields. Native objects cross the boundary as long
 * values, which the parameter names call pointers. Values returned by the alloc and init methods
 * are taken back as arguments by the other methods, so callers hold each handle and pass it to the
 * matching free or close call. Class initialization loads the native libraries before any of these
 * methods can be linked.
 */
package com.linecorp.b612.android.ffmpeg;

import android.graphics.Bitmap;

import com.linecorp.sodacam.android.SodaApplication;

public class FFmpegHandler {

	static {
		// The two trace marks bracket the three library loads. A failed load throws
		// UnsatisfiedLinkError before the second mark is reached, and class initialization fails
		// with it.
		SodaApplication.tracer.mark("FFmpegHandler.staticInit-#1");
		// Libraries load in this order, once per class initialization. A native method here can
		// only link after the library that implements it is loaded.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("ffmpegencoder");
		System.loadLibrary("ffmpeghandler");
		SodaApplication.tracer.mark("FFmpegHandler.staticInit-#2");
	}

	public native void ffmpegMain(String[] changedArgs);

	public native long allocFrame(int width, int height, int colorFormat, int align);
	public native long allocFrameWithBuffer(int width, int height, int colorFormat, int align, long pointer);
	public native void freeFrameWithoutBuffer(long nativePointer);
	public native void freeFrame(long framePointer);
	public native void updateFramePts(long framePointer, int newFramePts);
	public native long getFramePts(long framePointer);

	public native long initDecoder(String filePath);
	public native long closeDecoder(long pointer);
	public native long readFromDecoder(long pointer);

	public native long initEncoder(int width, int height, int fps, int maxKeysinterval);
	public native long initEncoderWithBitrate(int width, int height, int fps, int maxKeysinterval);
	public native void closeCodec(long pointer);
	public native long writeCodec(long pointer, long avPacketPtr, long mediaIOContextPtr);

	public native long allocPkt();
	public native void freePkt(long pointer);

	public native long allocMuxer(String filePath, long nativePointer, int rotation);
	public native void writeFrameIntoMuxer(long nativePointer, long packetPointer);
	public native void closeAndFreeMuxer(long nativePointer);

	/**
	 * swsContextPtr takes the long returned by allocRGBAToYUV420PSwsContext for the same width and
	 * height, and freeSwsContext releases it.
	 */
	public native void convertRGBAToYUV420PSwsContext(long encoderPtr, long swsContextPtr, long bufferPtr, int width, int height);
	public native long allocRGBAToYUV420PSwsContext(int width, int height);
	public native void freeSwsContext(long swsContextPtr);

	public native double getFps(String filePath);
	public native long getBitRate(String filePath);

	public native int writeToImage(long decoderPtr, long swsContextPtr, int offset, int width, int height, int rowStride);
	public native int writeToImageFromArray(long decoderPtr, byte[] array, int bufferLength, int scaleWidth, int scaleHeight, int rotation, int offset);

	public native void copyFrame(long sourceFramePtr, long destFramePtr, int x, int y);
	public native void frameToArgb(long encoderPtr, long bufferPtr, int width, int height);
	public native void drawBitmap(long bufferPtr, int width, int height, Bitmap bitmap);

	public native void drawFrameToFrame(long encoderPtr, long bufferPtr, int encWidth, int encHeight, int sourceOffsetX, int sourceOffsetY, int destOffsetX, int destOffsetY);
	public native void drawFrameToFrame_SectionType25_0(long encoderPtr, long bufferPtr, int encWidth, int encHeight, int sourceOffsetX, int sourceOffsetY, int sourceWidth, int sourceHeight, int destOffsetX0, int destOffsetY0, int destSectionSize);
	public native void drawFrameToFrame_SectionType25_1(long encoderPtr, long bufferPtr, int encWidth, int encHeight, int sourceOffsetX, int sourceOffsetY, int sourceWidth, int sourceHeight, int destOffsetX0, int destOffsetY0, int destSectionSize);

	public native void drawYAndMaybeDrawUV(long encoderPtr, int bufferPtr, int grayBufferPtr, int width, int height, int strideY, int strideUV);
}
