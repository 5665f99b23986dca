/*
 * Builds Route objects in three variants, each from a Context and a Bundle of arguments.
 */
package app.route;

import android.content.Context;
import android.os.Bundle;

public interface RouteFactory {

  Route createPrimary(Context context, Bundle bundle);

  Route createSecondary(Context context, Bundle bundle);

  Route createTertiary(Context context, Bundle bundle);

}
