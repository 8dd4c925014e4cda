package app.util;

import android.Manifest;
import android.text.TextUtils;

public class PermissionText {

    static {
        String[] storage={
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        String[] location={
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };

        String[] recordAudio={
                Manifest.permission.RECORD_AUDIO,
        };

        String[] readPhoneState={
                Manifest.permission.READ_PHONE_STATE,
        };

        String[] camera={
                Manifest.permission.CAMERA,
        };
    }

    public static String buildPermissionMessage(String action, String... permissions) {
        StringBuffer permissionStr=new StringBuffer();
        for (String s:permissions){
            String currentText;
            if (s.equals(Manifest.permission.RECORD_AUDIO)) {
                currentText="录制音频";
            }  else if (s.equals(Manifest.permission.CAMERA)) {
                currentText="拍摄照片或录制视频";
            }  else if (s.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                currentText="使用此设备的位置信息";
            }  else if (s.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                currentText="SD卡写入";
            } else if (s.equals(Manifest.permission.READ_PHONE_STATE)) {
                currentText="获取手机状态";
            } else if (s.equals(Manifest.permission.WRITE_CONTACTS)) {
                currentText="添加联系人";
            } else if (s.equals(Manifest.permission.READ_CONTACTS)) {
                currentText="读取联系人";
            } else if (s.equals(Manifest.permission.SEND_SMS)) {
                currentText="发送短信";
            } else {
                currentText="";
            }
            if (!TextUtils.isEmpty(currentText)){
                permissionStr.append(currentText).append("、");
            }
        }
        if (!TextUtils.isEmpty(permissionStr.toString())) {
            permissionStr.deleteCharAt(permissionStr.length() - 1);
        }
        return new StringBuilder("要允许").append(action)
                .append(permissionStr.toString())
                .append("吗？").toString();
    }
}
