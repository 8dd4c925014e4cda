/*
 * Stand-in for BDAbstractLocationListener of the Baidu location SDK (com.baidu.location); a
 * small working replacement, not the SDK.
 */
package com.baidu.location;

/** Receives fixes from a LocationClient, on the main thread. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
