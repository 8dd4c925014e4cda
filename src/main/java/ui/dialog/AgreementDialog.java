/*
 * Shows the user agreement prompt, whose message embeds two link texts that are made clickable and
 * recolored. Every action goes through the listener cast to AgreementDialogListener. The first
 * link shows the user agreement and the second the privacy agreement. The left button finishes the
 * listener's activity and the right one calls agree. Back press and outside touch are disabled, so
 * a button must be chosen.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yz.szxt.R;

import app.activity.AgreementDialogListener;

/**
 * 用户协议提示框.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Read by the link spans as well as the buttons, and each use checks it for null first. With a
     * null listener the links do nothing and the buttons only dismiss.
     */
    public ActionListener listener;

    public AgreementDialog(Context context, ActionListener listener) {
        super(context, R.style.dialog);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.leftButton){
            if(listener!=null){
                ((AgreementDialogListener)listener).activity.finish();
            }
            dismiss();
        }else if(id == R.id.rightButton){
            if(listener!=null){
                ((AgreementDialogListener)listener).agree();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_dlg_agreement);
        try {
            TextView leftButton = findViewById(R.id.leftButton);
            TextView rightButton = findViewById(R.id.rightButton);
            TextView message = findViewById(R.id.message);
            String firstLink = getContext().getString(R.string.useragreement);
            String secondLink = getContext().getString(R.string.privacyagreement);

            String msg = String.format(getContext().getString(R.string.agreement_tips),
                    firstLink,
                    secondLink);

            // The first link span starts at offset 130 and the second at 137, each running for the
            // length of its link text. A range past the end of the text makes setSpan throw, which
            // the catch below swallows.
            SpannableString content = new SpannableString(msg);
            // 设置可点击文本范围。
            content.setSpan(new FirstLinkSpan(this), 130, 130 + firstLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置可点击文本范围。
            content.setSpan(new SecondLinkSpan(this), 137, 137 + secondLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            content.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_3d8ad7)), 130, 130 + firstLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            content.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_3d8ad7)), 137, 137 + secondLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            message.setText(content);
            // A transparent highlight keeps the text view from tinting a link's background when it
            // is tapped.
            message.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            //设置不这样没点击事件。
            message.setMovementMethod(LinkMovementMethod.getInstance());

            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);

        }catch (Exception e){
            e.printStackTrace();
        }

        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();//获取屏幕的宽
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a 1080 pixel wide screen this gives an 810 pixel wide window.
        lp.width = (int) (width*0.75);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Declares no methods; every use in this document casts it to AgreementDialogListener.
     */
    public interface ActionListener {
    }


    /**
     * Shared base for both link spans: it keeps ClickableSpan's drawing but turns the underline
     * off afterwards.
     */
    public abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

}
