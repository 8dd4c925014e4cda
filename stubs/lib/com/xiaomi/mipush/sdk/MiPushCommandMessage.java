/*
 * Stand-in for MiPushCommandMessage of the Xiaomi push SDK (com.xiaomi.mipush.sdk); a small
 * working replacement, not the SDK.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a MiPushClient command: the command name (MiPushClient.COMMAND_*), its
 * arguments, result code 0 for success, and a reason on failure.
 */
public class MiPushCommandMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * There is no category field, which the SDK's command message also carries.
     */
    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;
    private final String reason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        this.commandArguments = commandArguments == null ? new ArrayList<>() : new ArrayList<>(commandArguments);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
