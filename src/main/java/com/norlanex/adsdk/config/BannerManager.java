/*
 * Manager whose kind "banner" names the ad in showAd's log line.
 */
package com.norlanex.adsdk.config;

public class BannerManager extends BaseAdManager {

    public BannerManager() {
        super("banner");
    }
}
