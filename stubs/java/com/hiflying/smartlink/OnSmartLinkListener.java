// Stand-in for Hi-Flying SmartLink's OnSmartLinkListener (no module on the network here).
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
