/*
 * Paints a hue wheel: a sweep gradient of hues fills a circle, and a white radial gradient fading
 * to clear is painted over it, so colours wash to white toward the centre. draw never calls
 * super.draw, so it does not paint the bitmap given to the constructor.
 */
package colorpicker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

public class ColorWheelDrawable extends BitmapDrawable {

  public final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public ColorWheelDrawable(Resources resources, Bitmap radial) {
    super(resources, radial);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    int width = getBounds().width();
    int height = getBounds().height();

    float x = width * 0.5F;
    float y = height * 0.5F;
    // The circle fits the shorter side: bounds of 300 by 200 give centre (150, 100) and radius
    // 100.
    float radius = Math.min(width, height) * 0.5F;

    // Red opens and closes the list so the sweep meets itself without a seam.
    int[] hueColors = new int[] {
      0xFFFF0000,
      0xFFFF00FF,
      0xFF0000FF,
      0xFF00FFFF,
      0xFF00FF00,
      0xFFFFFF00,
      0xFFFF0000
    };
    SweepGradient hueShader =
      new SweepGradient(x, y, hueColors, new float[] { 0.0F, 0.166F, 0.333F, 0.499F, 0.666F, 0.833F, 0.999F });
    huePaint.setShader(hueShader);

    RadialGradient centerShader =
      new RadialGradient(x, y, radius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
    centerPaint.setShader(centerShader);
    canvas.drawCircle(x, y, radius, huePaint);
    canvas.drawCircle(x, y, radius, centerPaint);
  }

  @Override
  public void setAlpha(int alpha) {
    // Alpha and the colour filter reach only the hue paint; the white overlay is unaffected.
    huePaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    huePaint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
