/*
 * Runs the login and data flow as static calls. fetchPublicKey gets the server's RSA key.
 * encryptPassword and buildLoginParams wrap a password with such a key. getToken posts the account
 * and the password, encrypted with the key stored under publicKey in CacheManager, then saves the
 * token through the data helper. The no-argument getToken builds the Authorization value that
 * fetchUserInfo sends, so a token has to be saved before user info is requested. Every failure is
 * reported through a notifyResult overload, and each overload does nothing when its listener is
 * null.
 */
package common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.ApiSerivceCheckBindStatusListener;
import com.yz.szxt.listener.ApiSerivceCheckServerSettingListener;
import com.yz.szxt.listener.ApiSerivceDownLoadWebFileListener;
import com.yz.szxt.listener.ApiSerivceFindPublicKeyListener;
import com.yz.szxt.listener.ApiSerivceGetDepartAndUserDatasListener;
import com.yz.szxt.listener.ApiSerivceGetMessListListener;
import com.yz.szxt.listener.ApiSerivceGetModulesUnReadCountListener;
import com.yz.szxt.listener.ApiSerivceGetMsgInfoListener;
import com.yz.szxt.listener.ApiSerivceGetTokenListener;
import com.yz.szxt.listener.ApiSerivceGetUserInfoListener;
import com.yz.szxt.listener.ApiSerivceUpdateMsgInfoListener;
import com.yz.szxt.model.CheckServerSettingParams;
import com.yz.szxt.model.ClientInfo;
import com.yz.szxt.model.DepartmentBean;
import com.yz.szxt.model.GetMessageInfoBean;
import com.yz.szxt.model.GetModulesUnReadCountItemBean;
import com.yz.szxt.model.GetTokenBean;
import com.yz.szxt.model.MessageListBean;
import com.yz.szxt.model.QueryByUser;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import app.api.ApiService;
import app.api.ApiServiceObservableFactory;
import app.api.HttpInterceptor;
import app.api.PublicKeyCallback;
import app.api.UserInfoCallback;
import app.common.RetrofitClient;
import io.reactivex.schedulers.Schedulers;
import lib.cache.CacheManager;
import lib.pinyin.model.PinyinSearchUnit;
import lib.pinyin.util.PinyinUtils;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's network helpers: the public key, the login parameters and token, the user info,
 * downloads, and handing each result to its listener.
 */
public class FileDownloader {

