/*
 * Orders directories before regular files, and otherwise by name ignoring case. Entries that are
 * neither, such as missing paths, fall through to the name comparison.
 */
package com.wk.fileselectorlibrary.util;

import java.io.File;
import java.util.Comparator;

/**
 * 文件夹文件排序
 */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File object1, File object2) {
        if (object1 == object2) {
            return 0;
        }

        if (object1.isDirectory() && object2.isFile()) {
            return -1;
        }

        if (object1.isFile() && object2.isDirectory()) {
            return 1;
        }
        return object1.getName().compareToIgnoreCase(object2.getName());
    }
}
