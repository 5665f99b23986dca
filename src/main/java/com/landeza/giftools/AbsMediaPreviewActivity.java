/*
 * Full-screen preview for a single media URI with edit, share, delete and back buttons, left for
 * subclasses to finish by supplying editMedia. onCreate looks up the content's MIME type through
 * the ContentResolver and picks a viewer from it: zoomable GIF, zoomable JPEG/PNG, or an
 * auto-playing MP4 video. Any other type closes the screen. Deleting reports the removed URI back
 * to the caller as the activity result.
 */
package com.landeza.giftools;

import android.support.annotation.Nullable;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import app.media.Logger;
import app.core.main.helper.ShareHelper;
import app.media.MediaImporter;

import com.github.chrisbanes.photoview.PhotoView;

import pl.droidsonroids.gif.GifDrawable;

public abstract class AbsMediaPreviewActivity extends AppCompatActivity implements View.OnClickListener{
    public Uri mediaUri;
    public String mimeType;
    public static final String EXTRA_URI = "uri";

    public FrameLayout contentContainer;

    /**
     * The literal "uri" is the same key as EXTRA_URI, which onCreate reads.
     */
    public static void startPreview(Context context, Uri mediaUri, Class activity) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("uri", mediaUri);
        context.startActivity(intent);
    }

    private void showErrorAndFinish() {
        Toast.makeText(this, R.string.exception_unknown_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Returns an empty string when the resolver gives no cursor, the cursor has no rows, or
     * reading fails, so onCreate treats such content as unsupported. The cursor is closed in
     * finally whatever happens.
     */
    private String queryMimeType() {
        String mimeType = "";
        // A single column is requested, which is why the value is read at index 0.
        String[] projection = new String[]{
                MediaStore.Images.Media.MIME_TYPE,
        };
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(mediaUri, projection, null, null, null);
        if (cursor == null) {
            Logger.log("queryUriDisplayName get a empty cursor.");
            return mimeType;
        }
        try {
            if (cursor.moveToFirst()) {
                mimeType = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return mimeType;
    }


    public abstract void editMedia(Uri mediaUri, String mimeType);

    public void shareMedia(Uri mediaUri, String mimeType) {
        ShareHelper.share(this, mediaUri, mimeType, "", getString(R.string.share));
    }

    public void deleteMedia(Uri mediaUri, String mimeType) {
        // On success the URI is returned with RESULT_OK under EXTRA_URI so the caller can drop the
        // deleted item; on failure the screen stays open and shows an error.
        boolean result = MediaImporter.delete(getContentResolver(), mediaUri);
        if (result) {
            Intent data = new Intent();
            data.putExtra(EXTRA_URI, mediaUri);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, R.string.exception_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, matching the four buttons registered in onCreate.
        int id = v.getId();
        if (id == R.id.edit) {
            editMedia(mediaUri, mimeType);
        } else if (id == R.id.share) {
            shareMedia(mediaUri, mimeType);
        } else if (id == R.id.delete) {
            deleteMedia(mediaUri, mimeType);
        } else if (id == R.id.back) {
            onBackPressed();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaUri = getIntent().getParcelableExtra(EXTRA_URI);
        // Without a URI nothing can be previewed, so the activity closes before inflating its
        // layout.
        if (mediaUri == null) {
            finish();
            return;
        }
        setContentView(R.layout.tool_activity_meida_preview);
        contentContainer = findViewById(R.id.content_container);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // The MIME type must be fetched after mediaUri is set and the container exists, because
        // each show method adds its view to contentContainer. Comparisons ignore case.
        mimeType = queryMimeType();
        if ("image/gif".equalsIgnoreCase(mimeType)) {
            showGif(contentContainer, mediaUri);
        } else if ("image/jpeg".equalsIgnoreCase(mimeType) || "image/png".equalsIgnoreCase(mimeType)) {
            showImage(contentContainer, mediaUri);
        } else if ("video/mp4".equalsIgnoreCase(mimeType)) {
            showVideo(contentContainer, mediaUri);
        } else {
            Toast.makeText(this, "Unsupport file type.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public void showVideo(FrameLayout container, Uri videoUri) {
        VideoView videoView = new VideoView(this);
        videoView.setVideoURI(videoUri);
        // Playback starts at once. The view fills the width, wraps its height and is centered.
        videoView.start();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.addView(videoView, params);
    }


    public void showGif(FrameLayout container, Uri gifUri) {
        // PhotoView is used so the user can zoom into the GIF.
        ImageView imageView = new PhotoView(this);

        GifDrawable source;
        try {
            source = new GifDrawable(getContentResolver(), gifUri);
            imageView.setImageDrawable(source);
        }catch (Exception e) {
            e.printStackTrace();
            showErrorAndFinish();
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.addView(imageView, params);
    }

    public void showImage(FrameLayout container, Uri imageUri) {
        ImageView imageView = new PhotoView(this);
        // FIT_CENTER scales the whole image to fit inside the container while keeping its
        // proportions.
        imageView.setImageURI(imageUri);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.addView(imageView, params);
    }
}
