// Stand-in for mzip's ZipArchive (the library is not served here): extracts a zip file with
// java.util.zip.
package ir.mahdi.mzip.zip;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipArchive {

    /**
     * Extracts every entry of the zip at targetPath into destinationPath, making folders as
     * needed. java.util.zip reads no encrypted entries, so only an empty password can work.
     * Failures are logged, not thrown.
     */
    public static void unzip(String targetPath, String destinationPath, String password) {
        File destination = new File(destinationPath);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(targetPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(destination, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("ZipArchive", "cannot unzip " + targetPath, e);
        }
    }
}
