package com.wk.fileselectorlibrary.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtil {

    /**
     * The entries of dir that pass filter, folders first, then by name; none when dir can't be read.
     */
    public static List<File> getFileByDir(String dir, FileFilter filter) {
        File[] files = new File(dir).listFiles(filter);
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new FileComparator());
        return list;
    }
}