    /**
     * Fetches the server's public key from baseUrl (the stored one or one being checked); with
     * saveKey the key is stored as the app's public key.
     */
    public static void fetchPublicKey(String baseUrl, boolean saveKey, ApiSerivceFindPublicKeyListener listener) {
        try {
            // A new Retrofit is built for the baseUrl given instead of using the shared
            // RetrofitClient, so the request goes to that address even when it is not the stored
            // server. Retrofit's baseUrl throws IllegalArgumentException unless the URL ends in a
            // slash, and that exception lands in the catch below. Subscription and observation
            // both use the io scheduler, so PublicKeyCallback runs off the main thread.
            new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient.Builder().addInterceptor(new HttpInterceptor()).connectTimeout(15, TimeUnit.SECONDS).build())
                    .baseUrl(baseUrl).build()
                    .create(ApiService.class)
                    .getPublicKey(baseUrl + "OASoft/login/getPublicKey")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new PublicKeyCallback(listener, saveKey));
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failure while building or subscribing ends up here; errors from the request
            // itself reach the subscriber later. The key passed on is empty.
            notifyResult(-1, "获取公钥失败", "", listener);
        }
    }

    /**
     * The password encrypted with the server's RSA public key (Base64 of the X.509 key), as Base64.
     */
    public static String encryptPassword(String password, String publicKey) throws Exception {
        // The key string must be Base64 of an X.509 SubjectPublicKeyInfo. A malformed string or
        // key throws, and the exception goes to the caller.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        // PKCS#1 v1.5 padding is randomised, so the same password encrypts differently on each
        // call. The padding also limits the plaintext to the key size minus 11 bytes, for example
        // 245 bytes with a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the result on one line with no inserted newlines, so it can go straight
        // into a form field or JSON value.
        return Base64.encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Combines the account, the password encrypted with publicKey, and a ClientInfo made of the
     * version name, the version code and the platform tag android. Any encryption failure is
     * thrown to the caller.
     */
    public static CheckServerSettingParams buildLoginParams(String account, String password, String publicKey) throws Exception {
        Context context = MyApplication.instance;
        // The version code is read directly, so a failed package lookup throws here. The name
        // instead comes from getVersionName, which falls back to an empty string.
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        return new CheckServerSettingParams(account, encryptPassword(password, publicKey), new ClientInfo(getVersionName(context), versionCode, "android"));
    }

    /**
     * Returns the app's version name, or an empty string when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Letters, digits, spaces, dots, dashes and underscores of a device name; others are dropped.
     */
    public static String sanitizeDeviceName(String name) {
        // Null gives an empty string. The allowed characters are ASCII only, so letters from other
        // scripts are dropped as well. For example, "My Phone (2)" becomes "My Phone 2". Trimming
        // happens after removal, so a name made only of removed characters and spaces ends up
        // empty.
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9 ._-]", "").trim();
    }

    /**
     * Asks the stored server for a token with the account and the encrypted password, and stores it
     * with the login info. Blocks: call it off the main thread.
     */
    public static void getToken(String account, String password, ApiSerivceGetTokenListener listener) {
        try {
            // Both the server address and the public key are read from CacheManager, so they must
            // have been stored before this runs.
            String baseUrl = CacheManager.get("baseUrl", "");
            // The form is an OAuth 2.0 password grant: grant_type, username and the encrypted
            // password. An encryption failure while building it goes to the catch and is reported
            // as -1.
            FormBody body = new FormBody.Builder()
                    .add("grant_type", "password")
                    .add("username", account)
                    .add("password", encryptPassword(password, CacheManager.get("publicKey", "")))
                    .build();
            // A new client is built for each call, with the same interceptor and 15-second connect
            // timeout as fetchPublicKey.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpInterceptor()).connectTimeout(15, TimeUnit.SECONDS).build();
            // execute() blocks until the response arrives, which is why this must run off the main
            // thread. try-with-resources closes the response on every path, including the early
            // return below.
            try (Response response = client.newCall(new Request.Builder().url(baseUrl + "token").post(body).build()).execute()) {
                // The body is read even for an error status, so the server's text can feed the
                // failure message.
                String text = response.body() == null ? "" : response.body().string();
                // Only a successful status is parsed. A body that is not valid JSON throws into
                // the catch. An empty body parses to null, and a bean without access_token is also
                // treated as a failure.
                GetTokenBean bean = response.isSuccessful() ? new Gson().fromJson(text, GetTokenBean.class) : null;
                if (bean == null || TextUtils.isEmpty(bean.getAccess_token())) {
                    // This failure reports the HTTP status code rather than -1. The message comes
                    // from ExceptionHandle.bodyMessage, given the body text and a fallback.
                    notifyResult(response.code(), ExceptionHandle.bodyMessage(text, "获取token失败"), listener);
                    return;
                }
                // The token is saved before the listener hears 0, so the listener can go straight
                // on to requests that use getToken().
                MyApplication.instance.getDataHelper().saveToken(bean, account, password);
                notifyResult(0, "获取token成功", listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Encryption, network and parse exceptions all end here with code -1.
            notifyResult(-1, "获取token失败", listener);
        }
    }

    /**
     * The Authorization header value of the stored token.
     */
    public static String getToken() {
        // The prefix is always added, so a stored token abc gives "Bearer abc".
        return "Bearer " + MyApplication.instance.getDataHelper().getAccessToken();
    }

    /**
     * Fetches the logged-in user's info; UserInfoCallback stores it as queryByUser.
     */
    public static void fetchUserInfo(ApiSerivceGetUserInfoListener listener) {
        try {
            // The shared RetrofitClient is used here, so the request goes to whatever base URL
            // that client was built with. The result is observed on an io thread, not the main
            // thread.
            RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                    .queryByUser(getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new UserInfoCallback(listener));
        } catch (Exception e) {
            e.printStackTrace();
            // On this failure the listener receives a null user.
            notifyResult(-1, "获取用户信息失败", null, listener);
        }
    }

    /**
     * Downloads url to filePath; the listener gets the running call, the percent and the result.
     */
    public static Call download(String url, String filePath, ApiSerivceDownLoadWebFileListener listener) {
        try {
            // The factory holds the listener and reports to it. The returned OkHttp Call can be
            // cancelled by the caller.
            return new ApiServiceObservableFactory(listener).download(url, filePath);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // A failure to start is reported only as status -1, and null is returned instead
                // of a Call, so callers must check the result for null.
                listener.onDownStatus(-1, "下载失败");
            }
            return null;
        }
    }

    /**
     * Whether the unit's text holds keyword as characters, full pinyin or initials.
     */
    public static boolean matchPinyin(PinyinSearchUnit unit, String keyword) {
        return PinyinUtils.match(unit, keyword);
    }

    /**
     * There is one overload per listener type, so callers can report a result without a null
     * check. A null listener makes every overload a no-op.
     */
    public static void notifyResult(int code, String message, ApiSerivceCheckBindStatusListener listener) {
        if (listener != null) {
            listener.onResult(code, message);
        }
    }

    public static void notifyResult(int code, String message, ApiSerivceCheckServerSettingListener listener) {
        if (listener != null) {
            listener.onResult(code, message);
        }
    }

    public static void notifyResult(int code, String message, ApiSerivceGetTokenListener listener) {
        if (listener != null) {
            listener.onResult(code, message);
        }
    }

    public static void notifyResult(int code, String message, ApiSerivceUpdateMsgInfoListener listener) {
        if (listener != null) {
            listener.onResult(code, message);
        }
    }

    public static void notifyResult(int code, String message, String publicKey, ApiSerivceFindPublicKeyListener listener) {
        if (listener != null) {
            listener.onResult(code, message, publicKey);
        }
    }

    public static void notifyResult(int code, String message, QueryByUser user, ApiSerivceGetUserInfoListener listener) {
        if (listener != null) {
            listener.onResult(code, message, user);
        }
    }

    /**
     * A failure comes with an empty list, never null: the messages tab reads its size.
     */
    public static void notifyResult(int code, String message, List<MessageListBean> list, ApiSerivceGetMessListListener listener) {
        if (listener != null) {
            // A non-null list is handed on as it is, so the listener and the caller share the same
            // list object.
            listener.onResult(code, message, list != null ? list : new ArrayList<>());
        }
    }

    public static void notifyResult(int code, String message, GetMessageInfoBean bean, ApiSerivceGetMsgInfoListener listener) {
        if (listener != null) {
            listener.onResult(code, message, bean);
        }
    }

    /**
     * Unlike the message-list overload, a null list is passed through as null.
     */
    public static void notifyResult(int code, String message, List<GetModulesUnReadCountItemBean> list, ApiSerivceGetModulesUnReadCountListener listener) {
        if (listener != null) {
            listener.onResult(code, message, list);
        }
    }

    public static void notifyResult(int code, String message, List<UserBean> users, List<DepartmentBean> departments, ApiSerivceGetDepartAndUserDatasListener listener) {
        if (listener != null) {
            listener.onResult(code, message, users, departments);
        }
    }
}
