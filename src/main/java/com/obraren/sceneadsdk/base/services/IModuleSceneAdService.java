/*
 * SceneAdServices implements it with the product id taken from AdConfig.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * The host's product, as the SDK's own modules ask for it.
 */
public interface IModuleSceneAdService {

    String getPrdId();
}
