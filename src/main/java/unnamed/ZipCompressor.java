/*
 * Streams whole files into and out of zip archives through an 8 KiB buffer. compress catches its
 * own errors, while extract lets them reach the caller.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip archive and extracts one, with java.util.zip.
 */
public class ZipCompressor {

    /**
     * Writes outputLocation/zipName holding each file under its own name, creating the folder
     * first. A failure is logged and leaves whatever was written.
     */
    public void compress(ArrayList<String> files, String zipName, String outputLocation) {
        File folder = new File(outputLocation);
        folder.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(folder, zipName)))) {
            for (String path : files) {
                File file = new File(path);
                // Only the file name is kept, so two files with the same name from different
                // folders clash. ZipOutputStream then throws a duplicate-entry ZipException, which
                // the catch below logs.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every entry of the archive under destDir, folders included.
     */
    public void extract(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // Closed on every exit, including a failure part way through.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // An entry name such as "docs/a.txt" lands in a subfolder of dest.
                File target = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // The parent is made here too, since an archive need not list folder entries
                    // before their files.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // copy stops at the end of the current entry, not at the end of the
                        // archive, because ZipInputStream reads return -1 there.
                        copy(in, out);
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }
}
