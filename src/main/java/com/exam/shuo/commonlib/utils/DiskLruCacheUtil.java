/*
 * One lazily opened, process-wide DiskLruCache under the cache dir, whose entries are named by the
 * MD5 of the key. put serializes the value into the entry's single file through an Editor, and get
 * deserializes that file. Any error is logged and turns into a skipped put or a null get, so a
 * failure looks like a miss.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;

import com.briviria.utils.MD5;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存（最多10M，cacheDir/data下），离线时显示上次加载的数据。
 * 键可以是任意字符串（如URL），值是可序列化的对象。
 */
public class DiskLruCacheUtil {

    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static volatile DiskLruCacheUtil instance;

    private final DiskLruCache cache;

    private DiskLruCacheUtil(Context context) throws IOException {
        // Opens with app version 1 and one file per entry. A different version on open would
        // discard the stored entries.
        cache = DiskLruCache.open(new File(context.getCacheDir(), "data"), 1, 1, MAX_SIZE);
    }

    public static DiskLruCacheUtil getInStance(Context context) {
        if (instance == null) {
            synchronized (DiskLruCacheUtil.class) {
                if (instance == null) {
                    try {
                        // The application context is used so the singleton holds on to no
                        // activity.
                        instance = new DiskLruCacheUtil(context.getApplicationContext());
                    } catch (IOException e) {
                        throw new IllegalStateException("cannot open the disk cache", e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 存入缓存，覆盖同键的旧值
     */
    public void put(String key, Serializable value) {
        try {
            DiskLruCache.Editor editor = cache.edit(MD5.getMessageDigest(key));
            // edit returns null while another edit of the same entry is open, and the value is
            // then dropped.
            if (editor == null) {
                return;
            }
            try {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(editor.getFile(0)))) {
                    out.writeObject(value);
                }
                editor.commit();
            } finally {
                // Aborts only when commit was not reached, for example when writeObject threw on a
                // non-serializable field.
                editor.abortUnlessCommitted();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出缓存，没有时为null
     */
    public Object get(String key) {
        try {
            DiskLruCache.Value value = cache.get(MD5.getMessageDigest(key));
            if (value == null) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(value.getFile(0)))) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
