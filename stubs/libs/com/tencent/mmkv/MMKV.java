// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native library cannot load on the JVM.
// It keeps the called members and stores for real: one map per process, written to
// <filesDir>/mmkv/mmkv.default after every change and read back by initialize() into the same instance.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MMKV {
    private static File store;
    private static MMKV instance;
    private final HashMap<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        store = new File(root, "mmkv.default");
        if (instance == null) {
            instance = new MMKV();
        }
        // Calling initialize again drops the values held in memory and reloads the file into the
        // same instance, unlike MMKV, whose initialize only sets up the root directory.
        instance.values.clear();
        if (store.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store))) {
                instance.values.putAll((HashMap<String, Object>) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("unreadable MMKV store " + store, e);
            }
        }
        return root.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (instance == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return instance;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public synchronized int decodeInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public synchronized long decodeLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public synchronized String decodeString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    @SuppressWarnings("unchecked")
    public synchronized Set<String> decodeStringSet(String key) {
        Object value = values.get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : null;
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        save();
    }

    private synchronized boolean put(String key, Serializable value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    /**
     * Each change rewrites the whole map with Java serialization, unlike MMKV, which appends to a
     * memory-mapped file; a failed write leaves the change in memory and makes encode return
     * false.
     */
    private boolean save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store))) {
            out.writeObject(values);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
