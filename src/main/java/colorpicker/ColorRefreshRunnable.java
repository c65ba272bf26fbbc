package colorpicker;

import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Fires the colour listener and updates the flag as the layout listener does, but with fromUser
 * true.
 */
public final class ColorRefreshRunnable implements Runnable {
  public final ColorPickerView view;

  public ColorRefreshRunnable(ColorPickerView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    view.fireColorListener(view.getColor(), true);
    view.notifyToFlagView(view.selectedPoint);
  }
}
