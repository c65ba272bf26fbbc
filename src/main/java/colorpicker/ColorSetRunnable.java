/*
 * Defers one selectByHsvColor call, with the view and colour fixed at construction, so it can be
 * handed to View.post and run on the UI thread after the current layout.
 */
package colorpicker;

import com.skydoves.colorpickerview.ColorPickerView;

public final class ColorSetRunnable implements Runnable {
  public final ColorPickerView view;

  public final int selectedColor;

  public ColorSetRunnable(ColorPickerView view, int selectedColor) {
    this.view = view;
    this.selectedColor = selectedColor;
  }

  @Override
  public final void run() {
    try {
      // An IllegalAccessException from selectByHsvColor is only printed, so run never throws.
      view.selectByHsvColor(selectedColor);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }
}
