/*
 * Event carrying a single ActiveInfo, set through the constructor.
 */
package com.lanvitor.apps.workbench.data.event;

import com.lanvitor.apps.workbench.data.bean.ActiveInfo;

public final class AddActEvent {
    public ActiveInfo activeInfo;

    public AddActEvent(ActiveInfo activeInfo) {
        this.activeInfo = activeInfo;
    }
}
