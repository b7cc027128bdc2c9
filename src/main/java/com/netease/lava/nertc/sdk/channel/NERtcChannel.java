package com.netease.lava.nertc.sdk.channel;

import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.NERtcDataExternalFrame;
import com.netease.lava.nertc.sdk.NERtcExternalVideoRenderer;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.audio.NERtcDistanceRolloffModel;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerPositionInfo;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerRenderMode;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerRoomProperty;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;

import java.util.HashMap;

public abstract class NERtcChannel {

	/**
	 * 设置本地主流视频画布
	 *
	 * @param renderer 视频渲染视图
	 */
	public abstract int setupLocalVideoCanvas(IVideoRender renderer);

	/**
	 * 设置本地辅流视频画布
	 *
	 * @param renderer 视频渲染视图
	 */
	public abstract int setupLocalSubStreamVideoCanvas(IVideoRender renderer);

	/**
	 * 设置远端用户的主流视频画布
	 *
	 * @param renderer 视频渲染视图
	 * @param uid      远端用户ID
	 */
	public abstract int setupRemoteVideoCanvas(IVideoRender renderer, long uid);

	/**
	 * 设置远端用户的辅流视频画布
	 *
	 * @param renderer 视频渲染视图
	 * @param uid      远端用户ID
	 */
	public abstract int setupRemoteSubStreamVideoCanvas(IVideoRender renderer, long uid);

	/**
	 * 设置本地视频画布水印, null 清除
	 */
	public abstract int setLocalCanvasWatermarkConfigs(NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config);

	/**
	 * 设置远端用户视频画布水印, null 清除
	 */
	public abstract int setRemoteCanvasWatermarkConfigs(long uid, NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config);

	/**
	 * 设置通话过程中是否发送视频流
	 */
	public abstract int enableLocalVideo(boolean enable);

	/**
	 * 指定发送对应流类型视频数据
	 *
	 * @param streamType 视频流类型
	 */
	public abstract int enableLocalVideo(NERtcVideoStreamType streamType, boolean enable);

