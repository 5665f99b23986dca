package app.core.main.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.media.MimeTypeUtils;

import com.landeza.gifmaker.R;

/**
 * Sends a media Uri to another app with ACTION_SEND.
 */
public final class ShareHelper {

    /**
     * Lets the user choose the app; a null MIME type is taken from the media store.
     */
    public static void share(Activity activity, Uri uri, String mime) {
        share(activity, uri, mime, "", activity.getString(R.string.share));
    }

    /**
     * Sends to the given package, or through a chooser titled chooserTitle when the package is empty
     * or not installed.
     */
    public static void share(Context context, Uri uri, String mime, String pkg, String chooserTitle) {
        if (TextUtils.isEmpty(mime)) {
            mime = MimeTypeUtils.getMimeType(context.getContentResolver(), uri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(mime) ? "*/*" : mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
            }
        }
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
