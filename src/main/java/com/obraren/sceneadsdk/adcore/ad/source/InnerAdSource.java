/*
 * Keeps AdSource's init, so it becomes ready on its first init. Its type comes from StringDecoder.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import strings.decode.util.StringDecoder;

/**
 * The SDK's own ads, which need no platform SDK.
 */
public class InnerAdSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }
}
