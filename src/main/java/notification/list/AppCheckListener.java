package notification.list;

import android.widget.CompoundButton;

public class AppCheckListener implements CompoundButton.OnCheckedChangeListener {


    public final AppsAdapter adapter;
    public final AppsAdapter.AppViewHolder holder;

    public AppCheckListener(AppsAdapter adapter, AppsAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Writes the checkbox state into the list entry at the holder's adapter position, so the selection lives
     * in the data and not in the reused view.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        adapter.apps.get(holder.getAdapterPosition()).isSelected = isChecked;
    }
}
