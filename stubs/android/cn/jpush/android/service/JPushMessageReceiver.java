/*
 * Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve: only the
 * members this app calls. Receives the "cn.jpush.android.intent.RECEIVE_MESSAGE" broadcasts sent
 * by JPushInterface and turns alias results into onAliasOperatorResult.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        if (JPushInterface.OPERATION_ALIAS.equals(intent.getStringExtra(JPushInterface.EXTRA_OPERATION))) {
            JPushMessage message = new JPushMessage();
            message.setAlias(intent.getStringExtra(JPushInterface.EXTRA_ALIAS));
            message.setSequence(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0));
            message.setErrorCode(intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0));
            onAliasOperatorResult(context, message);
        }
    }

    /** Called with the result of JPushInterface.setAlias / deleteAlias. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
