/*
 * Bridge listener that holds the activity it serves. It defines no methods of its own.
 */
package c.o.a.a;

import android.app.Activity;

import com.yz.szxt.listener.WorkJSInterfaceListener;

/**
 * The agreement page's bridge back to its screen.
 */
public class WebJsCallback implements WorkJSInterfaceListener {

    public final Activity activity;

    public WebJsCallback(Activity activity) {
        this.activity = activity;
    }
}
