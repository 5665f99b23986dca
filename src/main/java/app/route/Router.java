/*
 * Process-wide router, created lazily as a singleton, that builds primary routes from a tag
 * through the RouteFactory given to init. Tags travel in a Bundle under Route.KEY_TAG: makeBundle
 * writes them and readTag reads them back.
 */
package app.route;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class Router {

  public Context context;

  public RouteFactory factory;

  private static class SingletonHolder {
    public static Router INSTANCE = new Router();

    public static Router getInstance() {
      return INSTANCE;
    }
  }

  public static Router getInstance() {
    return SingletonHolder.getInstance();
  }

  /**
   * Must run before navigate, which otherwise dereferences a null factory and throws
   * NullPointerException.
   */
  public void init(Context context, RouteFactory factory) {
    this.context = context;
    this.factory = factory;
  }

  @Nullable
  public Route navigate(String tag) {
    Bundle bundle = makeBundle(tag);
    return factory.createPrimary(context, bundle);
  }

  @NonNull
  public RouteFactory getFactory() {
    return factory;
  }

  public static Bundle makeBundle(String tag) {
    Bundle bundle = new Bundle();
    bundle.putString(Route.KEY_TAG, tag);
    return bundle;
  }

  public static String readTag(Bundle bundle) {
    String tag;
    if (bundle != null) {
      tag = bundle.getString(Route.KEY_TAG);
    } else {
      tag = null;
    }
    // A null bundle, an absent key and an empty tag all come back as an empty string, never null.
    return TextUtils.isEmpty(tag) ? "" : tag;
  }
}
