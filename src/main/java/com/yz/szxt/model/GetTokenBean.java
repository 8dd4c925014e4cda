/*
 * Token response fields; expires_in is a long, and only access_token has a getter.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class GetTokenBean implements Serializable {
    public String access_token;
    public String token_type;
    public long expires_in;

    public String getAccess_token() {
        return access_token;
    }
}
