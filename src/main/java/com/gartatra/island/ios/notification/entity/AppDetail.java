package com.gartatra.island.ios.notification.entity;

import android.graphics.drawable.Drawable;

/**
 * One launcher activity on the app lists; saved lists hold these as JSON.
 */
public class AppDetail {
    public String label;
    public String pkg;
    public String activityInfoName;
    // Icons stay in memory only: saved lists hold no icon.
    public transient Drawable icon;
    public boolean isSelected;
    public boolean isSorted;
}
