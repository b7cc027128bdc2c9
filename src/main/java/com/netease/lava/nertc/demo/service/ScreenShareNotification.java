/*
 * Supplies the Notification a service shows while it runs in the foreground.
 */
package com.netease.lava.nertc.demo.service;

import android.app.Notification;

public interface ScreenShareNotification {

    Notification getNotification();
}
