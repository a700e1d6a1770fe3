package util;

import java.io.File;

public class FileUtils {
    /** Lets the owner alone read, write and enter the path, as chmod 700 would; false when any step fails. */
    public static boolean setPermissions(String path) {
        File file = new File(path);
        return file.setReadable(false, false) & file.setWritable(false, false) & file.setExecutable(false, false)
                & file.setReadable(true) & file.setWritable(true) & file.setExecutable(true);
    }
}
