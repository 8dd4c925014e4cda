/*
 * Declares a class whose constructor takes a WorkJSInterfaceListener and stores nothing.
 */
package app.web;

import com.yz.szxt.listener.WorkJSInterfaceListener;

public class WorkJsBridge {
    public WorkJsBridge(WorkJSInterfaceListener listener) {
    }
}
