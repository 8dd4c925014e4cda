/*
 * Only a holder for the OperateType enum of operation kinds.
 */
package com.yz.szxt.handle;

public class OperateReceiveHandlerUtil {

    /**
     * Reordering these constants changes the ordinal() value each one returns.
     */
    public enum OperateType {
        REGIST,
        /**
         * 反注册
         */
        UNREGIST,
        /**
         * 通知
         */
        NOTIFY
    }
}
