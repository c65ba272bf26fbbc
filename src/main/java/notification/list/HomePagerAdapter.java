/*
 * The page is inflated and its buttons are wired once per view holder, at creation, so binding has
 * nothing left to do.
 */
package notification.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.activites.HomeActivity;

/**
 * The home pager's one page: its buttons go to HomeActivity.onClick.
 */
public class HomePagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every id here must exist in home_page, or findViewById returns null and wiring it throws.
     */
    public static final int[] BUTTONS = {
            R.id.btn_island_position, R.id.btn_select_apps, R.id.btn_filter_apps, R.id.btn_rate_app};

    public final HomeActivity activity;

    public HomePagerAdapter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Always a single item, so the pager shows one page.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(activity).inflate(R.layout.home_page, parent, false);
        for (int id : BUTTONS) {
            page.findViewById(id).setOnClickListener(activity);
        }
        return new RecyclerView.ViewHolder(page) {
        };
    }

    /**
     * Left empty because the page holds nothing that depends on position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
