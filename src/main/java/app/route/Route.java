/*
 * Contract for a navigation target with open, pause, resume, close and show steps, plus bundle
 * keys and two state codes.
 */
package app.route;

import android.content.Context;
import android.os.Bundle;

public interface Route {

  String KEY_TAG = "_tag";
  String KEY_ID = "_id";

  int STATE_IDLE = 0;
  int STATE_ACTIVE = 1;

  void open(Context context, Bundle bundle);

  void pause();

  void resume();

  void close();

  void show();

  boolean isActive();

}
