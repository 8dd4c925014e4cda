/*
 * Shows an update prompt at the bottom of the screen that compares the locally cached web version
 * with the version in the given update info and states the download size. Confirming passes the
 * same update info to the listener and dismisses, while cancelling only dismisses. The window
 * spans the full width, uses the update_dialog_anim window animations and is not cancelable by
 * back press.
 */
package ui.dialog;

import lib.cache.CacheManager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yz.szxt.R;
import com.yz.szxt.model.UploadWebFileBean;

public class UpdateDialog extends Dialog {
    /** 版本升级信息 */
    public TextView versionText;
    public TextView sizeText;
    public UpdateListener updateListener;
    public UploadWebFileBean updateInfo;

    public UpdateDialog(Activity activity, UploadWebFileBean updateInfo, UpdateListener updateListener) {
        super(activity, R.style.update_dialog);
        this.updateInfo = updateInfo;
        this.updateListener = updateListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_dlg_update);
        versionText = findViewById(R.id.version);
        sizeText = findViewById(R.id.size);

        // The current version is read from the cache under webVersionCode with an empty default.
        // Missing fields of updateInfo become empty strings. With a cached 1.5 and version 2.0,
        // the first line shows V1.5 upgraded to V2.0.
        String webVersionCode = CacheManager.get("webVersionCode", "");
        String newVersionCode = "";
        if(updateInfo != null && !TextUtils.isEmpty(updateInfo.getVersion())) {
            newVersionCode = updateInfo.getVersion();
        }
        String size = "";
        if(updateInfo != null && !TextUtils.isEmpty(updateInfo.getFileSize())) {
            size = updateInfo.getFileSize();
        }
        versionText.setText("当前版本：V" + webVersionCode + "升级至V" + newVersionCode);
        // The size is shown as given with an M suffix, so 12 becomes 12M.
        sizeText.setText("此功能需下载插件 才能使用，是否下载（" + size + "M）?");

        findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            if (updateListener != null) {
                // updateInfo is passed on unchanged, even when it is null.
                updateListener.onConfirm(updateInfo);
            }
            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.update_dialog_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(false);

    }

    public interface UpdateListener{
        void onConfirm(UploadWebFileBean updateInfo);
    }
}
