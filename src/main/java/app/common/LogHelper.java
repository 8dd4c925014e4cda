package app.common;

import c.i.b.a_2;
import c.i.b.c_2;
import c.i.b.h_2;
import c.i.b.i_2;
import c.i.b.k_2;

public class LogHelper {

    public static void logWithPrefix(String prefix,String log){
        String pre = prefix+"---";
        i_2.a.a(pre+log);
    }

    public static void logMessage(String log){
        i_2.a.a(log);
    }

    public static void initLogger(){
        k_2.b_2 logBuilder = new k_2.b_2(null);
        logBuilder.c = false;
        logBuilder.a = 0;
        logBuilder.b = 7;
        if (logBuilder.d == null) {
            logBuilder.d = new h_2();
        }
        k_2 logConfig = new k_2(logBuilder, null);

        // filter that rejects every log entry
        a_2 logFilter = new a_2(logConfig) {
            @Override
            public boolean a(int level, String tag) {
                return false;
            }
        };

        i_2.a.b.add(logFilter);

        c_2 fileAppender = new c_2();
        i_2.a.b.add(fileAppender);
    }
}
