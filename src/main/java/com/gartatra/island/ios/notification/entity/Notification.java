/*
 * NotificationListener adds entries by key and drops the app when keyMap empties.
 * NotificationAdapter draws one row per key in insertion order.
 */
package com.gartatra.island.ios.notification.entity;

import android.app.PendingIntent;

import java.util.LinkedHashMap;

/**
 * The posted notifications of one app, by notification key.
 */
public class Notification {
    public final String pkg;
    public final LinkedHashMap<String, Entry> keyMap = new LinkedHashMap<>();

    public Notification(String pkg) {
        this.pkg = pkg;
    }

    public static class Entry {
        public PendingIntent pendingIntent;
        public CharSequence tv_text;
        public CharSequence bigText;
        public android.app.Notification.Action[] actions;
    }
}
