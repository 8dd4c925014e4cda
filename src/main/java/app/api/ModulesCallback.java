/*
 * Converts a module-list response into a direct listener call that carries the WebItemBean list,
 * without going through FileDownloader. Every call is skipped when the listener is null. A network
 * error forwards its code and message with a null list.
 */
package app.api;

import com.yz.szxt.listener.ApiSerivceGetModulesListener;
import com.yz.szxt.model.BaseResult;
import com.yz.szxt.model.GetModulesBean;
import com.yz.szxt.model.WebItemBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import java.util.List;

public final class ModulesCallback extends BaseObserver {
    public final ApiSerivceGetModulesListener listener;

    public ModulesCallback(ApiSerivceGetModulesListener listener) {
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
        // Any of four gaps gives -1 and a null list: a null result, a code other than 200, null
        // data or null moduleInfo. A passing result is reported as 0, so the server's 200 never
        // reaches the listener.
        if (baseResult == null || baseResult.getCode() != 200 || baseResult.getData()== null || baseResult.getData().getModuleInfo() == null) {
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
