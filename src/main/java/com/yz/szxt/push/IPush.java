/*
 * Declares the push operations: registering, pausing and resuming delivery, and binding a user
 * account.
 */
package com.yz.szxt.push;

public interface IPush {
    void registPush();

    void registPushAndUserInfo();

    void unRegistPush();

    void unRegistPushAndUserInfo();

    void pausePush();

    void resumePush();

    void setUserAccount(String account);

    void unsetUserAccount(String account);
}
