/*
 * Supports a WebView that loads a local web bundle and talks to its pages through custom-scheme
 * URLs and injected JavaScript. Incoming "jhoabrowser" URLs are split into a host plus decoded
 * args and tag, and the args JSON is unwrapped to its businessJson payload and read into a typed
 * request bean. Results go back as JavaScript calls on window functions, with JSON payloads
 * inserted raw and tags or text escaped through Gson. Relative page paths resolve against the
 * bundle root from getLocalWebUrl, which reads and may clear the cached "loadWebViewFilePath". The
 * class holds no fields, so the shared state lives in CacheManager.
 */
package app.common;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import lib.cache.CacheManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.AudioFunctionBean;
import com.yz.szxt.model.BaseFunctionBean;
import com.yz.szxt.model.DownLoadFileFunctionBean;
import com.yz.szxt.model.GetTokenBean;
import com.yz.szxt.model.LocationFunctionBean;
import com.yz.szxt.model.ResultJsBean;
import com.yz.szxt.model.SelectImgFunctionBean;
import com.yz.szxt.model.ShowImageFunctionBean;
import com.yz.szxt.model.UploadFileBean;
import com.yz.szxt.model.UploadFileFunctionBean;
import com.yz.szxt.model.UploadWebFileBean;
import com.yz.szxt.util.StringUtil;

import app.util.CodecUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless helper: each method builds what it needs, including a new Gson per call, so one
 * instance or many behave the same.
 */
public class WebViewJsHelper {

    public  String getWebFileVersion() {
        // The downloaded bundle only counts if this cached path still exists on disk.
        String loadWebViewFilePath = CacheManager.get("loadWebViewFilePath", ""); //本地文件存在路径
        boolean isExistFile = false;
        if (!TextUtils.isEmpty(loadWebViewFilePath)) {
            File file = new File(loadWebViewFilePath);
            isExistFile = file.exists();
        }
        UploadWebFileBean uploadWebFileBean = CacheManager.get("UploadWebFileBean", null);
        String version = "1.0.0";
        // Falls back to "1.0.0" when the bundle file is gone, no upload bean is cached, or its
        // version is empty, so a stale cached version is never reported for the built-in assets.
        if (isExistFile && uploadWebFileBean != null && !TextUtils.isEmpty(uploadWebFileBean.getVersion())) {
            version = uploadWebFileBean.getVersion();
        }
        return version;
    }

