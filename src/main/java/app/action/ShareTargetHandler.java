/*
 * Share-list click handler that sends the share activity's current URI and its media MIME type to
 * the chosen target's package.
 */
package app.action;

import app.adapter.ShareAdapter;
import app.core.action.model.ShareTarget;
import app.core.main.helper.ShareHelper;

import com.landeza.gifmaker.R;
import com.landeza.gifmaker.ShareActivity;

public class ShareTargetHandler implements ShareAdapter.OnShareClickListener {

    public final ShareActivity activity;

    public ShareTargetHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareClick(ShareTarget target) {
        String name = target.getPackageName();
        // The share_to string is passed as the final argument of ShareHelper.share.
        ShareHelper.share(activity, ShareActivity.getSharedUri(activity), ShareActivity.getMediaInfo(activity).getMimeType(), name, activity.getString(R.string.share_to));
    }
}
