package com.landeza.gifmaker.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.landeza.gifmaker.EzGifMakerActivity;
import com.landeza.giftools.AbsGifFrameExtractActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * GIF to images: shows the frames of a GIF, saves the chosen ones to the gallery or makes a new GIF
 * from them.
 */
public class GifFrameExtractActivity extends AbsGifFrameExtractActivity {

    public static void launch(Activity activity, Uri gifUri) {
        Intent intent = new Intent(activity, GifFrameExtractActivity.class);
        intent.putExtra("input_uri", gifUri);
        activity.startActivity(intent);
    }

    @Override
    public void loadAd(FrameLayout adContainer) {
        getAdManager().addView(this, adContainer, "");
    }

    @Override
    public void dispose() {
        clearCache();
    }

    /**
     * Opens the maker with the chosen frame files, in selection order. The frames stay on disk
     * until the maker has read them.
     */
    @Override
    public void onSaveComplete(ArrayList<File> files) {
        ArrayList<Uri> images = new ArrayList<>();
        for (File file : files) {
            images.add(Uri.fromFile(file));
        }
        EzGifMakerActivity.startWithImages(this, images);
        finishKeepingCache();
    }
}