    /**
     * Returns a map only for the three native schemes: "jhoabrowser" gives "host" plus any "args"
     * and "tag", while "tel" and "smsto" put the whole URL under the scheme name. Other schemes, a
     * missing host or a parse exception give null.
     */
    public  Map<String, String> parseSchemeUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                if (TextUtils.equals(uri.getScheme(), "jhoabrowser")) {
                    String host = uri.getHost();
                    // A jhoabrowser URL without a host names no action, so it is rejected outright
                    // rather than returned as an empty map.
                    if (TextUtils.isEmpty(host)) {
                        return null;
                    } else {
                        Map<String, String> requestParameters = new HashMap<>();
                        requestParameters.put("host", host);
                        Map<String, String> map = parseArgsAndTag(uri.getQuery());
                        if (map != null && !map.isEmpty()) {
                            requestParameters.putAll(map);
                        }
                        return requestParameters;
                    }
                } else if (TextUtils.equals(uri.getScheme(), "tel")) {
                    Map<String, String> requestParameters = new HashMap<>();
                    requestParameters.put("tel", url);
                    return requestParameters;
                } else if (TextUtils.equals(uri.getScheme(), "smsto")) {
                    Map<String, String> requestParameters = new HashMap<>();
                    requestParameters.put("smsto", url);
                    return requestParameters;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The office server's base URL as the server setting stored it.
     */
    public String getServerUrl() {
        // Empty string when no base URL has been cached.
        return CacheManager.get("baseUrl", "");
    }

    /**
     * The size of the app's cache and download folders, e.g. "1.5MB".
     */
    public String getCacheSize() {
        // Sums the internal cache dir and the external download dir; a folder that doesn't exist
        // adds 0.
        long size = folderSize(MyApplication.instance.getCacheDir()) + folderSize(new File(getDownloadDir()));
        // Locale.US keeps the decimal point a dot on every device; for example 1572864 bytes is
        // 1572864 / 1024 / 1024 = 1.5, giving "1.5MB".
        return String.format(java.util.Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    /**
     * Recursive byte count: a file returns its length, a folder the sum of its children, and a
     * null or missing path 0.
     */
    public long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the folder can't be listed, and that folder then counts as
        // 0.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Both this and getDownloadDir sit under the app-specific external files folder.
     */
    public  String getMeetingDir() {
        return MyApplication.instance.getExternalFilesDir(null).getAbsolutePath() + "/meeting";
    }

    public  String getDownloadDir() {
        return MyApplication.instance.getExternalFilesDir(null).getAbsolutePath() + "/download";
    }

    public  String getFilesDirPath() {
        try {
            // The canonical path resolves links; if that throws, the absolute path of the same
            // folder is returned instead.
            return MyApplication.instance.getFilesDir().getCanonicalPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MyApplication.instance.getFilesDir().getAbsolutePath();
    }

    /**
     * Expects localWebUrl to end with "/", as getLocalWebUrl's results do when used elsewhere in
     * this class.
     */
    public  String buildErrorPageUrl(String localWebUrl) {
        return localWebUrl + "OAPlus/error.html";
    }

    public  String getLocalWebUrl() {
        String loadWebViewFilePath = CacheManager.get("loadWebViewFilePath", ""); //本地文件存在路径
        if (!TextUtils.isEmpty(loadWebViewFilePath)) {
            File file = new File(loadWebViewFilePath);
            if (file.exists()) {
                return new StringBuilder().append("file://").append(loadWebViewFilePath).toString();
            } else {
                // Clears a stale path so later reads, such as getWebFileVersion, also stop
                // treating the missing bundle as present.
                CacheManager.put("loadWebViewFilePath", "");
            }
        }
       return  new StringBuilder().append("file://").append(new StringBuilder().append("/android_asset").append("/www/").toString()).toString();
    }

    public  String buildWwwUrl(String root) {
        return root + "/www/";
    }

    /**
     * Every parse*Bean method follows the same pattern: unwrap the businessJson, read it with Gson
     * into the target bean, and return null on an empty payload or any exception.
     */
    public  SelectImgFunctionBean parseSelectImgBean(String requestJson, String tag) {
        try {
            String businessJson = extractBusinessJson(requestJson, tag);
            if (TextUtils.isEmpty(businessJson)) {
                return null;
            }
            SelectImgFunctionBean selectImgFunctionBean = new Gson().fromJson(businessJson, SelectImgFunctionBean.class);
            if (selectImgFunctionBean != null) {
                // The tag is stored on the bean so the later result callback can be routed to the
                // page request that asked for it.
                selectImgFunctionBean.setTag(tag);
                return selectImgFunctionBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  ShowImageFunctionBean parseShowImageBean(String requestJson, String tag) {
        try {
            String businessJson = extractBusinessJson(requestJson, tag);
            if (TextUtils.isEmpty(businessJson)) {
                return null;
            }
            ShowImageFunctionBean showImageFunctionBean = new Gson().fromJson(businessJson, ShowImageFunctionBean.class);
            // picUrlList is split into a list for multi-image display; the list is only set when
            // the split gives at least one entry, and the bean is returned either way.
            if (showImageFunctionBean != null && !TextUtils.isEmpty(showImageFunctionBean.getPicUrlList())) {
                ArrayList<String> list = StringUtil.splitToList(showImageFunctionBean.getPicUrlList()); // 显示多图
                if (!list.isEmpty()) {
                    showImageFunctionBean.setList(list);
                }
                return showImageFunctionBean;
            }
            return showImageFunctionBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  UploadFileFunctionBean parseUploadFileBean(String requestJson, String tag) {
        try {
            String businessJson = extractBusinessJson(requestJson, tag);
            if (TextUtils.isEmpty(businessJson)) {
                return null;
            }
            UploadFileFunctionBean uploadFileFunctionBean = new Gson().fromJson(businessJson, UploadFileFunctionBean.class);
            if (uploadFileFunctionBean != null) {
                uploadFileFunctionBean.setTag(tag);
                return uploadFileFunctionBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recognises the same three schemes that parseSchemeUrl handles, though a true result doesn't
     * promise a non-null map there, since an empty jhoabrowser host is still rejected.
     */
    public  boolean isNativeScheme(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                if (TextUtils.equals(uri.getScheme(), "jhoabrowser") || TextUtils.equals(uri.getScheme(), "tel") || TextUtils.equals(uri.getScheme(), "smsto")) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the request as a BaseFunctionBean and returns its businessJson field as a String
     * through fastjson. The tag must be non-empty but is not otherwise used; any parse error,
     * including a null bean, ends in null.
     */
    public final String extractBusinessJson(String requestJson, String tag) {
        try {
            if (TextUtils.isEmpty(requestJson) || TextUtils.isEmpty(tag)) {
                return null;
            }
            Gson gson = new Gson();
            BaseFunctionBean baseFunctionBean = gson.fromJson(requestJson, BaseFunctionBean.class);
            return JSON.parseObject(baseFunctionBean.getBusinessJson(), String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  String buildSetLocationJs(String jsonTojs, String tag) {
        // The location JSON goes in as a raw JS value, so it must already be valid JSON; for
        // example "{\"x\":1}" with a null tag gives window.setLocationInfo({"x":1},null);
        return new StringBuilder().append("window.setLocationInfo(").append(jsonTojs).append(",").append(toJsValue(tag)).append(");").toString();
    }

    public  String getOAPlusZipPath() {
        // The bundle zip sits in the internal files folder under a fixed name.
        return new StringBuilder().append(getFilesDirPath()).append("/OAPlus.zip").toString();
    }

    /**
     * 解析获取定位结果
     */
    public  LocationFunctionBean parseLocationBean(String requestJson,  String tag) {
        try {
            String businessJson = extractBusinessJson(requestJson, tag);
            if (TextUtils.isEmpty(businessJson)) {
                return null;
            }
            LocationFunctionBean locationFunctionBean = new Gson().fromJson(businessJson, LocationFunctionBean.class);
            if (locationFunctionBean != null) {
                locationFunctionBean.setTag(tag);
                return locationFunctionBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拼接扫一扫结果链接
     */
    public  String buildScanCodeUrl(String url) {
        try {
            String scanningCodeUrl = "../login/scanCode.html".replace("../", getLocalWebUrl() + "OAPlus/view/");
            String access_token = "";
            GetTokenBean getTokenBean = CacheManager.get("getToken", null);
            if(getTokenBean!=null){
                access_token = getTokenBean.getAccess_token();
            }
            Uri uri = Uri.parse(scanningCodeUrl);
            Uri.Builder builder = uri.buildUpon();
            // appendQueryParameter encodes each value, so a scanned result holding "&" or "="
            // can't break the query.
            builder.appendQueryParameter("code", url);
            builder.appendQueryParameter("access_token", access_token);
            builder.appendQueryParameter("appType", "undefined");
            return builder.build().toString();
        }catch (Exception ex){
            ex.printStackTrace();
            return "";
        }

    }

    public  String buildUploadFilesJs(String json, String tag) {
        return new StringBuilder().append("window.uploadFilesInfoForJC(").append(json).append(",").append(toJsValue(tag)).append(");").toString();
    }

    public  String buildSetAudioJs(String jsonTojs, String tag) {
        return new StringBuilder().append("window.setAudioInfo(").append(jsonTojs).append(",").append(toJsValue(tag)).append(");").toString();
    }

    public  String buildSetCurrentVersionJs(String text) {
        // Unlike the tag, the version text always becomes a quoted JS string literal.
        return new StringBuilder().append("window.setCurrentLocalVersion(").append(toJsString(text)).append(");").toString();
    }

    public  String resolveViewUrl(String url) {
        try {
            // Only paths holding "../" are resolved, and every occurrence is replaced; for example
            // "../doc/a.html" becomes the local web root plus "OAPlus/view/doc/a.html". Any other
            // input returns "" rather than the original URL.
            if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("../")) { //相对路径
                url = url.replace("../", getLocalWebUrl() + "OAPlus/view/");
                return url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public  AudioFunctionBean parseAudioBean(String requestJson,String tag) {
        try {
            String businessJson = extractBusinessJson(requestJson, tag);
            if (TextUtils.isEmpty(businessJson)) {
                return null;
            }
            AudioFunctionBean audioFunctionBean = new Gson().fromJson(businessJson, AudioFunctionBean.class);
            if (audioFunctionBean != null) {
                audioFunctionBean.setTag(tag);
                return audioFunctionBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like isHttpUrl and containsAppKey, this is a case-insensitive substring test anywhere in the
     * URL, so "X.HTML?y=1" counts.
     */
    public  boolean isHtmlUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(".html")) //以HTML为一个完整的网页地址
            {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public  boolean isHttpUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && (url.toLowerCase().contains("http://") || url.toLowerCase().contains("https://"))) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public  String buildSetLocalImgJs(String jsonTojs, String tag) {
        return new StringBuilder().append("window.setLocalImgInfo(").append(jsonTojs).append(",").append(toJsValue(tag)).append(");").toString();
    }

    public  boolean containsAppKey(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("appkey-")) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 拼接扫一扫结果Js链接
     */
    public  String buildScanLocationJs(String url ) {
        return new StringBuilder().append("window.scanLocationHref(").append(toJsString(url)).append(");").toString();
    }

    public  Map<String, String> parseArgsAndTag(String queryUrl) {
        try {
            if (!TextUtils.isEmpty(queryUrl)) {
                // Only the first "args=" and first "tag=" are used, with each value running to the
                // character before the other key or to the end.
                int argsIndex = queryUrl.contains("args=") ? queryUrl.indexOf("args=") : -1;
                int tagIndex = queryUrl.contains("tag=") ? queryUrl.indexOf("tag=") : -1;
                String args = "";
                String tag = "";
                if (argsIndex >= 0 && tagIndex >= 0) {
                    if (argsIndex < tagIndex) {
                        // For "args=abc&tag=xyz", argsIndex is 0 and tagIndex is 9, so args is
                        // substring(5, 8) = "abc" and tag is substring(13) = "xyz"; the "- 1"
                        // drops the "&" between them.
                        args = queryUrl.substring(argsIndex + 5, tagIndex - 1);
                        tag = queryUrl.substring(tagIndex + 4);
                    } else {
                        tag = queryUrl.substring(tagIndex + 4, argsIndex - 1);
                        args = queryUrl.substring(argsIndex + 5);
                    }
                    // Both values must be present and non-empty before decoding; otherwise the
                    // method falls through to null.
                    if (!TextUtils.isEmpty(args) && !TextUtils.isEmpty(tag)) {
                        String jsonTemp = new String(CodecUtil.decode(args));
                        String tagTemp = new String(CodecUtil.decode(tag));
                        Map<String, String> map = new HashMap<>();
                        map.put("args", jsonTemp);
                        map.put("tag", tagTemp);
                        return map;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  DownLoadFileFunctionBean parseDownloadFileBean(String requestJson, String tag) {
        try {
            String businessJson = extractBusinessJson(requestJson, tag);
            if (TextUtils.isEmpty(businessJson)) {
                return null;
            }
            DownLoadFileFunctionBean downLoadFileFunctionBean = new Gson().fromJson(businessJson, DownLoadFileFunctionBean.class);
            if (downLoadFileFunctionBean != null) {
                downLoadFileFunctionBean.setTag(tag);
                return downLoadFileFunctionBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  String getFullTextSearchUrl() {
        try {
            // A fixed relative page with its query flags already encoded, resolved against the
            // bundle view folder in the same way as resolveViewUrl.
            return "../lucene/luceneList.html?title=%E5%85%A8%E6%96%87%E6%A3%80%E7%B4%A2&newpage=1&newWebView=1&hideShare=1".replace("../", getLocalWebUrl() + "OAPlus/view/");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public  String buildUploadResultJs(int tcode, UploadFileBean uploadFileBean, String tag) {
        try {
            List<UploadFileBean> businessJson = new ArrayList<>();
            // The single bean is wrapped in a list so businessJson is always a one-element JSON
            // array.
            businessJson.add(uploadFileBean);
            return buildResultJson(tcode,new Gson().toJson(businessJson), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public  String buildResultJson(int tcode, String businessJson, String tag) {
        try {
            ResultJsBean resultJsBean = new ResultJsBean();
            // The numeric code is sent as a string, and only 10000 selects the first message
            // suffix after the tag; any other code selects the second.
            resultJsBean.setCode("" + tcode);
            resultJsBean.setBusinessJson(businessJson);
            resultJsBean.setMessage(tcode == 10000 ? new StringBuilder().append(tag).append("获取成功").toString() : new StringBuilder().append(tag).append("获取失败").toString());
            return new Gson().toJson(resultJsBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public  String buildScanningInfoJs(String value, String scanCodeInfo, String tag) {
        // The scanned value is always quoted, while the scan info and tag go through toJsValue and
        // may be inserted as JSON.
        return new StringBuilder().append("window.ScanningInfo(").append(toJsString(value)).append(",").append(toJsValue(scanCodeInfo)).append(",").append(toJsValue(tag)).append(");").toString();
    }

    private String toJsString(String text) {
        // Gson produces a quoted, escaped JS string literal, so a"b becomes "a\"b". A null input
        // becomes the quoted text "null", not JS null.
        return new Gson().toJson(text == null ? "null" : text);
    }

    /**
     * Valid JSON is re-serialised and embedded as a JS value, while text Gson can't parse is sent
     * as a quoted string; a null input gives the bare null literal.
     */
    private String toJsValue(String raw) {
        if (raw == null) {
            return "null";
        }
        try {
            return new Gson().toJson(new JsonParser().parse(raw));
        } catch (JsonParseException e) {
            return new Gson().toJson(raw);
        }
    }

    public  void evaluateJs( WebView webView,String optionJs){
        try {
            LogHelper.logWithPrefix("WebViewManager---", "optionJs-" + optionJs);
            // The script's return value is ignored, and any exception from the call is printed
            // rather than thrown to the caller.
            webView.evaluateJavascript(optionJs, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
