/*
 * Shows a short toast from any thread by posting to the main looper. It reuses one Toast, so a new
 * message replaces the current text instead of queuing another toast.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yz.szxt.application.MyApplication;

public class ToastUtil {

    public static Toast toast;
    public static Handler mainHandler =new Handler(Looper.getMainLooper());

    public static void showToast(String msg){
        mainHandler.post(()->{
            if (toast==null){
                toast=Toast.makeText(MyApplication.instance,msg,Toast.LENGTH_SHORT);
            }
            toast.setText(msg);
            toast.show();
        });

    }


}
