/*
 * Checks, by reading pixels, that LorenzChartView plots each RR interval against the next one,
 * across record boundaries. pixel() recomputes where a pair should land, so it must track the
 * view's mapping: intervals from 0 to 2000 ms span the area inside view.margin, with y growing
 * upward.
 */
package com.evmero.protocol.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.evmero.protocol.model.datas.HRVOriginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LorenzChartViewTest {
    @Test
    public void showsTheDotsOfTheGivenIntervalsAfterOneUpdateAndOneDraw() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LorenzChartView view = new LorenzChartView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        // With a wrap_content height, the view settles at 300 px for a 400 px width.
        assertEquals(300, view.getHeight());
        view.setDotSize(6);

        view.updateData(Arrays.asList(new HRVOriginData(800, 1000), new HRVOriginData(1200)));
        Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));

        int dot = Color.parseColor("#ec1a3b");
        // Each interval pairs with the next across records: (800, 1000) and (1000, 1200), not (1200, 800).
        assertEquals(dot, pixel(screen, view.margin, 800, 1000));
        assertEquals(dot, pixel(screen, view.margin, 1000, 1200));
        assertEquals(Color.WHITE, pixel(screen, view.margin, 1200, 800));
    }

    private static int pixel(Bitmap screen, float margin, double rr, double nextRr) {
        // For rr 1000 this gives x = m + 0.5 * (400 - 2m) = 200, whatever the margin m is.
        float x = margin + (float) rr / 2000 * (400 - margin * 2);
        // The y axis is flipped: nextRr 1000 gives y = 300 - m - 0.5 * (300 - 2m) = 150 for any
        // margin.
        float y = 300 - margin - (float) nextRr / 2000 * (300 - margin * 2);
        return screen.getPixel((int) x, (int) y);
    }
}
