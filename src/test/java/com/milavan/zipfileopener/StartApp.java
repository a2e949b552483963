/*
 * Runs as a JUnit test only to start the app and capture its first screen, and its one assertion
 * is that some text on that screen reads Start.
 */
package com.milavan.zipfileopener;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app under Robolectric the way a launcher does: the manifest's launcher activity,
 * then prints what its screen shows and saves it as target/start-screen.png.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is read from the manifest; it is null when no activity is marked as
        // launcher, and the next line would then throw.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // visible attaches the window, so the decor view is laid out with a real size; with a
        // width or height of zero, createBitmap throws.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();

        View decor = activity.getWindow().getDecorView();
        List<String> texts = AppFixture.texts(decor);
        System.out.println("Started " + screen.getSimpleName() + ", showing: " + texts);
        assertTrue(texts.contains("Start"));

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored; the target folder must already
            // exist, or the stream fails to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
