/*
 * Wraps TTAdSdk setup and the loading of banner, interaction and reward-video ads. init runs
 * TTAdSdk.init once with the config from buildConfig and sets sInit, and get refuses to return the
 * ad manager until then. Each show method creates a fresh manager and binds it to the activity.
 * Banner and interaction ads are shown only when binding succeeds.
 */
package com.norlanex.adsdk.config;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.List;

public class TTAdManagerHolder {
  /**
   * Set only after TTAdSdk.init returns, so if init throws it stays false and a later init
   * retries.
   */
  private static boolean sInit;
  private static List<String> sShowInteractionList = new ArrayList<>();
  private static String sAppId = "YOUR_TT_APP_ID";
  private static String sAppName = "影集制作";

  /**
   * Throws RuntimeException if called before init.
   */
  public static TTAdManager get() {
    if (!sInit) {
      throw new RuntimeException("TTAdSdk is not init, please check.");
    }
    return TTAdSdk.getAdManager();
  }

  public static void init(Context context) {
    doInit(context);
  }

  private static void doInit(Context context) {
    if (!sInit) {
      TTAdSdk.init(context, buildConfig(context));
      sInit = true;
    }
  }

  private static TTAdConfig buildConfig(Context context) {
    return new TTAdConfig.Builder()
            //必須拉取改巨量id才能獲取廣告
            .appId(sAppId)
            .useTextureView(false) //使用TextureView控件播放視頻,默認为SurfaceView,當有SurfaceView冲突的场景，可以使用TextureView
            .appName(sAppName)
            .titleBarTheme(1)//落地頁主題
            .allowShowNotify(true) //是否允許sdk展示通知栏提示
            .allowShowPageWhenScreenLock(true) //是否在鎖屏場景支持展示广告落地頁
            .debug(false) //測試阶段打開，可以通過日志排查問題，上線时去除该调用
            .directDownloadNetworkType(4, 5, 3) //允許直接下載的網路狀态集合
            .supportMultiProcess(false)
            .needClearTaskReset()
            .build();
  }

  //封裝巨量的banner、插屏、視頻廣告加載方式
  public static void showBannerAd(Activity context) {
    BannerManager bannerManager = new BannerManager();
    if (bannerManager.bindContext(context)) {
      bannerManager.showAd(context);
    }
  }

  public static void showInteractionAd(Activity context) {
    InteractionManager interactionManager = new InteractionManager();
    if (interactionManager.bindContext(context)) {
      interactionManager.showAd(context);
    }
  }

  /**
   * Only calls bindContext, and no show call is made here.
   */
  public static void showRewardVideoAd(Activity context) {
    RewardVideoManager rewardVideoManager = new RewardVideoManager();
    rewardVideoManager.bindContext(context);
  }

  /**
   * Calls showAdWhileViewClick after binding without checking the bind result.
   */
  public static void showRewardVideoAdWhileClickView(Activity context, View view) {
    RewardVideoManager rewardVideoManager = new RewardVideoManager();
    rewardVideoManager.bindContext(context);
    rewardVideoManager.showAdWhileViewClick(context, view);
  }
}
