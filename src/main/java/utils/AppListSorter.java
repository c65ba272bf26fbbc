package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gartatra.island.ios.notification.entity.AppDetail;

import java.util.ArrayList;

public class AppListSorter {

    public interface Callback {
    }

    /**
     * Returns the entries ordered by label, ignoring case, and empties the given list, so callers
     * refill it with list.addAll(sort(list)).
     */
    public static ArrayList<AppDetail> sort(ArrayList<AppDetail> list) {
        ArrayList<AppDetail> sorted = new ArrayList<>(list);
        sorted.sort((first, second) -> first.label.compareToIgnoreCase(second.label));
        list.clear();
        return sorted;
    }

    /**
     * True when there is an active, connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
