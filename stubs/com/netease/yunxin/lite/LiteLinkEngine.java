// Stand-in for the native engine of direct (phone) calls: plain Java. No telephone gateway can be
// reached here, so a placed call is accepted and stays unanswered until it is hung up.
package com.netease.yunxin.lite;

import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.model.LiteSDKLinkEngineSink;
import com.netease.yunxin.lite.model.LiteSDKSessionInfo;
import com.netease.yunxin.lite.model.pstn.LinkEngineDirectCallParam;
import com.netease.yunxin.lite.model.pstn.LinkEngineParameter;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiteLinkEngine {
    private static final String TAG = "LiteLinkEngine";
    private static final int HANGUP_BY_CALLER = 0;

    private final LiteSDKLinkEngineSink mSink;
    private final ExecutorService mWorker;
    private LiteSDKSessionInfo mSession;
    private String mSessionId;

    LiteLinkEngine(LiteSDKLinkEngineSink sink) {
        mSink = sink;
        mWorker = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "LiteLinkEngine");
            thread.setDaemon(true);
            return thread;
        });
    }

    public int initialize(LinkEngineParameter parameter) {
        return 0;
    }

    public void setSessionConfig(LiteSDKSessionInfo session) {
        mSession = session;
    }

    public int reportApiEvent(String api, int code, String params) {
        Logging.i(TAG, "api event " + api + " code " + code + " " + params);
        return 0;
    }

    public synchronized int directCallStartCall(LinkEngineDirectCallParam param, LiteSDKSessionInfo session) {
        if (param == null) {
            return 4;
        }
        if (mSessionId != null) {
            return 2;
        }
        mSession = session;
        final String sessionId = UUID.randomUUID().toString();
        mSessionId = sessionId;
        mWorker.execute(() -> mSink.onLinkDirectCallStartCall("", 0, sessionId));
        return 0;
    }

    public synchronized int directCallHangup(LiteSDKSessionInfo session) {
        if (mSessionId == null) {
            return 2;
        }
        mSessionId = null;
        mWorker.execute(() -> mSink.onLinkDirectCallHangUp("", 0, HANGUP_BY_CALLER, false));
        return 0;
    }

    void destroy() {
        synchronized (this) {
            mSessionId = null;
        }
        mWorker.shutdown();
    }
}
