/*
 * Drives app start-up under Robolectric by building the splash screen and advancing the main
 * looper's clock in steps, showing that it hands off to the login screen only once a second has
 * passed. It also checks that the login screen shows the agreement dialog until the agreementAgree
 * flag is stored in CacheManager.
 */
package com.yz.szxt;

import android.app.Dialog;
import android.content.Intent;

import com.yz.szxt.activity.LoginActivity;
import com.yz.szxt.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import lib.cache.CacheManager;
import ui.dialog.AgreementDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 900 ms the delay has not yet run, so nothing has been started; the next 200 ms
        // carries the clock past one second, and that is when the splash must start login and
        // finish.
        ShadowLooper.idleMainLooper(900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The started intent is replayed into a real LoginActivity so that its layout is inflated
        // and the input and submit views can be found.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.ev_username));
        assertNotNull(login.findViewById(R.id.tv_login_submit));
    }

    @Test
    public void agreementDialogOnlyUntilAgreed() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof AgreementDialog && first.isShowing());
        first.dismiss();

        // The flag must be stored before the second LoginActivity is built, and ShadowDialog.reset
        // drops the first dialog so that getLatestDialog can return null.
        CacheManager.put("agreementAgree", true);
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
