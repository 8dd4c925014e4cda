/*
 * Marker interface with no methods, so implementers take on no obligations.
 */
package com.yz.szxt.listener;

public interface WorkJSInterfaceListener {
}
