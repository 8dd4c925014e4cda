/*
 * Carries one publicKey string, read through its getter.
 */
package com.yz.szxt.model;

import java.io.Serializable;

public class PublicKeyBean implements Serializable {
    public String publicKey;

    public String getPublicKey() {
        return publicKey;
    }
}
