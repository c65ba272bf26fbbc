// Stand-in for the colour picker library's view: the served library keeps these members private,
// so this is written from the app's colorpicker classes, with just what they call.
package com.skydoves.colorpickerview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.ImageView;

import colorpicker.ColorPickerLayoutListener;
import colorpicker.ColorWheelDrawable;

public class ColorPickerView extends FrameLayout {

    public interface ColorListener {
        void onColorSelected(int color, boolean fromUser);
    }

    /** Reads the colour and selector point saved under a preference name. */
    public static class SavedSelection {
        public final SharedPreferences preferences;

        public SavedSelection(Context context) {
            preferences = context.getSharedPreferences("ColorPickerView", Context.MODE_PRIVATE);
        }

        public int a(String name, int defaultColor) {
            return preferences.getInt(name + "_COLOR", defaultColor);
        }

        public Point c(String name, Point defaultPoint) {
            return new Point(preferences.getInt(name + "_SELECTOR_X", defaultPoint.x),
                    preferences.getInt(name + "_SELECTOR_Y", defaultPoint.y));
        }
    }

    public final SavedSelection w;
    /** The palette, showing the colour wheel. */
    public final ImageView e;
    public final ImageView selector;
    /** The pure colour and the selected colour. */
    public int a_4;
    public int b;
    /** The selected point. */
    public Point d;
    public String preferenceName;
    public ColorListener colorListener;

    public ColorPickerView(Context context) {
        super(context);
        w = new SavedSelection(context);
        e = new ImageView(context);
        e.setScaleType(ImageView.ScaleType.FIT_XY);
        e.setImageDrawable(new ColorWheelDrawable(getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        addView(e, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selector = new ImageView(context);
        addView(selector, new LayoutParams(1, 1));
        getViewTreeObserver().addOnGlobalLayoutListener(new ColorPickerLayoutListener(this));
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setPureColor(int color) {
        a_4 = color;
    }

    public int getColor() {
        return b;
    }

    /** The wheel's colour at a point: hue by the angle as the sweep runs, saturation by distance. */
    public int i(float x, float y) {
        float dx = x - e.getWidth() * 0.5F;
        float dy = y - e.getHeight() * 0.5F;
        float radius = Math.min(e.getWidth(), e.getHeight()) * 0.5F;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        float saturation = (float) Math.min(1, Math.hypot(dx, dy) / radius);
        return Color.HSVToColor(new float[] {(float) ((360 - angle) % 360), saturation, 1F});
    }

    /** Selects a colour at its point on the wheel. */
    public void k(int color) throws IllegalAccessException {
        if (!(e.getDrawable() instanceof ColorWheelDrawable)) {
            throw new IllegalAccessException("Only a colour wheel palette can select a colour by value.");
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians((360 - hsv[0]) % 360);
        double distance = hsv[1] * Math.min(e.getWidth(), e.getHeight()) * 0.5;
        d = new Point((int) Math.round(e.getWidth() * 0.5 + Math.cos(angle) * distance),
                (int) Math.round(e.getHeight() * 0.5 + Math.sin(angle) * distance));
        a_4 = b = color;
        l(d.x, d.y);
        h(color, false);
    }

    /** Places the selector's centre at a point. */
    public void l(int x, int y) {
        selector.setX(x - selector.getWidth() * 0.5F);
        selector.setY(y - selector.getHeight() * 0.5F);
    }

    /** Fires the colour listener. */
    public void h(int color, boolean fromUser) {
        if (colorListener != null) {
            colorListener.onColorSelected(color, fromUser);
        }
    }

    /** The library's flag update; this stand-in has no flag. */
    public void j(Point point) {
    }
}
