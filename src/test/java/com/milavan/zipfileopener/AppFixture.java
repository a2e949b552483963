/*
 * Gives each Robolectric test an empty external storage folder and small helpers. They write files
 * and zips into it, drain the main looper, wait on background work, read the next started activity
 * and collect the texts on screen. Subclasses rely on emptyStorage running before every test.
 */
package com.milavan.zipfileopener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.AppPaths;

/**
 * Shared set-up: external storage is one fixed, empty folder for every test, as on a device,
 * where AppPaths reads it once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    protected File storage;

    @Before
    public void emptyStorage() {
        // Reading AppPaths.scanDir fixes the folder the app uses for the whole run, so the fixture
        // cleans that same folder rather than picking a new one.
        storage = new File(AppPaths.scanDir);
        delete(storage);
        storage.mkdirs();
        // Points Environment at the same folder, so code that reads external storage directly
        // agrees with AppPaths.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppPaths.scanDir));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    protected File write(String relativePath, String text) throws IOException {
        File file = new File(storage, relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Writes a zip whose entries are name, text pairs; a name ending in "/" is a folder. */
    protected File zip(String relativePath, String... entries) throws IOException {
        File file = new File(storage, relativePath);
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // entries must have an even length; an odd count reads past the end and throws.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in all, polling every 20 ms. The looper is drained before each check, so
        // callbacks posted from other threads can run.
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of every TextView under view, depth first. */
    protected static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
