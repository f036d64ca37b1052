/*
 * Stand-in for the Sophix hot-fix SDK (com.taobao.sophix), which the registry does not serve: only
 * the members this app calls. Told the outcome of each patch query or load; the codes this
 * stand-in reports are the constants in SophixManager.
 */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
