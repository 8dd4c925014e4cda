/*
 * Holds the single departId value given at construction.
 */
package com.yz.szxt.model;

public class GetDepartAndUserDatasParams {
    public String departId;

    public GetDepartAndUserDatasParams(String departId) {
        this.departId = departId;
    }
}
