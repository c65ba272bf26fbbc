/*
 * Shows a checkable list of apps in a RecyclerView, each row with a label, an icon and a checkbox.
 * The constructor builds an image loader whose request handlers include an app icon handler fed by
 * the given map. Binding reads the label, icon and selection from the shared AppDetail list. Each
 * row's AppCheckListener writes checkbox changes back into that same list, so the selection is
 * kept in the data while row views are reused.
 */
package notification.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartatra.island.ios.notification.R;
import com.gartatra.island.ios.notification.entity.AppDetail;

import icons.AppIconRequestHandler;
import imageloader.Dispatcher;
import imageloader.Downloader;
import imageloader.ImageLoader;
import imageloader.LoaderExecutorService;
import imageloader.MemoryCache;
import imageloader.Stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public final List<AppDetail> apps;
    public ImageLoader.Builder loaderBuilder;
    public ImageLoader imageLoader;


    /**
     * The apps reference is kept as given, so callers see the isSelected flags that rows write
     * into it. The map is only handed to the icon handler.
     */
    public AppsAdapter(Activity activity, List<AppDetail> apps, HashMap<String, AppDetail> map) {
        inflater = LayoutInflater.from(activity);
        this.apps = apps;
        // Registers the icon handler on a fresh builder. A handler that is already present in the
        // list raises IllegalStateException instead of being added twice.
        if (loaderBuilder == null) {
            loaderBuilder = new ImageLoader.Builder(activity);
            AppIconRequestHandler iconHandler = new AppIconRequestHandler(activity, map);
            if (loaderBuilder.requestHandlers == null)
                loaderBuilder.requestHandlers = new ArrayList<>();
            if (loaderBuilder.requestHandlers.contains(iconHandler))
                throw new IllegalStateException("RequestHandler already registered.");
            loaderBuilder.requestHandlers.add(iconHandler);
        }
        // Fills each missing builder part with a default: downloader, memory cache, executor
        // service and identity transformer. It then wires Stats and a Dispatcher over that same
        // cache, so the loader, dispatcher and stats all share one cache.
        if (imageLoader == null) {
            Context context = loaderBuilder.context;
            if (loaderBuilder.downloader == null) loaderBuilder.downloader = new Downloader(context);
            if (loaderBuilder.cache == null) loaderBuilder.cache = new MemoryCache(context);
            if (loaderBuilder.service == null) loaderBuilder.service = new LoaderExecutorService();
            if (loaderBuilder.transformer == null) loaderBuilder.transformer = ImageLoader.RequestTransformer.IDENTITY;
            Stats stats = new Stats(loaderBuilder.cache);
            Dispatcher dispatcher = new Dispatcher(context, loaderBuilder.service, ImageLoader.HANDLER,
                    loaderBuilder.downloader, loaderBuilder.cache, stats);
            imageLoader = new ImageLoader(context, dispatcher, loaderBuilder.cache, null,
                    loaderBuilder.transformer, loaderBuilder.requestHandlers, stats, null, false, false);
        }
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        // A new listener is attached on every bind because holders are reused for other positions.
        // The listener looks up the holder's adapter position when the box changes, not the
        // position bound here.
        appViewHolder.checkBox.setOnCheckedChangeListener(new AppCheckListener(this, appViewHolder));
        appViewHolder.appName.setText(apps.get(position).label);
        appViewHolder.checkBox.setChecked(apps.get(position).isSelected);

        if (apps.get(position).icon != null) {
            appViewHolder.icon.setImageDrawable(apps.get(position).icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(inflater.inflate(R.layout.apps_list_item_entry, parent, false));
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView appName;
        public ImageView icon;
        public CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.tv_app_name);
            icon = itemView.findViewById(R.id.iv_icon);
            checkBox = itemView.findViewById(R.id.cb_apps);
            // Only the name view gets this holder as its click listener. The checkbox reports its
            // changes through AppCheckListener instead.
            appName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicking the app name does nothing.
        }


    }
}
