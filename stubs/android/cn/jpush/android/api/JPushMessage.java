/*
 * Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve: only the
 * members this app calls. The result of an alias (or tag) operation, handed to
 * JPushMessageReceiver.onAliasOperatorResult.
 */
package cn.jpush.android.api;

public class JPushMessage {
    private String alias;
    private int errorCode;
    private int sequence;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', errorCode=" + errorCode + ", sequence=" + sequence + "}";
    }
}
