package com.yz.szxt.listener;

import android.location.Location;

/**
 * 定位结果回调
 */
public interface RequestLocationListener {
    /**
     *
     * @param location 定位结果
     */
    void onResult(Location location);
}
