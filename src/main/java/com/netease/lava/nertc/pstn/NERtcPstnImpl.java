/*
 * Implements the direct-call link engine as a lazily created process-wide singleton wrapping one
 * LiteLinkEngine. init stores the app callback and builds the engine on the main thread.
 * directCallStartCall validates a NERtcDirectCallParam and converts it to the engine's parameter,
 * while directCallHangup and release act on the same engine field. Engine events come back through
 * the shared NERtcLinkSinkWrapper. Return codes used here: 0 success, 1 engine creation or
 * initialization failed, 2 no engine, 4 missing or invalid arguments.
 */
package com.netease.lava.nertc.pstn;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.lava.nertc.impl.NERtcCore;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;
import com.netease.lava.nertc.sdk.NERtcLinkEngineCallback;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.LiteEngineCenter;
import com.netease.yunxin.lite.LiteLinkEngine;
import com.netease.yunxin.lite.model.LiteSDKEngineConfig;
import com.netease.yunxin.lite.model.LiteSDKSessionInfo;
import com.netease.yunxin.lite.model.pstn.LinkEngineDirectCallParam;
import com.netease.yunxin.lite.model.pstn.LinkEngineParameter;
import com.netease.yunxin.lite.util.NativeLibLoader;
import com.netease.yunxin.lite.util.SystemInformation;
import com.netease.yunxin.lite.util.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NERtcPstnImpl extends NERtcLinkEngine {
    private static final String TAG = "NERtcPstnImpl";

    private LiteLinkEngine linkEngine;
    private NERtcLinkEngineCallback mCallback;
    private final NERtcLinkSinkWrapper sinkWrapper;

    /**
     * Runs on the first getInstance call, since the holder class is loaded only then; it loads the
     * native library before any engine can be created.
     */
    private NERtcPstnImpl() {
        this.sinkWrapper = new NERtcLinkSinkWrapper();
        NativeLibLoader.loadLibrary("nertc_sdk");
    }

    public static NERtcPstnImpl getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static NERtcPstnImpl instance = new NERtcPstnImpl();

        private SingletonHolder() {
        }
    }

    /**
     * Falls back to a fresh, empty session info when there is no main channel or that channel has
     * no lite engine yet.
     */
    private LiteSDKSessionInfo getRtcSessionConfig() {
        if(NERtcCore.getInstance().getMainChannel() == null
                || NERtcCore.getInstance().getMainChannel().getLiteEngine() == null){
            return new LiteSDKSessionInfo();
        }
        return NERtcCore.getInstance().getMainChannel().getLiteEngine().getRoomSessionInfo();
    }

    /**
     * Creates and initializes the engine. If initialize fails, the engine is destroyed and the
     * field reset to null, so a later init starts over. The callback reaches the sink wrapper
     * last, once the engine is ready and the setup event is reported.
     */
    private int initPstn(){
        LiteSDKEngineConfig config = new LiteSDKEngineConfig();
        config.mode = 2;
        linkEngine = LiteEngineCenter.createLinkEngine(config, sinkWrapper);
        if(linkEngine == null) {
            return 1;
        }
        LinkEngineParameter parameter = new LinkEngineParameter();
        int ret = linkEngine.initialize(parameter);
        if(ret != 0) {
            LiteEngineCenter.destroyLinkEngine(linkEngine);
            linkEngine = null;
            return 1;
        }

        linkEngine.setSessionConfig(getRtcSessionConfig());
        JSONObject params = new JSONObject();
        try {
            // Only the callback's toString text is reported, or the text "null" when no callback
            // is set.
            params.put("context_delegate", mCallback != null ? mCallback.toString() : "null");
        } catch (JSONException e) {
            Logging.e(TAG, "initPstn report put error!");
        }
        linkEngine.reportApiEvent("setUpEngineWithContextInLinkEngine", 0, params.toString());
        sinkWrapper.setLinkCallback(mCallback);
        return 0;
    }

    private boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public int directCallHangup() {
        Logging.i(TAG, "direct call hang up.");
        // Returns 2 when init has not run, failed, or release has cleared the engine.
        if (linkEngine == null) {
            return 2;
        }
        return linkEngine.directCallHangup(getRtcSessionConfig());

    }

    @Override
    public int directCallStartCall(NERtcDirectCallParam callParam) {
        if (linkEngine == null) {
            Logging.e(TAG, "link engine is null.");
            return 2;
        }
        if (callParam == null) {
            Logging.e(TAG, "callparam is null.");
            return 4;
        }
        // Logs only when there is at least one callee, so get(0) here can't throw on an empty
        // list.
        if (callParam.getCallee() != null && callParam.getCallee().size() > 0) {
            Logging.i(TAG, "direct start call, callee = " + callParam.getCallee().get(0) +
                    "channelName = " + callParam.getChannelName() +
                    ", didNumber = " + callParam.getDidNumber() +
                    "uid = " + callParam.getUid() +
                    ", mediaType = " + callParam.getMediaType() +
                    ", isNumberEncrypted = " + callParam.isNumberEncrypted());
        }
        // A rejected call is still reported to the engine with code 4, after the session info is
        // refreshed, and then 4 is returned.
        if (TextUtils.isEmpty(callParam.getChannelName()) ||
                callParam.getCallee() == null || callParam.getCallee().size() == 0 ||
                TextUtils.isEmpty(callParam.getAppKey()) || TextUtils.isEmpty(callParam.getToken())) {
            Logging.w(TAG, "direct start call, param is invaild.");
            linkEngine.setSessionConfig(getRtcSessionConfig());
            JSONObject params = new JSONObject();
            try {
                String callee = "";
                if (callParam.getCallee() != null && callParam.getCallee().size() != 0) {
                    callee = callParam.getCallee().get(0);
                }
                // mask the middle of the callee number before reporting
                if (callee.length() > 7) {
                    // Example: "abcdefghij" becomes "abc****ghij". The first group takes three
                    // characters, and the greedy middle backs off to leave four for the second
                    // group. The length check leaves values of seven characters or fewer
                    // unchanged, though the pattern would also match those.
                    String regex = "(\\w{3})\\w*(\\w{4})";
                    callee = callee.replaceAll(regex, "$1****$2");
                }
                params.put("callee",callee);
                params.put("channelName", callParam.getChannelName());
                params.put("uid", callParam.getUid());
                params.put("didNumber", callParam.getDidNumber());
                params.put("mediaType", callParam.getMediaType());
                params.put("traceId", callParam.getTraceId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            linkEngine.reportApiEvent("directCallStartCallWithParam", 4, params.toString());
            return 4;
        }

        // The device id comes from the system here; every other field is copied from the caller's
        // parameter.
        LinkEngineDirectCallParam param = new LinkEngineDirectCallParam();
        param.setUid(callParam.getUid());
        param.setToken(callParam.getToken());
        param.setDeviceId(SystemInformation.getDeviceId());
        param.setCallee(callParam.getCallee());
        param.setCallMediaType(callParam.getMediaType());
        param.setChannelName(callParam.getChannelName());
        param.setAppKey(callParam.getAppKey());
        param.setDidNumber(callParam.getDidNumber());
        param.setTraceId(callParam.getTraceId());
        param.setNumberEncrypted(callParam.isNumberEncrypted());
        return linkEngine.directCallStartCall(param, getRtcSessionConfig());
    }


    @Override
    public int init(Context context, NERtcLinkEngineCallback nertcLinkEngineCallback) {
        // An existing engine counts as success before the arguments are checked, so a second init
        // keeps the first callback.
        if(linkEngine != null) {
            return 0;
        }
        if(nertcLinkEngineCallback == null || context == null) {
            return 4;
        }
        mCallback = nertcLinkEngineCallback;
        int ret = 0;
        if(isMainThread()){
            ret = initPstn();
        } else {
            // initPstn always runs on the main thread. Off it, the call blocks until initPstn
            // finishes and its return value is dropped. The result then depends only on whether
            // linkEngine is still set.
            ThreadUtils.runOnUiThreadBlocking(this::initPstn);
            if(linkEngine == null){
                ret = 1;
            } else {
                ret = 0;
            }
        }
        return ret;
    }

    @Override
    public void release() {
        Logging.i(TAG, "release start.");
        // Does nothing before init or on a repeated call. Both mCallback and the wrapper's
        // callback stay set; a later init builds a new engine and sets the callback again.
        if (linkEngine == null) {
            return;
        }
        LiteEngineCenter.destroyLinkEngine(linkEngine);
        linkEngine = null;
    }
}
