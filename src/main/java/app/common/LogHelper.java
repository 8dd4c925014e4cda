/*
 * Thin logging wrapper that writes info-level lines under the tag LogHelper until initLogger turns
 * output off.
 */
package app.common;

import android.util.Log;

public class LogHelper {

    /**
     * Cleared by initLogger: the app's logger filter rejects every entry.
     */
    public static boolean enabled = true;

    public static void logWithPrefix(String prefix,String log){
        // For example, prefix "net" and log "ok" produce "net---ok".
        String pre = prefix+"---";
        logMessage(pre+log);
    }

    public static void logMessage(String log){
        if (enabled) {
            Log.i("LogHelper", log);
        }
    }

    public static void initLogger(){
        // filter that rejects every log entry
        enabled = false;
    }
}
