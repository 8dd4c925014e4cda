/*
 * A loading dialog that shows an animated image above a line of text, built from
 * layout_progress_dialog with the DialogStyle theme. The constructor inflates the layout and keeps
 * the two views that the setters change. Each show attaches a fresh animation. onCreate sets up
 * ImmersionBar for the dialog window and onDetachedFromWindow releases it.
 */
package com.yz.szxt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.yz.szxt.R;

/**
 * 功能描述：自定义一个带有图片和文字的加载框
 */

public class ProgressDialog extends Dialog {


    /**
     * context 上下文
     * img 显示的图片
     * txt 显示的文字
     */
    public Activity context;
    /**
     * Assigned in the constructor; the image and text setters depend on these views and are valid
     * only after construction.
     */
    public ImageView img;
    public TextView txt;

    /**
     * 自定义提示框的构造方法
     */
    public ProgressDialog(Activity context) {

        // An Activity rather than any Context is needed because ImmersionBar.with and destroy take
        // the activity together with this dialog.
        super(context, R.style.DialogStyle);
        this.context = context;
        //得到加载view
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_progress_dialog, null);

        //加载布局

        img = v.findViewById(R.id.iv_imageview);
        txt = v.findViewById(R.id.tv_textview);
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_dialog_anim);
        //使用ImageView显示动画
        img.setAnimation(animation);
        //设置布局
        setContentView(v);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Status bar styling errors are caught and printed, so a failure here does not stop
            // the dialog from being created.
            ImmersionBar.with(context,this).
                    transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(true)
                    .fullScreen(false).navigationBarDarkIcon(true).init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // Pairs with the ImmersionBar setup in onCreate; errors are only printed.
            ImmersionBar.destroy(context,this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置图片资源
     */
    public void setLoadingRes(int res) {
        img.setImageResource(res);
    }

    /**
     * 设置提示文字
     */
    public void setMsg(String str) {
        txt.setText(str);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        txt.setTextColor(color);
    }

    //显示的时候重置
    @Override
    public void show() {
        // The animation is reloaded after super.show() so that each showing starts it from the
        // beginning.
        super.show();
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_dialog_anim);
        //使用ImageView显示动画
        img.setAnimation(animation);
    }

    /**
     * 设置提示文字
     */
    public void setMsg(int resId) {
        // Overload for a string resource id; the string is resolved by TextView.setText.
        txt.setText(resId);
    }


}
