/*
 * Holds no data; the class type is its whole content.
 */
package com.lanvitor.fengche.lib.base.event;

public class RefreshEvent {
}
