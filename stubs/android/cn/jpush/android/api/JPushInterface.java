/*
 * Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve: only the
 * members this app calls. There is no push server here: init() gives the device a registration id
 * and setAlias() keeps the alias on the device; both report through broadcasts to the receivers
 * that the app's manifest registers, as the push service does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.Charset;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Action of the broadcast that carries alias results to JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    /** Error code reported for an alias that is empty or longer than MAX_ALIAS_BYTES. */
    public static final int ERROR_INVALID_ALIAS = 6002;
    /** Longest alias accepted, in UTF-8 bytes. */
    public static final int MAX_ALIAS_BYTES = 40;

    /** Extra keys of the RECEIVE_MESSAGE broadcast, read by JPushMessageReceiver (stand-in only). */
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String OPERATION_ALIAS = "alias";

    private static final String PREFS = "cn.jpush.android.prefs";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    /** Registers the device: gives it a registration id (kept across runs) and broadcasts it. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = prefs(app);
        String regId = prefs.getString(KEY_REGISTRATION_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, regId).apply();
        }
        Intent intent = appIntent(app, ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, regId);
        app.sendBroadcast(intent);
    }

    /** The id given by init, or "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Binds the alias to this device (an invalid alias is refused and the old one kept), then
     * broadcasts the result, which JPushMessageReceiver turns into onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int errorCode = 0;
        if (alias == null || alias.length() == 0
                || alias.getBytes(Charset.forName("UTF-8")).length > MAX_ALIAS_BYTES) {
            errorCode = ERROR_INVALID_ALIAS;
        } else {
            prefs(app).edit().putString(KEY_ALIAS, alias).apply();
        }
        Intent intent = appIntent(app, ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_OPERATION, OPERATION_ALIAS);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_ALIAS, alias);
        app.sendBroadcast(intent);
    }

    /** Removes the alias from this device and broadcasts the result like setAlias. */
    public static void deleteAlias(Context context, int sequence) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs(app).edit().remove(KEY_ALIAS).apply();
        Intent intent = appIntent(app, ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_OPERATION, OPERATION_ALIAS);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        app.sendBroadcast(intent);
    }

    /** The alias currently bound to this device, or null if none was set. */
    public static String getAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A broadcast limited to the app's own package, in the category its receivers declare. */
    private static Intent appIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        return intent;
    }
}
