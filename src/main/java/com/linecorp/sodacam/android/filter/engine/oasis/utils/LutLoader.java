/*
 * Converts LUT image bytes between stored and usable form by reversing their whole order.
 * png2reverse reads a file, reverses it and writes the result. getLutByteArray reads a stream and
 * reverses it again, and since reversal is its own inverse, it returns the bytes of the file first
 * given to png2reverse.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.CommonUtils;

public class LutLoader {

    /**
     * Reads fIn to its end in 1024-byte chunks. On IOException, the bytes read so far are still
     * reversed and returned. The stream is not closed here.
     */
    public static byte[] getLutByteArray(InputStream fIn) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        byte buf[] = new byte[1024];
        try {
            while((len=fIn.read(buf))!=-1) {
                bos.write(buf,0, len);
            }
        } catch (IOException e) {
            Log.e(LutLoader.class.getName(), CommonUtils.newBuilderFromString("LutLoader.getLutByteArray IOException : ").append(e.getStackTrace()).toString());
        }
        byte[] bytes = bos.toByteArray();

        // reverse the byte order in place
        for (int i = bytes.length - 1,j = 0; i > j; i--,j++) {
            bytes[i] = (byte) (bytes[i] ^ bytes[j]);
            bytes[j] = (byte) (bytes[i] ^ bytes[j]);
            bytes[i] = (byte) (bytes[i] ^ bytes[j]);
        }
        return bytes;
    }

    /**
     * If inputPng cannot be read, bytes stays empty and the output file is still created with no
     * content.
     */
    public static void png2reverse(File inputPng, String output) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        byte buf[] = new byte[1024];
        try {
            FileInputStream fIn = new FileInputStream(inputPng);

            while((len=fIn.read(buf))!=-1) {
                bos.write(buf,0, len);
            }
            try {
                fIn.close();
            } catch (IOException ignore) {
            }
        } catch (IOException e) {
            Log.e(LutLoader.class.getName(), CommonUtils.newBuilderFromString("png2reverse read IOException : ").append(e.getStackTrace()).toString());
        }

        byte[] bytes = bos.toByteArray();

        // 画像反転
        for (int i = bytes.length - 1,j = 0; i > j; i--,j++) {
            bytes[i] = (byte) (bytes[i] ^ bytes[j]);
            bytes[j] = (byte) (bytes[i] ^ bytes[j]);
            bytes[i] = (byte) (bytes[i] ^ bytes[j]);
        }

        // 出力
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(output);
            fOut.write(bytes,0,bytes.length);
        } catch (IOException e) {
            Log.e(LutLoader.class.getName(), CommonUtils.newBuilderFromString("png2reverse out IOException: ").append(e.getStackTrace()).toString());
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignore) {
                }
            }
        }
        String message = "png2reverse:" + output;
    }
}
