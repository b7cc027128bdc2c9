package com.netease.yunxin.lite.video.device.cameracapture.core;

/**
 * The last capture result of a Camera2 session; nothing is kept in it yet.
 */
public class Camera2CaptureResult {
}
