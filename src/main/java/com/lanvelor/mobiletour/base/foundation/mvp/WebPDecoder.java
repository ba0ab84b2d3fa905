/*
 * Decodes WebP bytes into a Bitmap through a native method from a loaded shared library.
 * decodeWithSize passes the requested size in one-element arrays and reads them back as the
 * bitmap's dimensions. It then packs the returned byte array into ints and reorders each pixel
 * into Android's ARGB layout.
 */
package com.lanvelor.mobiletour.base.foundation.mvp;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * WEBP图片解码器<br>
 * 需要支持编译WEBP的源码到apk依赖项中, 否则易在运行时抛出找不到相关共享库的异常
 */
public class WebPDecoder {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile WebPDecoder instance;

    public static WebPDecoder getInstance () {
        if (instance == null) {
            synchronized (WebPDecoder.class) {
                if (instance == null)
                    instance = new WebPDecoder();
            }
        }
        return instance;
    }

    public WebPDecoder () {
        // If the library is missing, System.loadLibrary throws UnsatisfiedLinkError, so
        // construction fails.
        System.loadLibrary("webp_evme");
    }

    public Bitmap decode (byte[] data) {
        return decodeWithSize(data, 0, 0);
    }

    public Bitmap decodeWithSize (byte[] data, int screenWidth, int screenHeight) {
        int[] arrWidth = new int[]{screenWidth};
        int[] arrHeight = new int[]{screenHeight};
        // A null data array throws NullPointerException here; an empty native result makes the
        // method return null.
        byte[] bytes = decodeRGBAnative(data, data.length, arrWidth, arrHeight); // 调用so解码
        if (bytes.length == 0) return null;

        // Four bytes per pixel: a 16-byte result gives 4 colors.
        int[] colors = new int[bytes.length / 4];
        // ByteBuffer defaults to big-endian, so bytes R,G,B,A become the int 0xRRGGBBAA; after the
        // rotation below, 0x11223344 becomes 0x44112233.
        ByteBuffer.wrap(bytes).asIntBuffer().get(colors);
        // Each int is red-green-blue-alpha; move alpha to the top to get alpha-red-green-blue.
        for (int i = 0; i < colors.length; i++) colors[i] = Integer.rotateRight(colors[i], 8);
        return Bitmap.createBitmap(colors, arrWidth[0], arrHeight[0], Bitmap.Config.ARGB_8888);
    }

    public static native byte[] decodeRGBAnative (byte[] encodedData, long encodedDataSize, int[] sizeWidth, int[] sizeHeight);

}
