package com.netease.lava.nertc.demo.external;

/**
 * An audio source that feeds PCM to the engine in place of the microphone, from start until stop.
 */
public abstract class ExternalAudioSource {

    public abstract boolean start();

    public abstract void stop();
}
