/*
 * Integer codes for an app download's states: active, waiting, finished, deleted and failed. The
 * class holds only these constants.
 */
package com.norlanex.adsdk.service;

/**
 * 应用下载状态监听
 */
public class AppDownloadStatusListener {
    public static final int DOWNLOAD_STATUS_ACTIVE = 1;
    public static final int DOWNLOAD_STATUS_WATING = 2;
    public static final int DOWNLOAD_STATUS_FINISH = 3;
    public static final int DOWNLOAD_STATUS_DELETE = 4;
    public static final int DOWNLOAD_STATUS_FAILED = 5;
}
