package colorpicker;

import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Same body as ColorSetRunnable: an IllegalAccessException from selectByHsvColor is printed and
 * never leaves run.
 */
public final class ColorSelectRunnable implements Runnable {
  public final ColorPickerView view;

  public final int selectedColor;

  public ColorSelectRunnable(ColorPickerView view, int selectedColor) {
    this.view = view;
    this.selectedColor = selectedColor;
  }

  @Override
  public final void run() {
    try {
      view.selectByHsvColor(selectedColor);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }
}
