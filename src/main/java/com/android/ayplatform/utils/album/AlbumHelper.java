/*
 * Reads the media store's images through a lazily made singleton and caches them two ways, filled
 * together by read(): one flat list, newest first, and a map of buckets keyed by bucket name. init
 * must run before the first read, because read() queries through the stored context. Both getters
 * hand out new lists over the cache, so changing the list a caller gets leaves the cache as it is.
 */
package com.android.ayplatform.utils.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store: grouped into albums (buckets), and the most
 * recent ones.
 */
public class AlbumHelper {

    /** How many pictures the recent list holds. */
    private static final int NEARLY_COUNT = 100;
    private static AlbumHelper instance;
    private Context context;
    private final List<ImageItem> all = new ArrayList<>();
    /**
     * Insertion order puts each bucket where its newest picture first appears, so albums come out
     * ordered by their newest picture.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The albums, each with its pictures, newest first; read again when refresh is true. */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // With no images on the device the map stays empty, so every call queries the media store
        // again.
        if (refresh || buckets.isEmpty()) {
            read();
        }
        return new ArrayList<>(buckets.values());
    }

    /** The newest pictures of all albums. */
    public List<ImageItem> nearlyImage() {
        if (all.isEmpty()) {
            read();
        }
        // Takes at most NEARLY_COUNT items: with 40 images all 40 come back, and with 250 the
        // newest 100.
        return new ArrayList<>(all.subList(0, Math.min(NEARLY_COUNT, all.size())));
    }

    private void read() {
        // Both caches are emptied first, so a refresh rebuilds them instead of adding duplicates.
        all.clear();
        buckets.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        // Sorting by DATE_ADDED descending makes every bucket's list newest first and its firstPic
        // the newest picture in it.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // The indices follow the columns array: 0 is the file path, 1 the bucket name and
                // 2 the date added.
                ImageItem item = new ImageItem(cursor.getString(0), cursor.getLong(2));
                all.add(item);
                String name = cursor.getString(1);
                ImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<>();
                    bucket.firstPic = item.getImagePath();
                    buckets.put(name, bucket);
                }
                bucket.imageList.add(item);
                // count is kept equal to the list size after every add.
                bucket.count = bucket.imageList.size();
            }
        } finally {
            cursor.close();
        }
    }
}
