package com.android.ayplatform.utils.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, by album and most recent first.
 */
public class AlbumHelper {

    private static final int NEARLY_COUNT = 100;
    private static AlbumHelper instance;
    private ContentResolver resolver;
    private final Map<String, ImageBucket> bucketMap = new LinkedHashMap<>();
    private boolean loaded = false;

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * The albums with their pictures; refresh reads the media store again.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !loaded) {
            bucketMap.clear();
            for (String[] row : query(-1)) {
                ImageBucket bucket = bucketMap.get(row[1]);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = row[1];
                    bucket.imageList = new ArrayList<>();
                    bucket.firstPic = row[0];
                    bucketMap.put(row[1], bucket);
                }
                bucket.imageList.add(new ImageItem(row[0]));
                bucket.count = bucket.imageList.size();
            }
            loaded = true;
        }
        return new ArrayList<>(bucketMap.values());
    }

    /**
     * The most recently added pictures.
     */
    public List<ImageItem> nearlyImage() {
        List<ImageItem> list = new ArrayList<>();
        for (String[] row : query(NEARLY_COUNT)) {
            list.add(new ImageItem(row[0]));
        }
        return list;
    }

    private List<String[]> query(int limit) {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return rows;
        }
        while (cursor.moveToNext() && (limit < 0 || rows.size() < limit)) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        cursor.close();
        return rows;
    }
}
