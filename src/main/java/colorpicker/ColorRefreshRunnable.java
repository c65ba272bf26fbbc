package colorpicker;

import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Runs the same h and j calls as the layout listener, but with true passed to h.
 */
public final class ColorRefreshRunnable implements Runnable {
  public final ColorPickerView view;

  public ColorRefreshRunnable(ColorPickerView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    ColorPickerView view = this.view;
    view.h(view.getColor(), true);
    view.j(view.d);
  }
}
