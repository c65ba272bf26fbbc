/*
 * Handles a tap on one notification action view. It fires the PendingIntent of the entry stored
 * under key in the notification's keyMap, then removes the tapped view from its layout and drops
 * that entry.
 */
package notification.list;

import android.view.View;
import android.widget.LinearLayout;

import com.gartatra.island.ios.notification.entity.Notification;

public class NotificationActionListener implements View.OnClickListener {

    public final Notification notification;
    public final String key;
    public final LinearLayout layout;

    public NotificationActionListener(NotificationAdapter owner, Notification notification, String key,
                               LinearLayout layout) {
        this.notification = notification;
        this.key = key;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // If send throws, the view and entry stay in place. Any exception, including one caused by
        // a missing key, is caught and printed.
        try {
            if (notification.keyMap.get(key).pendingIntent != null) {
                notification.keyMap.get(key).pendingIntent.send();
                layout.removeView(v);
                notification.keyMap.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
