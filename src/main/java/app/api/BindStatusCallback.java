/*
 * Turns the device-binding check response into a code and a message, then hands both with the
 * listener to FileDownloader.notifyResult. A network error passes through its own code and
 * message, and a null bean gives -1.
 */
package app.api;

import android.text.TextUtils;

import com.yz.szxt.listener.ApiSerivceCheckBindStatusListener;
import com.yz.szxt.model.CheckBindStatusBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import common.util.FileDownloader;

public final class BindStatusCallback extends BaseObserver {
    public final ApiSerivceCheckBindStatusListener listener;

    public BindStatusCallback(ApiSerivceCheckBindStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, this.listener);
    }

    @Override
    public void onNext(Object o) {
        CheckBindStatusBean checkBindStatusBean = (CheckBindStatusBean) o;
        if (checkBindStatusBean == null) {
            FileDownloader.notifyResult(-1, "验证设备失败", this.listener);
        } else {
            // The default failure text stays only when the server sent no message of its own.
            String str = "验证设备失败";
            if (!TextUtils.isEmpty(checkBindStatusBean.getMessage())) {
                str = checkBindStatusBean.getMessage();
            }
            // Success needs equipmentValidation "0", or equipmentValidation "1" together with
            // haveVerifiedEquipment "1". Anything else, such as "1" with "0" or a missing value,
            // reports -1 with the server's message.
            if (!TextUtils.equals(checkBindStatusBean.getEquipmentValidation(), "0") && (!TextUtils.equals(checkBindStatusBean.getEquipmentValidation(), "1") || !TextUtils.equals(checkBindStatusBean.getHaveVerifiedEquipment(), "1"))) {
                FileDownloader.notifyResult(-1, str, this.listener);
            } else {
                FileDownloader.notifyResult(0, "验证设备成功", this.listener);
            }
        }
    }
}
