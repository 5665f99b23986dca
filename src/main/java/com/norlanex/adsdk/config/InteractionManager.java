/*
 * Manager whose kind "interaction" names the ad in showAd's log line.
 */
package com.norlanex.adsdk.config;

public class InteractionManager extends BaseAdManager {

    public InteractionManager() {
        super("interaction");
    }
}
