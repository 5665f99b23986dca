/*
 * Confirm-button handler for deleting the GIF shown in the preview activity. It passes the
 * activity's current URI to GifFileDeleter through the content resolver and reports the result
 * with a toast.
 */
package app.action;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.widget.Toast;

import app.core.action.file.GifFileDeleter;

import com.landeza.gifmaker.EzGifPreviewActivity;
import com.landeza.gifmaker.R;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final EzGifPreviewActivity activity;

    public DeleteConfirmListener(EzGifPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentResolver resolver = activity.getContentResolver();
        // On success the preview activity is finished. On failure it stays open and only the
        // generic error toast is shown.
        if (GifFileDeleter.delete(resolver, EzGifPreviewActivity.getUri(activity))) {
            Toast.makeText(activity, "Delete success", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.exception_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }
}
