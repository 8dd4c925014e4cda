/*
 * Shows a two-button confirmation whose title, message and button labels replace the layout's text
 * only when non-empty. The left button calls onCancel on the listener cast to ActivityCallback.
 * The right button calls onConfirm on that callback's activity. Both buttons then dismiss, and
 * back press and outside touch are disabled.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yz.szxt.R;

import app.activity.ActivityCallback;

/**
 * 简单的提示框.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the message comes from the constructor. Title and button texts are public fields that
     * take effect only if set before onCreate, which reads them once.
     */
    public String message = "";
    public String title = "";
    public String rightButtonText = "";
    public String leftButtonText = "";
    public DialogListener listener;

    public ConfirmDialog(Context context, String message, DialogListener listener) {
        super(context, R.style.dialog);

        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.leftButton){
            ((ActivityCallback) listener).onCancel();
            dismiss();
        }else if(id == R.id.rightButton){
            ((ActivityCallback) listener).activity.onConfirm();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_dlg_withdraw);

        TextView leftButton = findViewById(R.id.leftButton);
        TextView rightButton = findViewById(R.id.rightButton);
        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);

        // A null or empty field leaves the text from the layout in place.
        if(!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        }
        if(!TextUtils.isEmpty(this.message)) {
            message.setText(this.message);
        }
        if(!TextUtils.isEmpty(this.rightButtonText)) {
            rightButton.setText(this.rightButtonText);
        }
        if(!TextUtils.isEmpty(this.leftButtonText)) {
            leftButton.setText(this.leftButtonText);
        }


        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();//获取屏幕的宽
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a 1080 pixel wide screen the window becomes 864 pixels wide, which is 80 percent,
        // with height wrapping the content.
        lp.width = (int) (width*0.8);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public interface  DialogListener{

    }

}
