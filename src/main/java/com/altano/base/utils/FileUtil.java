/*
 * Reads, writes, deletes and creates files under the inherited app path. read and write work on
 * UTF-8 text and report failure as "" or false instead of throwing. get and deleteFile resolve a
 * bare name against getAppPath, while the createFile helpers pass a null context to the inherited
 * three-argument createFile.
 */
package com.altano.base.utils;

import android.content.Context;

import com.galveza.corelibs.http.util.CoreFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用目录（getAppPath）下的文件读写。
 */
public class FileUtil extends CoreFileUtil {

    /**
     * 读出应用目录下名为 name 的文本文件，没有时返回 ""。
     */
    public static String get(Context context, String name) {
        // A missing file gives "" through read, so the caller cannot tell it apart from an empty
        // file.
        return read(new File(getAppPath(context), name));
    }

    public static boolean deleteFile(Context context, String name) {
        return new File(getAppPath(context), name).delete();
    }

    /**
     * Passes a null context to the inherited createFile, so only a full parentPath should be given
     * here.
     */
    public static File createFile(String parentPath, String fileName) {
        return createFile(null, parentPath, fileName);
    }

    /**
     * 下载失败时用来代替安装包的空文件。
     */
    public static File createFailFile(String path) {
        // Splits the path into its parent folder and its name before creating the file there.
        File file = new File(path);
        return createFile(null, file.getParent(), file.getName());
    }

    protected static String read(File file) {
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length at the time it is opened.
            byte[] buffer = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than asked, so the loop repeats until the buffer is full
            // or the stream ends with -1.
            while (off < buffer.length) {
                int n = in.read(buffer, off, buffer.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Only the off bytes actually read are decoded, so a file that shrank while it was
            // read yields no trailing zeros.
            return new String(buffer, 0, off, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    protected static boolean write(File file, String content) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream replaces any existing content instead of appending to it.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
