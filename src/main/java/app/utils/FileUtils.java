/*
 * Static file helpers that log exceptions instead of throwing them. They read and write one object
 * with Java serialization, delete a path recursively and read a whole file as text. readObject and
 * writeObject are synchronized on the FileUtils class, so they do not interleave within one
 * process. delete and readFile are not synchronized. ApplicationUtils uses readFile to read
 * /proc/self/stat.
 */
package app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileUtils {

    public static final Logger LOG = new Logger("FileUtils");

    /**
     * Returns null when the file is missing or cannot be deserialized.
     */
    public static synchronized <T extends Serializable> T readObject(File file) {
        return readObject(file, null);
    }

    public static synchronized <T extends Serializable> T readObject(File file, T defaultObj) {
        try {
            T object;
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                // The unchecked cast does not check T here; a stored object of another type fails
                // only at the caller's assignment.
                object = (T) objectInputStream.readObject();
                objectInputStream.close();
            }
            return object;
        } catch (FileNotFoundException e) {
            LOG.log(4, "readObject, file: " + file + " is not found.");
        } catch (Exception e) {
            LOG.logException("readObject, caught exception", e);
        }
        return defaultObj;
    }

    public static synchronized <T extends Serializable> void writeObject(File file, T object) {
        // FileOutputStream truncates an existing file, so a write that fails midway leaves a
        // partial file that readObject later answers with its default.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
        } catch (Exception e) {
            LOG.logException("writeObject, caught exception", e);
        }
    }

    public static void delete(File f) {
        if (f == null) {
            return;
        }
        try {
            // Files fall through to the final delete; directories have their children removed
            // first because File.delete removes only empty directories; a path that is neither,
            // such as a nonexistent one, returns untouched.
            if (f.isFile()) {
            } else if (f.isDirectory()) {
                File[] fs = f.listFiles();
                // listFiles gives null on an I/O or permission error; the directory delete is
                // still attempted and fails if it is not empty.
                if (fs != null) {
                    for (File fi : fs) {
                        delete(fi);
                    }
                }
            } else {
                return;
            }
            f.delete();
        } catch (Exception e) {
            LOG.logException("delete, caught exception", e);
        }
    }

    public static String readFile(String filePath) {
        // A null path and any read error both return "", so callers cannot tell an empty file from
        // a failure.
        if (filePath == null) return "";
        try (FileReader fileReader = new FileReader(filePath)) {
            char[] buffer = new char[4096];
            StringBuilder sb = new StringBuilder();
            int len;
            while ((len = fileReader.read(buffer)) > 0) {
                sb.append(buffer, 0, len);
            }
            fileReader.close();
            return sb.toString();
        } catch (Exception e) {
            LOG.logException("read, caught exception", e);
        }
        return "";
    }

}
