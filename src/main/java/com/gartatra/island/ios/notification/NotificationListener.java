/*
 * Each post or removal updates apps, which maps a package to a Notification whose keyMap holds
 * entries by notification key. updateIsland then rebuilds shown from that map and the two saved
 * lists, and adds, moves or removes the overlay RecyclerView. shown is the same list object
 * NotificationAdapter reads, so refilling it in place and notifying the adapter is what refreshes
 * the island.
 */
package com.gartatra.island.ios.notification;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartatra.island.ios.notification.entity.AppDetail;
import com.gartatra.island.ios.notification.entity.AppPackageList;
import com.gartatra.island.ios.notification.entity.Notification;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import d3.PermissionChecker;
import notification.list.NotificationAdapter;
import prefs.AdPrefs;
import util.DisplayUtils;

/**
 * Keeps the posted notifications of other apps, one entry per app, and shows them in the island:
 * an overlay at the top of the screen, placed as the island-position screen stored it.
 */
public class NotificationListener extends NotificationListenerService {

    /**
     * Insertion order puts apps on the island in the order their first notification arrived. An
     * app dropped and posted again moves to the end.
     */
    public final LinkedHashMap<String, Notification> apps = new LinkedHashMap<>();
    /**
     * Handed to NotificationAdapter once; it must be cleared and refilled, never replaced, or the
     * adapter keeps a stale list.
     */
    public final ArrayList<Notification> shown = new ArrayList<>();
    /**
     * Null while no overlay is attached; updateIsland uses this to choose between addView and
     * updateViewLayout.
     */
    public RecyclerView island;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // This app's own notifications are never shown on the island.
        if (sbn.getPackageName().equals(getPackageName())) {
            return;
        }
        Notification app = apps.get(sbn.getPackageName());
        if (app == null) {
            app = new Notification(sbn.getPackageName());
            apps.put(app.pkg, app);
        }
        android.app.Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        Notification.Entry entry = new Notification.Entry();
        entry.pendingIntent = notification.contentIntent;
        // Missing text becomes an empty string rather than null.
        entry.tv_text = extras.getCharSequence(android.app.Notification.EXTRA_TEXT, "");
        entry.bigText = extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT, "");
        entry.actions = notification.actions;
        // A repost with the same key replaces the entry but keeps its place, since LinkedHashMap
        // keeps insertion order when a key is put again.
        app.keyMap.put(sbn.getKey(), entry);
        updateIsland();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Notification app = apps.get(sbn.getPackageName());
        if (app != null) {
            app.keyMap.remove(sbn.getKey());
            // An app with no entries left is dropped, so it won't stay on the island empty.
            if (app.keyMap.isEmpty()) {
                apps.remove(app.pkg);
            }
        }
        // Runs even for an unknown package, so the island also reflects any list changes saved
        // since the last update.
        updateIsland();
    }

    /**
     * Linear scan by package; the list's appDetailList must be non-null.
     */
    public static boolean listed(AppPackageList list, String pkg) {
        for (AppDetail app : list.appDetailList) {
            if (app.pkg.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the apps picked on the apps list (all while none is picked) that are not on the
     * filter list, or removes the island when none is left or the overlay is not allowed.
     */
    public void updateIsland() {
        // Both lists are read on every update, so edits on the list screens take effect at the
        // next post or removal.
        AppPackageList selected = AdPrefs.readSavedApps(this);
        AppPackageList filtered = AdPrefs.readSavedAppList(this);
        shown.clear();
        for (Notification app : apps.values()) {
            // With nothing saved, or an empty selection, every app counts as picked. If only app X
            // is selected, app Y is left out.
            boolean picked = selected == null || selected.appDetailList.isEmpty() || listed(selected, app.pkg);
            if (picked && (filtered == null || !listed(filtered, app.pkg)) && !app.keyMap.isEmpty()) {
                shown.add(app);
            }
        }
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The overlay is removed, not merely emptied, when nothing qualifies or drawing over other
        // apps is not allowed.
        if (shown.isEmpty() || !PermissionChecker.hasAccess(this)) {
            if (island != null) {
                windowManager.removeView(island);
                island = null;
            }
            return;
        }
        AdPrefs settings = new AdPrefs(this);
        // CAM_POS 1, 2 and 3 map to left, centre and right. Out-of-range values clamp: 0 gives
        // left and 5 gives right. The default 2 centres the island.
        int[] gravity = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        int camPos = settings.preferences.getInt("CAM_POS", 2);
        // Width grows 50dp per camera: the default CAM_COUNT of 1 gives 150dp, and 2 gives 200dp.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                (int) DisplayUtils.dpToPx(100 + 50 * settings.preferences.getInt("CAM_COUNT", 1), this),
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | gravity[Math.max(0, Math.min(2, camPos - 1))];
        params.y = (int) DisplayUtils.dpToPx(settings.getYPos(), this);
        if (island == null) {
            island = new RecyclerView(this);
            island.setLayoutManager(new LinearLayoutManager(this));
            island.setAdapter(new NotificationAdapter(this, shown));
            windowManager.addView(island, params);
        } else {
            // Moves an existing overlay when the position settings changed, then redraws its items
            // from the refilled list.
            windowManager.updateViewLayout(island, params);
            island.getAdapter().notifyDataSetChanged();
        }
        // Y_HEIGHT, 30dp by default, sets the island's minimum height on each update.
        island.setMinimumHeight((int) DisplayUtils.dpToPx(settings.getYHeight(), this));
    }
}
