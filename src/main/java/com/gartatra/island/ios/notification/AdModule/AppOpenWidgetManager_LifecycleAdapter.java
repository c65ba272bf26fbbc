/*
 * Routes lifecycle events to AppOpenWidgetManager: passes with onAny set are ignored, and only
 * ON_START calls onStart.
 */
package com.gartatra.island.ios.notification.AdModule;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenWidgetManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenWidgetManager manager;

    public AppOpenWidgetManager_LifecycleAdapter(AppOpenWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger, onStart always runs; with one, it runs only when approveCall accepts
            // "onStart" with call type 1.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
        }
    }
}
