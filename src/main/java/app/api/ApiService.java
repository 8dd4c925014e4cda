/*
 * Declares the Retrofit endpoints the app calls, and each one returns an RxJava Observable that
 * emits the parsed response. getPublicKey and checkServerSetting take the full address at call
 * time through @Url. Every other endpoint uses a relative path that is resolved against the
 * client's base URL. Endpoints under api/ send a token in the Authorization header. The message
 * endpoints take a prebuilt RequestBody and set the JSON content type in @Headers, so callers must
 * serialise the JSON themselves.
 */
package app.api;

import com.yz.szxt.model.BaseResult;
import com.yz.szxt.model.CheckBindStatusBean;
import com.yz.szxt.model.CheckBindStatusParams;
import com.yz.szxt.model.CheckServerSettingBean;
import com.yz.szxt.model.CheckServerSettingParams;
import com.yz.szxt.model.GetDepartAndUserDatasBean;
import com.yz.szxt.model.GetDepartAndUserDatasParams;
import com.yz.szxt.model.GetMessageInfoBean;
import com.yz.szxt.model.GetModulesBean;
import com.yz.szxt.model.GetModulesUnReadCountItemBean;
import com.yz.szxt.model.MessageListBean;
import com.yz.szxt.model.PublicKeyBean;
import com.yz.szxt.model.QueryByUser;
import com.yz.szxt.model.UploadWebFileBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The observers in this package cast each emitted object back to one of these return types.
 * Changing a return type here therefore needs a matching change in the observer that casts it, for
 * example BaseResult<GetModulesBean> in ModulesCallback.
 */
public interface ApiService {

    //获取应用公钥
    @POST
    Observable<List<PublicKeyBean>> getPublicKey(@Url String url);

    //检查服务器设置
    @POST
    Observable<CheckServerSettingBean> checkServerSetting(@Url String url, @Body CheckServerSettingParams params);

    //检查绑定状态
    @POST("OASoft/accountsPolicy/getAccPolicyInfo")
    Observable<CheckBindStatusBean> checkBindStatus(@Body CheckBindStatusParams params);

    //查询用户信息
    @POST("api/password/queryByUser")
    Observable<QueryByUser> queryByUser(@Header("Authorization") String token);

    //获取部门和用户列表
    @POST("api/UserSelect/GetDepartAndUserDatas")
    Observable<GetDepartAndUserDatasBean> getDepartAndUserDatas(@Header("Authorization") String token, @Body GetDepartAndUserDatasParams params);

    //获取工作模块（工作页面列表）
    @POST("api/login/getWorkModules")
    Observable<BaseResult<GetModulesBean>> getWorkModules(@Header("Authorization") String token);

    //获取我的模块（我的页面列表）
    @POST("api/login/getMyModules")
    Observable<BaseResult<GetModulesBean>> getMyModules(@Header("Authorization") String token);

    //获取未读信息数量
    @POST("api/login/getUnReadCount")
    Observable<BaseResult<List<GetModulesUnReadCountItemBean>>> getUnReadCount(@Header("Authorization") String token);

    // 获取消息列表
    @Headers("Content-Type: application/json")
    @POST("OASoft/Mess/GetMessList")
    Observable<BaseResult<List<MessageListBean>>> getMessageList(@Body RequestBody body);

    //获取消息详情
    @Headers("Content-Type: application/json")
    @POST("api/NetCall/GetPhoneMsgUrl")
    Observable<GetMessageInfoBean> getPhoneMsgUrl(@Header("Authorization") String token, @Body RequestBody body);

    //更新消息状态
    @Headers("Content-Type: application/json")
    @POST("OASoft/Mess/UpdateMsgInfo")
    Observable<BaseResult<String>> updateMsgInfo(@Body RequestBody body);

    //获取版本信息
    @POST("OASoft/login/getVersion")
    Observable<UploadWebFileBean> getVersion(@Query("version") String version);
}
