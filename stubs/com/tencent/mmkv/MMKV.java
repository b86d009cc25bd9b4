package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent MMKV (com.tencent:mmkv): the served AAR carries only Android native
 * libraries, which do not load on the JVM. A small key-value store with the members the app calls.
 * Each store (one id) is a map kept in a file under {@code <filesDir>/mmkv} and written on every
 * change, so values outlive the process. {@link #initialize(Context)} runs once per process start:
 * it sets the folder and drops what was read before, so the next read comes from disk.
 */
public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, HashMap<String, Object>> loaded = new HashMap<>();
    private static File rootDir;

    private final String mmapID;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
    }

    public static String initialize(Context context) {
        synchronized (loaded) {
            rootDir = new File(context.getFilesDir(), "mmkv");
            loaded.clear();
            return rootDir.getAbsolutePath();
        }
    }

    public static MMKV defaultMMKV() {
        synchronized (loaded) {
            if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(DEFAULT_ID);
    }

    public boolean encode(String key, boolean value) { return put(key, value); }

    public boolean encode(String key, int value) { return put(key, value); }

    public boolean encode(String key, long value) { return put(key, value); }

    public boolean encode(String key, String value) { return put(key, value); }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object v = get(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defaultValue;
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    private Object get(String key) {
        synchronized (loaded) {
            return data().get(key);
        }
    }

    private boolean put(String key, Object value) {
        synchronized (loaded) {
            HashMap<String, Object> data = data();
            if (value == null) data.remove(key);
            else data.put(key, value);
            return save(data);
        }
    }

    private File file() {
        return new File(rootDir, mmapID);
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Object> data() {
        HashMap<String, Object> data = loaded.get(mmapID);
        if (data == null) {
            data = new HashMap<>();
            File file = file();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    data.putAll((Map<String, Object>) in.readObject());
                } catch (IOException | ClassNotFoundException | ClassCastException e) {
                    data.clear();
                }
            }
            loaded.put(mmapID, data);
        }
        return data;
    }

    private boolean save(HashMap<String, Object> data) {
        File file = file();
        File tmp = new File(rootDir, mmapID + ".tmp");
        rootDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(data);
        } catch (IOException e) {
            return false;
        }
        return tmp.renameTo(file);
    }
}
