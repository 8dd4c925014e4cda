/*
 * Keeps session data in CacheManager: the base URL, the token, saved credentials, a list of server
 * URLs that have been used, and a web version code. saveLoginInfo and saveToken both record
 * credentials and add the current URL to that list. removeServerUrl undoes this and resets the
 * base URL to the default when the removed URL was in use. getList and putList store a list as a
 * JSON array string, so it fits in the string cache.
 */
package app.common;

import android.text.TextUtils;

import lib.cache.CacheManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yz.szxt.model.GetTokenBean;
import com.yz.szxt.model.LoginUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SessionStore {

    public static final String BASE_URL = "baseUrl";
    public static final String GET_TOKEN = "getToken";
    public static final String LOGIN_USER_INFO = "loginUserInfo";

    public static final String CHECKED_SERVERURL="checkServerUrl";

    public static final String WEB_VERSION_CODE="webVersionCode";


    public SessionStore() {

    }

    /**
     * Leaves the token untouched; after reset the server list holds only the default base URL.
     */
    public void reset() {
        CacheManager.remove(BASE_URL);
        CacheManager.remove(LOGIN_USER_INFO);
        //清除已选择过的服务器地址信息
        CacheManager.remove(CHECKED_SERVERURL);
        CacheManager.put(BASE_URL, "http://server.example/app/");

        List<String> list = new ArrayList<>();
        // Reads back the value just written, so the list contains the default address.
        list.add(CacheManager.get(BASE_URL,""));
        putList(CHECKED_SERVERURL,list);
    }

    public void saveLoginInfo(String url,String userName,String password){
        CacheManager.put(BASE_URL, url);
        //缓存登录信息
        CacheManager.put(LOGIN_USER_INFO, new LoginUserInfoBean(url,userName,password));
        // The URL is added only once, so saving the same login twice keeps a single entry.
        List<String> list = getList(CHECKED_SERVERURL, new ArrayList<>(), String.class);
        if (!list.contains(url)) {
            list.add(url);
        }
        putList(CHECKED_SERVERURL, list);
    }

    /**
     * 保存token信息
     */
    public void saveToken(GetTokenBean info, String userName, String pwd) {
        CacheManager.put(SessionStore.GET_TOKEN, info);

        // Uses the base URL already cached, so the credentials are tied to whatever URL was set
        // earlier.
        String url = CacheManager.get(BASE_URL, "");
        //缓存登录信息
        CacheManager.put(LOGIN_USER_INFO, new LoginUserInfoBean(url, userName, pwd));

        List<String> list = getList(CHECKED_SERVERURL, new ArrayList<>(), String.class);
        if (!list.contains(url)) {
            list.add(url);
        }
        putList(CHECKED_SERVERURL, list);
    }

    public String getAccessToken() {
        String accessToken = "";
        try {
            // Any exception from the lookup or from the getter leaves the empty default.
            accessToken = CacheManager.get(GET_TOKEN, new GetTokenBean()).getAccess_token();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     * 删除urls中指定的一个URL
     */
    public void removeServerUrl(String url) {
        LoginUserInfoBean loginUserInfo = CacheManager.get(SessionStore.LOGIN_USER_INFO, null);
        // If the saved login uses this URL, the login is dropped and the base URL is reset to the
        // default. Otherwise the base URL is reset only when it equals the URL being removed.
        if (loginUserInfo != null && TextUtils.equals(loginUserInfo.getUrl(), url)) {
            CacheManager.remove(SessionStore.LOGIN_USER_INFO);
            CacheManager.put(SessionStore.BASE_URL, "http://server.example/app/");
        } else if (TextUtils.equals(url, CacheManager.get(SessionStore.BASE_URL, ""))) {
            CacheManager.put(SessionStore.BASE_URL, "http://server.example/app/");
        }
        //拿到之前检测数据
        List<String> list = getList(CHECKED_SERVERURL, new ArrayList<>(), String.class);
        if (list.contains(url)) {
            list.remove(url);
        }
        putList(CHECKED_SERVERURL, list);
    }

    public String  getWebVersionCode() {
        String vercode = CacheManager.get(WEB_VERSION_CODE, "");
        // A missing or empty value is replaced by 1.0.0 and written back, so later reads return
        // the stored value.
        if(TextUtils.isEmpty(vercode)){
            vercode= "1.0.0";
            CacheManager.put(WEB_VERSION_CODE, vercode);
        }
        return vercode;
    }

    /**
     * get list
     */
    public <V> List<V> getList(String key, List<V> defList, Class<V> cls) {

        List<V> value = new ArrayList<>();
        //获取key对应的缓存值
        String json = CacheManager.get(key, "");

        // Each element is decoded on its own with cls; for example, String and a cached ["a","b"]
        // give a new list of "a" and "b". An empty cache returns defList itself, not a copy.
        if (!TextUtils.isEmpty(json)) {
            //如果缓存不为空拿到对应的缓存数据
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray eventArray = parser.parse(json).getAsJsonArray();

            for (JsonElement event : eventArray) {
                V data = gson.fromJson(event, cls);
                value.add(data);
            }
            return value;
        } else {
            return defList;
        }
    }

    /**
     * put list
     */
    public <V> void putList(String key, List<V> list) {
        // A null or empty list stores the empty string, which getList reads as absent and answers
        // with its default.
        String literal = "";
        if (list != null && !list.isEmpty()) {
            //反射获取list集合中元素的类型名称
            String elementType = list.get(0).getClass().getSimpleName();
            JsonArray array = new JsonArray();
            try {
                switch (elementType) {
                    case "Boolean":
                        for (int i = 0; i < list.size(); i++) {
                            array.add((Boolean) list.get(i));
                        }
                        break;
                    case "Long":
                        for (int i = 0; i < list.size(); i++) {
                            array.add((Long) list.get(i));
                        }
                        break;
                    case "Float":
                        for (int i = 0; i < list.size(); i++) {
                            array.add((Float) list.get(i));
                        }
                        break;
                    case "String":
                        for (int i = 0; i < list.size(); i++) {
                            array.add((String) list.get(i));
                        }
                        break;
                    case "Integer":
                        for (int i = 0; i < list.size(); i++) {
                            array.add((Integer) list.get(i));
                        }
                        break;
                    // Any other type, such as a bean, is serialized into a JSON tree one element
                    // at a time.
                    default:
                        Gson gson = new Gson();
                        for (int i = 0; i < list.size(); i++) {
                            array.add(gson.toJsonTree(list.get(i)));
                        }

                }
                literal = array.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CacheManager.put(key, literal);
    }

}
