/*
 * Handles a module-list response the same way as ModulesCallback. The WebItemBean list goes to the
 * listener in a direct call, guarded against a null listener. A network error forwards its code
 * and message with a null list.
 */
package app.api;

import com.yz.szxt.listener.ApiSerivceGetModulesListener;
import com.yz.szxt.model.BaseResult;
import com.yz.szxt.model.GetModulesBean;
import com.yz.szxt.model.WebItemBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import java.util.List;

public final class ModulesListCallback extends BaseObserver {
    public final ApiSerivceGetModulesListener listener;

    public ModulesListCallback(ApiSerivceGetModulesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        if (listener != null) {
            listener.onResult(error.code, error.message, null);
        }
    }

    @Override
    public void onNext(Object o) {
        BaseResult<GetModulesBean> baseResult = (BaseResult<GetModulesBean>) o;
        // A null result, a code other than 200, null data or null moduleInfo gives -1 with a null
        // list. An empty but non-null list still counts as success and is reported with code 0.
        if (baseResult == null || baseResult.getCode() != 200 || baseResult.getData() == null || baseResult.getData().getModuleInfo() == null) {
            if (listener != null) {
                listener.onResult(-1, "获取列表失败", null);
                return;
            }
            return;
        }
        List<WebItemBean> list = baseResult.getData().getModuleInfo();
        if (listener != null) {
            listener.onResult(0, "获取列表成功", list);
        }
    }
}
