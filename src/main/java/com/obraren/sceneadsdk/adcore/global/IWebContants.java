/*
 * Groups URL constants, decoding each value when the interface loads.
 */
package com.obraren.sceneadsdk.adcore.global;

import strings.decode.util.StringDecoder;

public interface IWebContants {

    interface URL {
        String SIGN_FULI = StringDecoder.decode("");

    }

}
