/*
 * Downloads an image url into a share folder in external app storage, falling back to internal
 * storage, and returns the saved file.
 */
package com.bralavik.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片工具
 */
public class Toolss {

    /** 下载图片存到外部存储(没有时存到应用目录), 返回保存的文件; 在子线程调用 */
    public static File saveImageToSdCard(Context context, String url) throws IOException {
        File dir = context.getExternalFilesDir("share");
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        // The name comes from the url's hash, so downloading the same url again overwrites the
        // same file.
        File file = new File(dir, "share_" + Integer.toHexString(url.hashCode()) + ".jpg");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream; try-with-resources closes
            // both streams, even on failure.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}
