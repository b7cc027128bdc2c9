package compat.egl.util.factory;

import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase10Impl;
import com.netease.lava.webrtc.EglBase14Impl;

/**
 * Creates EglBase instances: EGL14 unless the shared context is an EGL10 one.
 */
public class EglBaseFactory {

    public static EglBase createEglBase(EglBase.ConfigType configType) {
        return createEglBase(null, configAttributes(configType));
    }

    public static EglBase createEglBaseWithContext(EglBase.Context sharedContext,
            EglBase.ConfigType configType) {
        return createEglBase(sharedContext, configAttributes(configType));
    }

    public static EglBase createEglBase(EglBase.Context sharedContext, int[] configAttributes) {
        if (sharedContext instanceof EglBase10Impl.Context) {
            return new EglBase10Impl((EglBase10Impl.Context) sharedContext, configAttributes);
        }
        return new EglBase14Impl((EglBase14Impl.Context) sharedContext, configAttributes);
    }

    private static int[] configAttributes(EglBase.ConfigType configType) {
        return configType == EglBase.ConfigType.kConfigType_PIXEL_BUFFER
                ? EglBase.CONFIG_PIXEL_BUFFER : EglBase.CONFIG_PLAIN;
    }
}
