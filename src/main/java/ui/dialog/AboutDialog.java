/*
 * Shows an about box whose message fills the about_tips format string with the app version name
 * and the current cache size. It then sizes the window to three quarters of the screen width with
 * wrapped height. The dialog closes on back press or on a touch outside it.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;

import common.util.FileDownloader;

/**
 * 关于提示框.
 */
public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_dlg_about);
        // Any exception while reading the version or cache size is printed and swallowed. The
        // message then keeps its layout text, and the window setup below still runs.
        try {
            TextView message = findViewById(R.id.message);

            String versionName = FileDownloader.getVersionName(MyApplication.instance);
            String cacheSizeStr = MyApplication.instance.getCacheHelper().getCacheSize();

            message.setText(String.format(getContext().getString(R.string.about_tips),
                    versionName,
                    cacheSizeStr
            ));

        }catch (Exception e){
            e.printStackTrace();
        }

        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();//获取屏幕的宽
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (width*0.75);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

}
