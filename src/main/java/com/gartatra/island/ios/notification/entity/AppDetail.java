package com.gartatra.island.ios.notification.entity;

import android.graphics.drawable.Drawable;

/**
 * One launcher activity on the app lists; saved lists hold these as JSON.
 */
public class AppDetail {
    public String label;
    public String pkg;
    public String activityInfoName;
    public Drawable icon;
    public boolean isSelected;
    public boolean isSorted;
}
