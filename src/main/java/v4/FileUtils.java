package v4;

import java.io.File;

public class FileUtils {
    /** Lets everyone read, write and enter the path, as chmod 777 would; false when any step fails. */
    public static boolean setPermissions(String path) {
        File file = new File(path);
        return file.setReadable(true, false) & file.setWritable(true, false) & file.setExecutable(true, false);
    }
}
