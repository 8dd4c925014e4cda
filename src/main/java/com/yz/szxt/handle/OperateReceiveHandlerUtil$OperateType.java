package com.yz.szxt.handle;

/**
 * Reordering these constants changes the ordinal() value each one returns.
 */
public enum OperateReceiveHandlerUtil$OperateType {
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
