/*
 * Application entry that installs MultiDex and starts the hot-patch SDK inside attachBaseContext.
 * This happens before the real application, named by the nested SophixEntry stub, takes over.
 * initSophix reads the version name, then configures SophixManager with flags and a load-status
 * listener before calling initialize.
 */
package com.gz.carinsurancebusiness;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Description sophix插件实现stub
 */
public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed before classes in secondary dex files are needed, so it
        // precedes SDK setup.
        super.attachBaseContext(base);
        // 安装分包
        MultiDex.install(this);
        // 初始化SDK
        initSophix();
    }

    private void initSophix() {
        String appVersion = "0.0.0";
        try {
            // If the version lookup throws, the exception is swallowed and "0.0.0" is passed on.
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        SophixManager.getInstance()
                .setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {

                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(MyApplication.class)
    static class RealApplicationStub {
    }

}
