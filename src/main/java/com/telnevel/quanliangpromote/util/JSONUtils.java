/*
 * Reads an asset file fully into memory and returns it as UTF-8 text.
 */
package com.telnevel.quanliangpromote.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取assets中的json文件
 */
public abstract class JSONUtils {

    /**
     * Returns the whole text of the asset, read as UTF-8. A missing asset throws IOException.
     */
    public static String resolverJson(Context context, String fileName) throws IOException {
        // Try-with-resources closes the asset stream on return and on a read error.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Each pass copies only the bytes actually read, so a short last read adds no stale
            // buffer bytes.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            // Decoding once, after all bytes are in, keeps a multi-byte character from being split
            // across reads.
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
