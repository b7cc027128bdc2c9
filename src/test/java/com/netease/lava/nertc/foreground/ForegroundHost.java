package com.netease.lava.nertc.foreground;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The system's part for the keep-alive service, which Robolectric does not play: when the kit
 * binds ForegroundService, the service is created with the kit's intent and its binder handed to
 * the kit's connection; when the kit unbinds, the service is unbound and destroyed.
 */
public final class ForegroundHost {

    private ServiceConnection connection;
    private Intent intent;
    private ServiceController<ForegroundService> controller;

    /** Follows the kit's binds and unbinds since the last call; returns the running service or null. */
    public ForegroundService sync() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        if (controller != null && shadow.getUnboundServiceConnections().contains(connection)) {
            controller.get().onUnbind(intent);
            controller.destroy();
            controller = null;
        }
        for (ServiceConnection bound : shadow.getBoundServiceConnections()) {
            if (bound instanceof ForegroundKit.ForegroundServiceConnection && bound != connection
                    && !shadow.getUnboundServiceConnections().contains(bound)) {
                for (Intent started : shadow.getAllStartedServices()) {
                    if (started.getComponent() != null
                            && ForegroundService.class.getName().equals(started.getComponent().getClassName())) {
                        intent = started;
                    }
                }
                connection = bound;
                controller = Robolectric.buildService(ForegroundService.class, intent).create();
                bound.onServiceConnected(new ComponentName(app, ForegroundService.class), controller.get().onBind(intent));
            }
        }
        return controller == null ? null : controller.get();
    }
}
