/*
 * Click handler that runs any BaseActivity's onBackPressed, so the view acts like the system back
 * key.
 */
package app.gif;

import android.view.View;

import com.landeza.gifmaker.core.BaseActivity;

public class BaseBackListener implements View.OnClickListener {

    public final BaseActivity activity;

    public BaseBackListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
