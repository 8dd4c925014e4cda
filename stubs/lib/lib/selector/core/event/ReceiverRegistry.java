/*
 * Stand-in for the handler registry of the martian file selector library; a small working
 * replacement, not the library. Its operations are the app's
 * com.yz.szxt.handle.OperateReceiveHandlerUtil.OperateType (REGIST, UNREGIST, NOTIFY).
 */
package lib.selector.core.event;

import com.martian.fileselector.receivehandler.ReceiverSendFileHandler;
import com.yz.szxt.handle.OperateReceiveHandlerUtil.OperateType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the handlers that want the selector's events and passes each event to all of them,
 * on the calling thread.
 */
public final class ReceiverRegistry {

    /** Event type sent when the user confirms the selection. */
    public static final int TYPE_SEND_FILES = 201709066;

    private static final ReceiverRegistry INSTANCE = new ReceiverRegistry();

    private final List<ReceiverSendFileHandler> handlers = new CopyOnWriteArrayList<>();

    private ReceiverRegistry() {
    }

    public static ReceiverRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ReceiverSendFileHandler handler) {
        operate(OperateType.REGIST, handler, 0);
    }

    public void unregister(ReceiverSendFileHandler handler) {
        operate(OperateType.UNREGIST, handler, 0);
    }

    /** Passes the event type to every registered handler. */
    public void notifyHandlers(int type) {
        operate(OperateType.NOTIFY, null, type);
    }

    /**
     * REGIST adds handler (once), UNREGIST removes it, NOTIFY sends type to every handler;
     * a null handler is ignored for REGIST and UNREGIST.
     */
    public void operate(OperateType operateType, ReceiverSendFileHandler handler, int type) {
        switch (operateType) {
            case REGIST:
                if (handler != null && !handlers.contains(handler)) {
                    handlers.add(handler);
                }
                break;
            case UNREGIST:
                if (handler != null) {
                    handlers.remove(handler);
                }
                break;
            case NOTIFY:
                for (ReceiverSendFileHandler each : handlers) {
                    each.handler(type);
                }
                break;
            default:
                break;
        }
    }
}
