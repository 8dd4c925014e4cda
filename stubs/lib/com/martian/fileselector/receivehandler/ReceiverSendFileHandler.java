/*
 * Stand-in for ReceiverSendFileHandler of the martian file selector library
 * (com.martian.fileselector.receivehandler); a small working replacement, not the library.
 */
package com.martian.fileselector.receivehandler;

/**
 * Receives the selector's events once registered with lib.selector.core.event.ReceiverRegistry;
 * type ReceiverRegistry.TYPE_SEND_FILES (201709066) means the user confirmed the selection held
 * in lib.selector.core.state.SelectedFiles.
 */
public interface ReceiverSendFileHandler {
    void handler(int type);
}
