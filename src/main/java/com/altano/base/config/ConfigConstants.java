/*
 * Holds app-wide constants: upload size limits, the maximum number of picked images, and the image
 * cache directory and sizes; the private constructor keeps the class from being instantiated.
 */
package com.altano.base.config;

public class ConfigConstants {
    /**
     * max file size
     */
    public static final long MAX_UPLOAD_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * max img size
     */
    public static final long MAX_UPLOAD_AVATAR_SIZE = 5 * 1024 * 1024;

    /**
     * 最多选择多少张图片的限制
     */
    public static final int MAX_PIC_SIZE = 9;

    /**
     * 图片磁盘缓存目录
     */
    public static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    // 默认磁盘缓存50M,分别在极低磁盘空间与较低的磁盘空间时的缓存量
    public static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;

    /**
     * Read once at class load and cast to int; the memory cache gets a tenth of it, so a 256 MiB
     * heap gives about 25.6 MiB.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 10;

    private ConfigConstants() {
    }
}
