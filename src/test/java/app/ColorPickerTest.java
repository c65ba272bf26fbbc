/*
 * Robolectric tests for the colour picker view and its wheel drawable, run with native graphics so
 * drawing produces real pixels. layOut attaches a picker sized 200 by 200 px and idles the main
 * looper, so the view is laid out and its first colour reported before any assertion. The heard
 * list records each reported colour in order.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;

import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import colorpicker.ColorSetRunnable;
import colorpicker.ColorWheelDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerTest {
    final List<Integer> heard = new ArrayList<>();

    ColorPickerView layOut(String preferenceName) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerView view = new ColorPickerView(activity);
        view.setPreferenceName(preferenceName);
        view.setColorListener((color, fromUser) -> heard.add(color));
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void withoutPreferenceNameTheSelectorIsCentredOnWhite() {
        ColorPickerView view = layOut(null);
        // The centre of the 200 px square is (100, 100), where the wheel is white.
        assertEquals(new Point(100, 100), view.selectedPoint);
        assertEquals(Color.WHITE, view.getColor());
        assertEquals(List.of(Color.WHITE), heard);
    }

    @Test
    public void savedColourAndPointAreRestored() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // commit writes synchronously, so the saved colour and point under the wheel prefix exist
        // before the view is created and reads them.
        activity.getSharedPreferences("ColorPickerView", 0).edit()
                .putInt("wheel_COLOR", Color.RED).putInt("wheel_SELECTOR_X", 200).putInt("wheel_SELECTOR_Y", 100).commit();
        ColorPickerView view = layOut("wheel");
        assertEquals(Color.RED, view.getColor());
        // (200, 100) is the right-edge midpoint, at angle zero, where the wheel is red.
        assertEquals(new Point(200, 100), view.selectedPoint);
        assertEquals(Color.RED, (int) heard.get(0));
    }

    @Test
    public void colorSetRunnableSelectsTheColoursPoint() {
        ColorPickerView view = layOut(null);
        new ColorSetRunnable(view, Color.BLUE).run();
        assertEquals(Color.BLUE, view.getColor());
        // (50, 187) lies 100 px from the centre at 240 degrees with y pointing down: 100 +
        // 100·cos240 = 50 and 100 − 100·sin240 ≈ 187. The pixel there must have a hue within 1 of
        // 240.
        assertEquals(new Point(50, 187), view.selectedPoint);
        float[] hsv = new float[3];
        Color.colorToHSV(view.getColorAt(view.selectedPoint.x, view.selectedPoint.y), hsv);
        assertEquals(240, hsv[0], 1);
    }

    @Test
    public void wheelIsWhiteInTheCentreAndRedAtAngleZero() {
        // The wheel is drawn into its own 200 px bitmap through setBounds; the bitmap passed to
        // the constructor is not sampled.
        ColorWheelDrawable wheel = new ColorWheelDrawable(null, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        wheel.setBounds(0, 0, 200, 200);
        wheel.draw(new Canvas(bitmap));
        int centre = bitmap.getPixel(100, 100);
        // x = 197 sits just inside the 100 px radius on the angle-zero side.
        int edge = bitmap.getPixel(197, 100);
        assertTrue(Color.red(centre) > 240 && Color.green(centre) > 240 && Color.blue(centre) > 240);
        assertTrue(Color.red(edge) > 200 && Color.green(edge) < 60 && Color.blue(edge) < 60);
    }
}
