/*
 * Builds a Chinese permission prompt from an action phrase and permission names. Each recognized
 * permission maps to a fixed description and unrecognized ones are dropped. The descriptions are
 * joined with 、 and placed between 要允许 plus the action and 吗？.
 */
package app.util;

import android.Manifest;
import android.text.TextUtils;

public class PermissionText {

    public static String buildPermissionMessage(String action, String... permissions) {
        StringBuffer permissionStr=new StringBuffer();
        // A null element throws NullPointerException at equals.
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
                // Unknown permissions get empty text, which the check below skips.
                currentText="";
            }
            if (!TextUtils.isEmpty(currentText)){
                permissionStr.append(currentText).append("、");
            }
        }
        if (!TextUtils.isEmpty(permissionStr.toString())) {
            // Drops the trailing one-character separator. Example: action 使用 with CAMERA and
            // SEND_SMS gives 要允许使用拍摄照片或录制视频、发送短信吗？, and with no recognized permission it gives
            // 要允许使用吗？.
            permissionStr.deleteCharAt(permissionStr.length() - 1);
        }
        return new StringBuilder("要允许").append(action)
                .append(permissionStr.toString())
                .append("吗？").toString();
    }
}
