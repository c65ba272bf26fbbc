/*
 * Toggles one notification row between collapsed and expanded on each click, reading the
 * visibility of expandedLayout as its only state. When that layout is visible the row collapses:
 * it hides the expanded and actions layouts and restores the short text of the entry stored under
 * key. Otherwise it shows the big text when that text is non-empty, clears and shows
 * expandedLayout, and asks the owning adapter to fill it with actions.
 */
package notification.list;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.entity.Notification;

import util.DisplayUtils;

public class NotificationExpandListener implements View.OnClickListener {

    public final LinearLayout expandedLayout;
    public final ImageView arrowView;
    public final RelativeLayout actionsLayout;
    public final TextView textView;
    public final String key;
    public final Notification notification;
    public final NotificationAdapter owner;

    public NotificationExpandListener(NotificationAdapter owner, LinearLayout expandedLayout, ImageView arrowView,
                               RelativeLayout actionsLayout, TextView textView, Notification notification, String key) {
        this.owner = owner;
        this.expandedLayout = expandedLayout;
        this.arrowView = arrowView;
        this.actionsLayout = actionsLayout;
        this.textView = textView;
        this.notification = notification;
        this.key = key;
    }

    @Override
    public void onClick(View v) {

        if (expandedLayout.getVisibility() == View.VISIBLE) {
            arrowView.setImageResource(R.drawable.arrow_down);
            expandedLayout.setVisibility(View.GONE);
            actionsLayout.setVisibility(View.GONE);
            // Collapsing puts tv_text back, undoing any big text set while expanded.
            textView.setText(notification.keyMap.get(key).tv_text.toString());
        } else {
            if (!notification.keyMap.get(key).bigText.toString().isEmpty())
                textView.setText(notification.keyMap.get(key).bigText.toString());
            arrowView.setImageResource(R.drawable.arrow_up);
            expandedLayout.setVisibility(View.VISIBLE);
            // Old children are cleared each time the row opens, so repeated toggles do not stack
            // duplicate action views.
            expandedLayout.removeAllViews();

            if (notification.keyMap.get(key).actions != null) {

                // The Handler is bound to the looper of the thread that handles the click, so the
                // padding and actions are applied after this onClick returns. The padding is 10dp
                // on top and 5dp at the bottom, converted with DisplayUtils and the owner's
                // context.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        expandedLayout.setPadding(0, (int) DisplayUtils.dpToPx(10, owner.context),
                                0, (int) DisplayUtils.dpToPx(5, owner.context));

                        owner.showActions(notification.keyMap.get(key), expandedLayout);
                    }
                });
            } else {
                // With no actions the padding is zeroed, removing any padding left from an earlier
                // expansion.
                expandedLayout.setPadding(0, 0, 0, 0);
            }
        }

    }

}
