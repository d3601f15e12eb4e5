/*
 * Each key maps to a file inside the ACache subdirectory of the app cache dir, named by the
 * decimal String.hashCode of the key. Every public method except clearData is synchronized on the
 * instance, and I/O failures are swallowed, so reads return the default or null.
 */
package com.selterel.tga.data.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A small disk cache: one file per key under the app's cache directory, holding a string or a
 * serialized object.
 */
public class ACache implements DiskCache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // If the directory cannot be created, later writes fail inside their catch blocks and
        // reads find no file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // For example, key "a" has hashCode 97, so its file is ACache/97; a negative hash code
        // gives a name with a leading minus sign.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    @Override
    public synchronized void put(String key, String value) {
        if (value == null) {
            // A null string deletes the entry instead of storing it, so getAsString then returns
            // the default.
            clearData(key);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // Writes UTF-8 bytes; FileOutputStream opens without append, so the old content is
            // replaced.
            out.write(value.getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void put(String key, Serializable value) {
        // Uses Java serialization; a value that is not serializable throws inside writeObject, and
        // the failure is only printed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized String getAsString(String key, String defaultValue) {
        File f = file(key);
        if (!f.exists()) {
            return defaultValue;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // Sizes the buffer from the file length; the loop keeps reading because one read may
            // return fewer bytes, and it stops early at end of stream.
            byte[] bytes = new byte[(int) f.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Decodes only the bytes actually read.
            return new String(bytes, 0, read, UTF8);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // Any read or class failure returns null, including a file written by put(String,
            // String), which is not a serialized stream.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when there was no file.
        return file(key).delete();
    }

    @Override
    public void clearData(String key) {
        // Goes through the synchronized remove, so it holds the lock too even though it is not
        // declared synchronized.
        remove(key);
    }
}
