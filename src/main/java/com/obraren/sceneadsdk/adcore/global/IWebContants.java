package com.obraren.sceneadsdk.adcore.global;

import text.decoder.core.StringDecoder;

public interface IWebContants {

    interface URL {
        String SIGN_FULI = StringDecoder.decode("");

    }

}
