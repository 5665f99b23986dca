package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's manager interface (closed ad SDK AAR, not served here). The app only
 * passes it around, so it has no members.
 */
public interface TTAdManager {
}
