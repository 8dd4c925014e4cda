/*
 * Brings the app to a signed-in state against the in-process office server for the Robolectric
 * tests. server() creates that server lazily. useServer stores it as the app's server and fetches
 * its public key. signIn builds on useServer to get a token and then user info. waitFor pumps the
 * main looper until a callback condition holds or ten seconds pass.
 */
package com.yz.szxt;

import com.yz.szxt.application.MyApplication;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.common.RetrofitClient;
import common.util.FileDownloader;
import lib.cache.CacheManager;
import officestub.OfficeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Shared by the job tests: the office server stand-in started once in-process on a free port,
 * waiting for the app's background work, and a server setting and login done through the app's
 * own calls.
 */
public final class AppTestSupport {

    public static OfficeServer server;

    /**
     * It is synchronized and null-checked, so every caller in the JVM gets the same server; port 0
     * lets the system choose the port.
     */
    public static synchronized OfficeServer server() {
        if (server == null) {
            server = OfficeServer.start(0);
        }
        return server;
    }

    /**
     * Runs the main looper until condition holds (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked after each looper pass, with a 20 ms sleep between passes so
        // background threads can post their callbacks.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling continues until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }

    /**
     * The server setting as ServerSettingActivity stores it: base URL, login info, public key.
     */
    public static void useServer(String account) {
        String baseUrl = server().getBaseUrl();
        MyApplication.instance.getDataHelper().saveLoginInfo(baseUrl, account, "123456");
        RetrofitClient.getInstance().initRetrofit(true);
        // Integer.MIN_VALUE means the callback has not run yet, because the callback code 0 means
        // success.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        FileDownloader.fetchPublicKey(baseUrl, true, (c, message, key) -> code.set(c));
        waitFor(() -> code.get() != Integer.MIN_VALUE);
        assertEquals(0, code.get());
    }

    /**
     * A login as the login chain does it: token, then user info (stored as queryByUser).
     */
    public static void signIn(String account) {
        useServer(account);
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        FileDownloader.getToken(account, "123456", (c, message) -> code.set(c));
        // This is checked straight after the call with no wait, so getToken's callback must
        // already have run by the time it returns.
        assertEquals(0, code.get());
        // Reset so the wait below only sees fetchUserInfo's callback.
        code.set(Integer.MIN_VALUE);
        FileDownloader.fetchUserInfo((c, message, user) -> code.set(c));
        waitFor(() -> code.get() != Integer.MIN_VALUE);
        assertEquals(0, code.get());
        CacheManager.put("agreementAgree", true);
    }
}
