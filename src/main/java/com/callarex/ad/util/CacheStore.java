/*
 * Reads and writes Java-serialized values under the cache dir's callarex_ad folder, one file per
 * key. Each getInstance call makes a fresh handle on the same directory, so instances share only
 * the files.
 */
package com.callarex.ad.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serialized objects as files in the app's cache dir, one file per key.
 */
public class CacheStore {
    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static CacheStore getInstance(Context context) {
        return new CacheStore(new File(context.getCacheDir(), "callarex_ad"));
    }

    /**
     * Returns null when nothing is stored under key or the file cannot be read.
     */
    public Object get(String key) {
        // A missing key, or a key naming a directory, yields null before any read.
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.e("CacheStore", "read " + key, e);
            return null;
        }
    }

    public void put(String key, Serializable value) {
        // The directory is created on the first write; a failed write is only logged, and the
        // caller is not told.
        dir.mkdirs();
        // Opening the stream truncates any earlier value stored for the key.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            Log.e("CacheStore", "write " + key, e);
        }
    }
}
