/*
 * Renders LorenzChartView under Robolectric with native graphics and writes one frame to
 * target/lorenz.png to be looked at by eye; it asserts nothing. The view is laid out 400 px wide,
 * given two RR records, and drawn into a bitmap of the size the layout gave it.
 */
package com.evmero.protocol.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.evmero.protocol.model.datas.HRVOriginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host: lays the chart out 400 px wide, gives it the band's RR intervals and saves one draw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LorenzChartExample {
    @Test
    public void draw() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LorenzChartView view = new LorenzChartView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs pending main-thread work so the layout pass sets the view's size before anything is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        view.setDotSize(4);
        // Twelve intervals in two records, including a long 1510 beat followed by a short 640.
        view.updateData(Arrays.asList(new HRVOriginData(812, 845, 790, 860, 905),
                new HRVOriginData(870, 830, 798, 1020, 960, 1510, 640)));
        // Sized from the layout, and createBitmap rejects a zero size, so this needs the layout
        // pass above to have run.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/lorenz.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/lorenz.png");
    }
}
