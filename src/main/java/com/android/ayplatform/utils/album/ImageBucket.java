package com.android.ayplatform.utils.album;

import java.util.List;

/**
 * 相册分类实体类
 */
public class ImageBucket {
    /**
     * count starts at 0; bucketName, imageList and firstPic stay null until assigned.
     */
    public int count = 0;//图片数量
    public String bucketName;//相册名称
    public List<ImageItem> imageList;//图片列表
    public String firstPic;//第一张图片
}
