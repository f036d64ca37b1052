/*
 * Stand-in for ShareSDK (cn.sharesdk), which the registry does not serve: only the members this
 * app calls. The activity WeChat opens in the app: on create and on a new intent it reads a
 * "get message" or "show message" request from the intent (through the served WeChat SDK's
 * request classes) and hands it to onGetMessageFromWXReq / onShowMessageFromWXReq.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {
    /** Intent extra holding the WeChat command type, as written by the WeChat SDK's requests. */
    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchWechatRequest(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchWechatRequest(intent);
    }

    private void dispatchWechatRequest(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        int type = extras.getInt(KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_UNKNOWN);
        try {
            if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                onGetMessageFromWXReq(new WXMediaMessage());
            } else if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                ShowMessageFromWX.Req req = new ShowMessageFromWX.Req(extras);
                onShowMessageFromWXReq(convert(req.message));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static WXMediaMessage convert(com.tencent.mm.opensdk.modelmsg.WXMediaMessage source) {
        if (source == null) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = source.title;
        msg.description = source.description;
        msg.thumbData = source.thumbData;
        if (source.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            com.tencent.mm.opensdk.modelmsg.WXAppExtendObject from =
                    (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) source.mediaObject;
            WXAppExtendObject obj = new WXAppExtendObject(from.extInfo, from.filePath);
            obj.fileData = from.fileData;
            msg.mediaObject = obj;
        }
        return msg;
    }

    /** WeChat asks the app for a message to send (the user opened the app from WeChat). */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message (the user tapped an app message in WeChat). */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
