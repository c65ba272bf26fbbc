/*
 * onCreate points both buttons at onClick, which opens the matching system settings screen.
 * onResume runs on every return from those screens and, once both grants are present, moves on to
 * HomeActivity.
 */
package com.gartatra.island.ios.notification.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gartatra.island.ios.notification.R;

import d3.PermissionChecker;

/**
 * Leads the user to grant notification access and the overlay permission, then goes home.
 */
public class ActivityPermissions extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        findViewById(R.id.btn_notification_access).setOnClickListener(this);
        findViewById(R.id.btn_overlay).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // That setting lists enabled listener components, so finding the package name in it means
        // this app's listener is on.
        String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (listeners != null && listeners.contains(getPackageName()) && PermissionChecker.hasAccess(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            // Finished so that Back from the home screen does not return here.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_notification_access) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } else {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
    }
}
