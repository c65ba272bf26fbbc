package com.gartatra.island.ios.notification.entity;

import java.util.ArrayList;

/**
 * The apps saved under SELECTED_PKG or FILTER_PKG.
 */
public class AppPackageList {
    public ArrayList<AppDetail> appDetailList;
}
