/*
 * Copies and deletes file trees recursively. copyDirectory walks a source directory, creates each
 * missing destination directory and recurses per child name, handing every plain file to copyFile,
 * which streams bytes through a 1024-byte buffer. deleteDirectory empties a directory depth-first
 * before deleting the item itself.
 */
package com.brivelor.figurinhasanimadas.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyUtils {
    public static void copyDirectory(File srcFile, File desFile) throws IOException {
        if(srcFile.isDirectory()){
            if(desFile.exists() == false){
                desFile.mkdirs();
            }
            String[] list = srcFile.list();
            for(int i = 0; i < list.length; i++){
                File srcFileChild = new File(srcFile, list[i]);
                File desFileChild = new File(desFile, list[i]);
                // Recursion mirrors the tree: each child keeps its name under the matching
                // destination directory.
                copyDirectory(srcFileChild, desFileChild);
            }
        } else {
            copyFile(srcFile, desFile);
        }
    }


    public static void copyFile(File srcFile, File desFile)
            throws FileNotFoundException, IOException{
        InputStream in = new FileInputStream(srcFile);
        // Nested try/finally closes the output before the input, and still closes the input if
        // opening the output throws.
        try {
            OutputStream out = new FileOutputStream(desFile);
            try {
                byte[] buf = new byte[1024];
                int readLen = 0;
                // read returns -1 at end of stream, and only the count actually read is written,
                // so a short final chunk is not padded.
                while((readLen = in.read(buf)) > 0){
                    out.write(buf, 0, readLen);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static boolean deleteDirectory(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();

            // listFiles() returns null for a plain file
            if (files != null) {
                for(int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory()) {
                        // Nested directories are emptied first, because a directory can only be
                        // deleted once it has no children.
                        deleteDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }

        // Runs even for a missing path, in which case delete returns false; for a directory it
        // succeeds only after its children are gone.
        return fileOrDirectory.delete();
    }
}
