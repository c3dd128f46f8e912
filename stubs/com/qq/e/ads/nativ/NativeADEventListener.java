/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);
}
