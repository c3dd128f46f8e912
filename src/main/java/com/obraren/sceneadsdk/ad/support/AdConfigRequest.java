/*
 * Plain request body whose two public fields are filled by the sender and sent as they stand.
 */
package com.obraren.sceneadsdk.ad.support;

import java.util.List;

/**
 * A CSJ bid sent to the SDK's server: the CSJ SDK's bidding token and the slots it asks for.
 */
public class AdConfigRequest {
    public String a;
    public List<String> b;
}