	/**
	 * 设置接收远端视频流
	 *
	 * @param uid       ：用户ID
	 * @param subscribe ：设置订阅状态,true-收取，false-不收取
	 */
	public abstract int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe);

	/**
	 * 订阅或取消订阅远端用户的辅流视频
	 *
	 * @param userID 远端用户ID
	 */
	public abstract int subscribeRemoteSubStreamVideo(long userID, boolean subscribe);

	/**
	 * 设置是否静音本地音频流
	 */
	public abstract int muteLocalAudioStream(boolean mute);

	/**
	 * 设置是否停止发送本地视频流
	 */
	public abstract int muteLocalVideoStream(boolean mute);

	/**
	 * 设置是否停止发送对应流类型的本地视频流
	 *
	 * @param mute       true-停止发送，false-正常发送
	 * @param streamType ：视频流类型
	 */
	public abstract int muteLocalVideoStream(boolean mute, NERtcVideoStreamType streamType);

	/**
	 * 订阅或取消订阅所有远端音频流
	 */
	public abstract int subscribeAllRemoteAudioStreams(boolean subscribe);

	/**
	 * 订阅或取消订阅指定远端用户的音频流
	 *
	 * @param userId    远端用户ID
	 * @param subscribe 是否订阅
	 */
	public abstract int subscribeRemoteAudioStream(long userId, boolean subscribe);

	/**
	 * 设置视频配置
	 */
	public abstract int setLocalVideoConfig(NERtcVideoConfig config);

	/**
	 * 设置对应视频流的编码配置
	 *
	 * @param streamType ：设定的视频流类型
	 */
	public abstract int setLocalVideoConfig(NERtcVideoConfig config, NERtcVideoStreamType streamType);

	/**
	 * 设置摄像头采集配置
	 */
	public abstract int setCameraCaptureConfig(NERtcCameraCaptureConfig config);

	/**
	 * 设定对应视频流类型的摄像头采集配置
	 *
	 * @param config     摄像头采集配置
	 * @param streamType 需要设置的视频流类型
	 */
	public abstract int setCameraCaptureConfig(NERtcCameraCaptureConfig config, NERtcVideoStreamType streamType);

	/**
	 * 开始屏幕共享
	 *
	 * @param screenconfig 屏幕共享配置
	 * @param data         屏幕录制授权返回的 <code>Intent</code>
	 * @param callback     录屏状态回调
	 */
	public abstract int startScreenCapture(NERtcScreenConfig screenconfig,Intent data, MediaProjection.Callback callback);

	/**
	 * 停止屏幕共享，与startScreenCapture成对使用
	 */
	public abstract void stopScreenCapture();

	/**
	 * 开关声卡采集（Loopback 录制）
	 *
	 * @param enable   是否开启
	 * @param data     屏幕录制授权返回的 <code>Intent</code>
	 * @param callback 录屏状态回调
	 */
	public abstract int enableLoopbackRecording(boolean enable, Intent data, MediaProjection.Callback callback);

	/**
	 * 调整声卡采集信号的音量
	 *
	 * @param volume 音量
	 */
	public abstract int adjustLoopBackRecordingSignalVolume(int volume);

	/**
	 * 调整指定远端用户的播放音量
	 *
	 * @param uid    远端用户ID
	 * @param volume 音量
	 */
	public abstract int adjustUserPlaybackSignalVolume(long uid, int volume);

	/**
	 * 调整本频道远端音频的播放音量
	 *
	 * @param volume 音量
	 */
	public abstract int adjustChannelPlaybackSignalVolume(int volume);

	/**
	 * 切换前/后置摄像头
	 */
	public abstract int switchCamera();

	/**
	 * 切换到指定位置的摄像头
	 *
	 * @param position 摄像头位置
	 */
	public abstract int switchCameraWithPosition(int position);

	/**
	 * 加入频道
	 *
	 * @param channelName 频道名称
	 * @param uid         用户ID
	 * @param info        加入频道时的额外配置
	 */
	public abstract int joinChannel(String channelName, long uid, NERtcJoinChannelOptions info);

	/**
	 * 加入频道
	 *
	 * @param channelName 频道名称
	 */
	public abstract int joinChannel(String channelName);

	/**
	 * 加入频道
	 *
	 * @param channelName 频道名称
	 * @param uid         用户ID
	 */
	public abstract int joinChannel(String channelName, long uid);

	/**
	 * 设置频道场景
	 *
	 * @param channelProfile 频道场景
	 */
	public abstract int setChannelProfile(int channelProfile);

	/**
	 * 设置说话音量提示
	 *
	 * @param enable   是否开启
	 * @param interval 音量提示回调的间隔，单位为 ms
	 */
	public abstract int enableAudioVolumeIndication(boolean enable, int interval, boolean smooth);

	/**
	 * 释放资源
	 */
	public abstract void release();

	/**
	 * 离开频道
	 */
	public abstract int leaveChannel();

	/**
	 * 获取频道名称
	 */
	public abstract String getChannelName();

	/**
	 * 设置是否发送本地辅流音频
	 */
	public abstract int enableLocalSubStreamAudio(boolean enable);

	/**
	 * 设置是否静音本地辅流音频
	 */
	public abstract int muteLocalSubStreamAudio(boolean enable);

	/**
	 * 订阅或取消订阅远端用户的辅流音频
	 *
	 * @param remoteUid 远端用户ID
	 * @param remote    是否订阅,true-接收，false-不接收
	 */
	public abstract int subscribeRemoteSubStreamAudio(long remoteUid, boolean remote);

	/**
	 * 订阅或取消订阅远端用户的数据通道
	 *
	 * @param remoteUid ：远端uid
	 * @param subscribe ：true为订阅数据通道,false为取消订阅
	 */
	public abstract int subscribeRemoteData(boolean subscribe, long remoteUid);

	/**
	 * 设置只订阅指定用户的音频
	 *
	 * @param suids 用户ID列表
	 */
	public abstract int setAudioSubscribeOnlyBy(long[] suids);

	/**
	 * 设置频道回调
	 */
	public abstract void setChannelCallback(NERtcChannelCallback channelCallback);

	/**
	 * 设置数据统计回调
	 */
	public abstract void setStatsObserver(NERtcStatsObserver observer);

	/**
	 * 发送SEI信息
	 */
	public abstract int sendSEIMsg(String msg);

	/**
	 * 指定流类型发送SEI信息
	 * 
	 * @param msg
	 *            自定义sei信息
	 * @param type
	 *            流类型
	 */
	public abstract int sendSEIMsg(String msg, NERtcVideoStreamType type);

	/**
	 * 通过数据通道发送消息
	 *
	 * @param sendData 数据
	 */
	public abstract int sendData(NERtcDataExternalFrame sendData);

	/**
	 * 截取本地的某个流视频图像
	 *
	 * @param streamType 要截取的视频流
	 * @param callback   截图结果回调
	 */
	public abstract int takeLocalSnapshot(NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback);

	/**
	 * 截取远端用户某个流的视频图像
	 *
	 * @param uid         远端用户ID
	 * @param videoStream 要截取的视频流
	 * @param callback    截图结果回调
	 */
	public abstract int takeRemoteSnapshot(long uid, NERtcVideoStreamType videoStream, NERtcTakeSnapshotCallback callback);

	/**
	 * 设置用户角色
	 *
	 * @param role 用户角色
	 */
	public abstract int setClientRole(int role);

	/**
	 * 开关双流模式
	 */
	public abstract int enableDualStreamMode(boolean enable);

	/**
	 * 更新权限密钥
	 */
	public abstract int updatePermissionKey(String key);

	/**
	 * 开关本地音频
	 */
	public abstract int enableLocalAudio(boolean disable);

	/**
	 * 设置是否使用外部视频源
	 *
	 * @param enable true表示使用外部视频源，false表示不使用外部视频源
	 */
	public abstract int setExternalVideoSource(boolean enable);

	/**
	 * 指定流类型,设置是否使用外部视频源
	 *
	 * @param streamType 指定视频流类型
	 * @param enable     true表示使用外部视频源，false表示不使用外部视频源
	 */
	public abstract int setExternalVideoSource(NERtcVideoStreamType streamType, boolean enable);

	/**
	 * 推送外部视频帧
	 *
	 * @param videoFrame 外部视频帧数据
	 */
	public abstract boolean pushExternalVideoFrame(NERtcVideoFrame videoFrame);

	/**
	 * 指定流类型推送外部视频帧
	 *
	 * @param streamType 视频流类型
	 * @param videoFrame 外部视频帧数据
	 */
	public abstract boolean pushExternalVideoFrame(NERtcVideoStreamType streamType, NERtcVideoFrame videoFrame);

	/**
	 * 设置远端用户指定流类型视频的外部渲染器
	 *
	 * @param type   视频流类型
	 * @param uid    远端uid
	 * @param render 外部渲染器
	 */
	public abstract int setRemoteExternalVideoRenderer(NERtcVideoStreamType type, long uid, NERtcExternalVideoRenderer render);

	/**
	 * 设置本地视频的外部渲染器
	 *
	 * @param streamType 视频流类型
	 * @param render     外部渲染器
	 */
	public abstract int setLocalExternalVideoRenderer(NERtcVideoStreamType streamType, NERtcExternalVideoRenderer render);

	/**
	 * 用于设置弱网模式下的发布策略
	 */
	public abstract int setLocalPublishFallbackOption(int option);

	/**
	 * 用于设置弱网模式下的订阅策略
	 */
	public abstract int setRemoteSubscribeFallbackOption(int option);

	/**
	 * 设置远端用户的音频流为高优先级
	 *
	 * @param enable 是否开启
	 * @param uid    远端uid
	 */
	public abstract int setRemoteHighPriorityAudioStream(boolean enable, long uid);

	/**
	 * 开关空间音效
	 */
	public abstract int EnableSpatializer(boolean enable);

	/**
	 * 开关空间音效的房间效果
	 */
	public abstract int EnableSpatializerRoomEffects(boolean enable);

	/**
	 * 设置空间音效渲染模式
	 *
	 * @param renderMode 渲染模式
	 */
	public abstract int SetSpatializerRenderMode(NERtcSpatializerRenderMode renderMode);

	/**
	 * 设置空间音效房间属性
	 *
	 * @param property 房间属性
	 */
	public abstract int SetSpatializerRoomProperty(NERtcSpatializerRoomProperty property);

	/**
	 * 更新自身当前空间坐标和朝向
	 *
	 * @param property 空间位置信息
	 */
	public abstract int UpdateSpatializerSelfPosition(NERtcSpatializerPositionInfo property);

	/**
	 * 设置空间音频的衰减模型和虚拟坐标系内最小最大可接收音频的距离
	 *
	 * @param min_distance   虚拟坐标系内，最小可接收音频的距离
	 * @param max_distance   虚拟坐标系内，最大可接收音频的距离
	 * @param mode           空间音频的衰减模型
	 */
	public abstract int UpdateSpatializerAudioRecvRange(int min_distance, int max_distance, NERtcDistanceRolloffModel mode);

	/**
	 * 开始跨频道媒体流转发
	 */
	public abstract int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration relayInfo);

	/**
	 * 更新跨频道媒体流转发
	 */
	public abstract int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration relayInfo);

	/**
	 * 停止跨频道媒体流转发
	 */
	public abstract int stopChannelMediaRelay();

	/**
	 * 增加推流任务
	 */
	public abstract int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback callback);

	/**
	 * 更新推流任务
	 */
	public abstract int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback callback);

	/**
	 * 删除推流任务
	 */
	public abstract int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback);

	/**
	 * 获取当前频道连接状态
	 */
	public abstract int getConnectionState();

	/**
	 * 开关指定媒体类型的发布
	 *
	 * @param status     媒体类型
	 * @param enabled    是否发布
	 */
	public abstract int enableMediaPub(int status, boolean enabled);

	/**
	 * 设置本地媒体优先级
	 */
	public abstract int setLocalMediaPriority(int priority, boolean isP2P);

	/**
	 * 开关本地数据通道
	 */
	public abstract int enableLocalData(boolean enabled);

	/**
	 * 上报自定义事件
	 *
	 * @param eventName      事件名称
	 * @param customIdentify 自定义标识
	 * @param parameters     事件参数
	 */
	public abstract int reportCustomEvent(String eventName, String customIdentify, HashMap<String, Object> parameters);
}
