package points;

import android.graphics.Point;

import com.skydoves.colorpickerview.ColorPickerView;

public class PointUtils {

    /**
     * The nearest point to the given one that lies on the view's colour wheel, inside its circle.
     */
    public static Point toColorPoint(ColorPickerView view, Point point) {
        float centerX = view.getMeasuredWidth() * 0.5F;
        float centerY = view.getMeasuredHeight() * 0.5F;
        float radius = Math.min(centerX, centerY);
        float dx = point.x - centerX;
        float dy = point.y - centerY;
        double distance = Math.hypot(dx, dy);
        if (distance <= radius) {
            return new Point(point);
        }
        return new Point((int) (centerX + dx * radius / distance), (int) (centerY + dy * radius / distance));
    }
}
