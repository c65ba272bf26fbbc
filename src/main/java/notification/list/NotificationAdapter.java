/*
 * Draws the list NotificationListener keeps in shown, holding it by reference so the listener's
 * refill plus notifyDataSetChanged updates the island. Each bind rebuilds one app's item from its
 * keyMap. The per-row listeners get the adapter, the app and a key, not the entry itself.
 * showActions adds one button per action of an entry into a given layout.
 */
package notification.list;

import android.app.PendingIntent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.entity.Notification;

import java.util.List;

/**
 * The island's list: one item per app, holding a row for each of its notifications.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<Notification> notifications;

    public NotificationAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.notification_app_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        // The root of notification_app_item must be a LinearLayout for this cast.
        LinearLayout entries = (LinearLayout) holder.itemView;
        // Recycled holders still hold rows from their previous app, so they are cleared before
        // rebuilding.
        entries.removeAllViews();
        // Rows follow keyMap order, which is the order the keys were first posted.
        for (String key : notification.keyMap.keySet()) {
            View row = LayoutInflater.from(context).inflate(R.layout.notification_entry, entries, false);
            TextView text = row.findViewById(R.id.tv_text);
            text.setText(notification.keyMap.get(key).tv_text);
            ImageView arrow = row.findViewById(R.id.iv_arrow);
            // The listener receives the key, not the entry, so it can look up the app's current
            // entry when tapped.
            arrow.setOnClickListener(new NotificationExpandListener(this, row.findViewById(R.id.ll_expanded),
                    arrow, row.findViewById(R.id.rl_actions), text, notification, key));
            row.setOnClickListener(new NotificationActionListener(this, notification, key, entries));
            entries.addView(row);
        }
    }

    /**
     * Adds a button for each of the entry's actions, titled with it, that sends its intent.
     */
    public void showActions(Notification.Entry entry, LinearLayout layout) {
        // Buttons are added in the order of the actions array.
        for (android.app.Notification.Action action : entry.actions) {
            Button button = new Button(context);
            button.setText(action.title);
            button.setOnClickListener(v -> {
                try {
                    // Sends the action's intent; a cancelled intent is only logged.
                    action.actionIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            });
            layout.addView(button);
        }
    }
}
