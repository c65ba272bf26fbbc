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

        public int getColor(String name, int defaultColor) {
            return preferences.getInt(name + "_COLOR", defaultColor);
        }

        public Point getSelectorPosition(String name, Point defaultPoint) {
            return new Point(preferences.getInt(name + "_SELECTOR_X", defaultPoint.x),
                    preferences.getInt(name + "_SELECTOR_Y", defaultPoint.y));
        }
    }

    public final SavedSelection preferenceManager;
    /** The palette, showing the colour wheel. */
    public final ImageView palette;
    public final ImageView selector;
    /** The pure colour and the selected colour. */
    public int selectedPureColor;
    public int selectedColor;
    /** The selected point. */
    public Point selectedPoint;
    public String preferenceName;
    public ColorListener colorListener;

    public ColorPickerView(Context context) {
        super(context);
        preferenceManager = new SavedSelection(context);
        palette = new ImageView(context);
        palette.setScaleType(ImageView.ScaleType.FIT_XY);
        palette.setImageDrawable(new ColorWheelDrawable(getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        addView(palette, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
        selectedPureColor = color;
    }

    public int getColor() {
        return selectedColor;
    }

    /** The wheel's colour at a point: hue by the angle as the sweep runs, saturation by distance. */
    public int getColorAt(float x, float y) {
        float dx = x - palette.getWidth() * 0.5F;
        float dy = y - palette.getHeight() * 0.5F;
        float radius = Math.min(palette.getWidth(), palette.getHeight()) * 0.5F;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        float saturation = (float) Math.min(1, Math.hypot(dx, dy) / radius);
        return Color.HSVToColor(new float[] {(float) ((360 - angle) % 360), saturation, 1F});
    }

    /** Selects a colour at its point on the wheel. */
    public void selectByHsvColor(int color) throws IllegalAccessException {
        if (!(palette.getDrawable() instanceof ColorWheelDrawable)) {
            throw new IllegalAccessException("Only a colour wheel palette can select a colour by value.");
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians((360 - hsv[0]) % 360);
        double distance = hsv[1] * Math.min(palette.getWidth(), palette.getHeight()) * 0.5;
        selectedPoint = new Point(
                (int) Math.round(palette.getWidth() * 0.5 + Math.cos(angle) * distance),
                (int) Math.round(palette.getHeight() * 0.5 + Math.sin(angle) * distance));
        selectedPureColor = selectedColor = color;
        setCoordinate(selectedPoint.x, selectedPoint.y);
        fireColorListener(color, false);
    }

    /** Places the selector's centre at a point. */
    public void setCoordinate(int x, int y) {
        selector.setX(x - selector.getWidth() * 0.5F);
        selector.setY(y - selector.getHeight() * 0.5F);
    }

    /** Fires the colour listener. */
    public void fireColorListener(int color, boolean fromUser) {
        if (colorListener != null) {
            colorListener.onColorSelected(color, fromUser);
        }
    }

    /** The library's flag update; this stand-in has no flag. */
    public void notifyToFlagView(Point point) {
    }
}
