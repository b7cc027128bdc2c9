package com.netease.lava.nertc.demo.external;

/**
 * A video source that feeds frames to the engine in place of the camera, from start until stop.
 */
public abstract class ExternalVideoSource {

    public abstract boolean start();

    public abstract void stop();
}
