/*
 * Shows the splash layout for one second, then opens LoginActivity and finishes, so Back cannot
 * return to the splash. The delayed start is posted on splashHandler in initListeners. onDestroy
 * removes every pending callback, so leaving the splash early means the login screen is never
 * opened.
 */
package com.yz.szxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.yz.szxt.R;

/**
 * 闪屏界面
 */
public class SplashActivity extends BaseActivity
{
    public Handler splashHandler = new Handler();

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_splash;
    }

    @Override
    public void initBeforeView()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {

    }

    @Override
    public void onDestroy()
    {
        // 清除所有消息
        splashHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListeners()
    {
        // 一秒钟后进入登录界面
        splashHandler.postDelayed(() -> {
            // 启动Login
            Intent intent = new Intent();

            intent.setClass(SplashActivity.this,LoginActivity.class);
            startActivity(intent);
            finish();
        },1000);
    }

    @Override
    public boolean isTranslucentStatus()
    {
        return true;
    }

    @Override
    public boolean isStatusBarTinted()
    {
        return false;
    }

}
