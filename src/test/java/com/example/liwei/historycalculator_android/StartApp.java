/*
 * Finds the app's launcher activity through the package manager, starts it under Robolectric with
 * native graphics, and draws its whole window into a PNG file.
 */
package com.example.liwei.historycalculator_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/**
 * Starts the app as its launcher does and saves its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity gives null when the package declares no launcher activity, so the test
        // fails here with a NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        launcher.setClassName(info.packageName, info.name);
        // setup() runs the activity through create, start, resume and visible, so the decor view
        // is laid out with real sizes before it is drawn.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, which only an unlaid-out view would give.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
