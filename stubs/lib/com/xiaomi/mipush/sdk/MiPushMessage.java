/*
 * Stand-in for MiPushMessage of the Xiaomi push SDK (com.xiaomi.mipush.sdk); a small working
 * replacement, not the SDK.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message as handed to PushMessageReceiver. notified is true for a message that was
 * shown as a notification, false for a pass-through message.
 */
public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean notified;
    private final HashMap<String, String> extra = new HashMap<>();

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    /** The message's key/value extras (never null). */
    public Map<String, String> getExtra() {
        return extra;
    }
}
