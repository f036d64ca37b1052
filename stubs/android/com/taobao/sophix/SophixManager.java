/*
 * Stand-in for the Sophix hot-fix SDK (com.taobao.sophix), which the registry does not serve: only
 * the members this app calls. Holds the settings given by the fluent setters; there is no patch
 * server, so queryAndLoadNewPatch() reports to the PatchLoadStatusListener that no new patch
 * exists (CODE_NO_NEW_PATCH), and no patch is ever loaded. Reports are made on the calling thread.
 */
package com.taobao.sophix;

import android.app.Application;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {

    /** Mode passed with a query report. */
    public static final int MODE_QUERY = 0;
    /** Code: the query found no new patch. */
    public static final int CODE_NO_NEW_PATCH = 0;
    /** Code: queryAndLoadNewPatch() was called before initialize(). */
    public static final int CODE_NOT_INITIALIZED = -1;

    private static final String TAG = "Sophix";
    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private boolean debug;
    private boolean fullLog;
    private PatchLoadStatusListener listener;
    private boolean initialized;
    /** Version of the patch in use; 0 as none is ever loaded. */
    private int patchVersion;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /** The keys identify the app to a patch server; with none here they are not used. */
    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SophixManager setEnableFullLog() {
        this.fullLog = true;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        if (context == null) {
            throw new IllegalStateException("SophixManager: setContext must be called before initialize");
        }
        initialized = true;
        log("initialized for app version " + appVersion + "; no local patch");
    }

    public void queryAndLoadNewPatch() {
        if (!initialized) {
            report(MODE_QUERY, CODE_NOT_INITIALIZED, "not initialized");
            return;
        }
        report(MODE_QUERY, CODE_NO_NEW_PATCH, "no new patch: no patch server is configured");
    }

    private void report(int mode, int code, String info) {
        log("mode=" + mode + " code=" + code + " info=" + info);
        PatchLoadStatusListener l = listener;
        if (l != null) {
            l.onLoad(mode, code, info, patchVersion);
        }
    }

    private void log(String message) {
        if (debug || fullLog) {
            Log.d(TAG, message);
        }
    }
}
