/*
 * One-shot layout callback that gives a ColorPickerView its first selection once it has a measured
 * size. With a preference name it restores the stored colour and selector point. Without one it
 * samples the colour under the view's centre. Both branches set selectedColor, selectedPureColor
 * and selectedPoint, move the selector, then notify listeners and the flag view with fromUser
 * false.
 */
package colorpicker;

import android.graphics.Point;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.skydoves.colorpickerview.ColorPickerView;

import points.PointUtils;

/**
 * Restores or initializes the selection of the {@link ColorPickerView} once it has been laid out.
 */
public class ColorPickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final ColorPickerView colorPickerView;

  public ColorPickerLayoutListener(ColorPickerView colorPickerView) {
    this.colorPickerView = colorPickerView;
  }

  @Override public void onGlobalLayout() {
    // Removed first so that later layout passes cannot reset a selection the user has since
    // changed.
    colorPickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

    // Lets the picker draw its selector past its own bounds without the parent clipping it.
    if (colorPickerView.getParent() != null && colorPickerView.getParent() instanceof ViewGroup) {
      ((ViewGroup) colorPickerView.getParent()).setClipChildren(false);
    }

    if (colorPickerView.getPreferenceName() != null) {
      /* Retrieve and restore the last color selection and pallet position */
      colorPickerView.setPureColor(
          colorPickerView.preferenceManager.getColor(colorPickerView.getPreferenceName(), -1));
      // The fallback is the measured centre: 400 by 300 gives (200, 150). x and y come from two
      // separate lookups.
      int xPosition =
          colorPickerView.preferenceManager.getSelectorPosition(colorPickerView.getPreferenceName(),
              new Point(colorPickerView.getMeasuredWidth() / 2,
                  colorPickerView.getMeasuredHeight() / 2)).x;
      int yPosition =
          colorPickerView.preferenceManager.getSelectorPosition(colorPickerView.getPreferenceName(),
              new Point(colorPickerView.getMeasuredWidth() / 2,
                  colorPickerView.getMeasuredHeight() / 2)).y;
      colorPickerView.selectedColor =
          colorPickerView.selectedPureColor =
              colorPickerView.preferenceManager.getColor(colorPickerView.getPreferenceName(), -1);
      colorPickerView.selectedPoint = new Point(xPosition, yPosition);
      colorPickerView.setCoordinate(xPosition, yPosition);
      colorPickerView.fireColorListener(colorPickerView.getColor(), false);
      colorPickerView.notifyToFlagView(colorPickerView.selectedPoint);

      // Only a wheel palette gets the extra HSV reselect, posted so it runs after this layout
      // pass. A stored value equal to the -1 default passed to getColor skips it.
      if (colorPickerView.palette.getDrawable() instanceof ColorWheelDrawable) {
        int color =
            colorPickerView.preferenceManager.getColor(colorPickerView.getPreferenceName(), -1);
        if (color != -1) {
          colorPickerView.post(new ColorSetRunnable(colorPickerView, color));
        }
      }
    } else {
      /* Set default position and color to palette imageView and wheel selector */
      int x = colorPickerView.getMeasuredWidth() / 2;
      int y = colorPickerView.getMeasuredHeight() / 2;
      // The centre goes through PointUtils.toColorPoint first, and that converted point, not the
      // raw centre, is sampled and stored.
      Point point = PointUtils.toColorPoint(colorPickerView, new Point(x, y));
      int color = colorPickerView.getColorAt(point.x, point.y);

      colorPickerView.selectedColor = colorPickerView.selectedPureColor = color;
      colorPickerView.selectedPoint = new Point(point.x, point.y);
      colorPickerView.setCoordinate(point.x, point.y);
      colorPickerView.fireColorListener(colorPickerView.getColor(), false);
      colorPickerView.notifyToFlagView(colorPickerView.selectedPoint);
    }
  }
}
