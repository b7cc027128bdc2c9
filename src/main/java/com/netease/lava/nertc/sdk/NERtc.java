/*
 * Declares the engine's public API. Static helpers check permissions, report build version data
 * and fetch the instance from NERtcCore. Abstract methods cover setup, audio and video
 * configuration, preview, joining and leaving channels, remote stream subscription and release.
 * Every instance method is abstract, so calls made through getInstance run in whatever NERtcCore
 * returns.
 */
package com.netease.lava.nertc.sdk;

import android.content.Context;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.impl.NERtcCore;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.yunxin.lite.util.SystemPermissionUtils;

import java.util.List;

public abstract class NERtc {
    /**
     * Delegates to SystemPermissionUtils.checkPermission and returns its list as is; how that list
     * is built is decided there.
     */
    public static List<String> checkPermission(Context context) {
        return SystemPermissionUtils.checkPermission(context);
    }

    /**
     * Builds a new NERtcVersion on every call from constants in this method, so the values
     * describe this class as built and nothing is read at runtime.
     */
    public static NERtcVersion version() {
        NERtcVersion version = new NERtcVersion();
        version.versionCode = 2600;
        version.versionName = "5.4.8";
        version.buildRevision = "3e743fa49a";
        version.buildDate = "Sat Sep 2 20:56:53 2023";
        version.buildType = "release";
        version.buildHost = "builder@Android10";
        version.buildBranch = "HEAD";
        version.engineRevision = "rev_unknown";
        return version;
    }

    /**
     * Nothing is cached here; each call asks NERtcCore.getInstance, which returns a NERtc.
     */
    public static NERtc getInstance() {
        return NERtcCore.getInstance();
    }

    /**
     * Any AbsNERtcCallbackEx subclass can be passed as the callback, since it implements
     * NERtcCallbackEx, which extends NERtcCallback.
     */
    public abstract void init(Context pContext, String appkey, NERtcCallback callback,
                     NERtcOption option);

    public abstract void setParameters(NERtcParameters parameters);

    /**
     * Returns an int code, as most methods here do; the subscribe methods below document 0 as
     * success and other values as error codes.
     */
    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int enableLocalAudio(boolean enable);

    /**
     * Several calls come in pairs, an untyped form and one taking NERtcVideoStreamType, as here
     * and for camera capture config, preview start and stop, and enableLocalVideo; which stream
     * the untyped form affects is left to the implementation.
     */
    public abstract int setLocalVideoConfig(NERtcVideoConfig config);
    /**
     * 设置视频裸数据配置
     * @param config {@link NERtcVideoConfig}
     * @param pVideoStreamType {@link NERtcVideoStreamType}
     * @return 错误码
     */
    public abstract int setLocalVideoConfig(NERtcVideoConfig config,NERtcVideoStreamType pVideoStreamType);

    public abstract int setupLocalVideoCanvas(IVideoRender renderer);

    public abstract int setCameraCaptureConfig(NERtcCameraCaptureConfig config);

    public abstract int setCameraCaptureConfig(NERtcCameraCaptureConfig config,NERtcVideoStreamType pVideoStreamType);

    public abstract int startVideoPreview();
    /**
     * 设置本地视频预览
     * @param pVideoStreamType 视频流属性，请参见{@link NERtcVideoStreamType}
     * @return 错误码
     */
    public abstract int startVideoPreview(NERtcVideoStreamType pVideoStreamType);

    public abstract int stopVideoPreview();
    /**
     * 停止本地视频预览
     * @param pVideoStreamType 视频流属性，请参见{@link NERtcVideoStreamType}
     * @return 错误码
     */
    public abstract int stopVideoPreview(NERtcVideoStreamType pVideoStreamType);

    public abstract int joinChannel(final String token, final String channelName, final long uid, final NERtcJoinChannelOptions options);

    public abstract int joinChannel(final String token, final String chanelName, final long uid);

    public abstract int leaveChannel();

    public abstract int enableLocalVideo(boolean state);
    /**
     * 启用或关闭视频数据发送
     * @param type 视频流属性，参考{@link NERtcVideoStreamType}
     * @param enabled 视频发送模式：true：开启 false：关闭
     */
    public abstract int enableLocalVideo(NERtcVideoStreamType type, boolean enabled);

    /**
     * 订阅接收远端视频流
     * @param uid 远端用户ID
     * @param type 远端视频流的类型,请参考{@link NERtcRemoteVideoStreamType}
     * @param subscribe 相应视频流
     * @return 错误码
     */
    public abstract int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe);
    /**
     * 订阅所有远端音频流
     *
     * @param subscribe true-订阅，false-取消订阅
     * @return 0 方法调用成功。<br>其他值，方法调用失败，请参考错误码。
     */
    public abstract int subscribeAllRemoteAudioStreams(boolean subscribe);
    /**
     * 开启/取消订阅指定远端音频流
     *
     * @param uid       用户 ID，指定要订阅哪个用户的音频流
     * @param subscribe true-订阅，false-取消订阅
     * @return 0 方法调用成功。<br>其他值，方法调用失败，请参考错误码。
     */
    public abstract int subscribeRemoteAudioStream(long uid, boolean subscribe);

    public abstract void release();

    public abstract int setupRemoteVideoCanvas(IVideoRender renderer, long uid);

    /**
     * NERtcCallbackEx has onPermissionKeyWillExpire and onUpdatePermissionKey, the latter
     * reporting a key, an error code and a timeout.
     */
    public abstract int updatePermissionKey(String key);

    public abstract String getParameter(String key,String value);
}
