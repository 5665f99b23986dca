package com.landeza.gifmaker;

import android.content.Intent;
import android.net.Uri;

import com.landeza.gifmaker.trim.VideoTrimActivity;
import com.landeza.giftools.AbsMediaPreviewActivity;

import java.util.ArrayList;

/**
 * Preview of one file from My files. Edit opens the editor for its type: a GIF in the maker, an MP4
 * in the video trim screen, an image in the maker as a one-image GIF.
 */
public class MediaPreviewActivity extends AbsMediaPreviewActivity {

    @Override
    public void editMedia(Uri mediaUri, String mimeType) {
        if ("image/gif".equalsIgnoreCase(mimeType)) {
            EzGifMakerActivity.startWithGif(this, mediaUri);
        } else if ("video/mp4".equalsIgnoreCase(mimeType)) {
            Intent intent = new Intent(this, VideoTrimActivity.class);
            intent.putExtra("uri", mediaUri);
            startActivity(intent);
        } else {
            ArrayList<Uri> images = new ArrayList<>();
            images.add(mediaUri);
            EzGifMakerActivity.startWithImages(this, images);
        }
    }
}
