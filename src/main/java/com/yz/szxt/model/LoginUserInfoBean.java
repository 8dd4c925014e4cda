/*
 * Serializable record of a server URL, an account and its password, set once by the constructor
 * and read back through getters. The fields stay public, so any holder can also change them
 * afterwards.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * The server URL and the account that last logged in or passed the server check.
 */
public class LoginUserInfoBean implements Serializable {
    public String url;
    public String account;
    public String password;

    public LoginUserInfoBean(String url, String account, String password) {
        this.url = url;
        this.account = account;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
