package com.telnevel.quanliangpromote.util.sp;

import java.io.File;

/**
 * 文件工具
 */
public abstract class FileUtils {

    /**
     * Deletes the file, or the directory with everything in it. A missing path does nothing.
     */
    public static void deleteAllFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteAllFile(child);
                }
            }
        }
        file.delete();
    }
}
