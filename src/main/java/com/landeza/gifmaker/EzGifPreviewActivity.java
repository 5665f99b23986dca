/*
 * Shows one GIF from a Uri in a zoomable view, with back, edit, share and delete actions. onCreate
 * reads the Uri extra, wires the four buttons to onClick and only then decodes the GIF, so loadGif
 * can rely on the uri and photoView fields. The decoded drawable stays in a field until onDestroy
 * recycles it.
 */
package com.landeza.gifmaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import app.action.DeleteConfirmListener;
import app.core.main.helper.ShareHelper;

import com.landeza.gifmaker.core.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;

public class EzGifPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate from the "uri" extra; it stays null when the screen closes early
     * because that extra is missing.
     */
    public Uri uri;
    public PhotoView photoView;
    public GifDrawable gifDrawable;

    /**
     * Static accessor for the Uri previewed by a given instance.
     */
    public static Uri getUri(EzGifPreviewActivity activity) {
        return activity.uri;
    }

    public static void startPreview(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, EzGifPreviewActivity.class);
        intent.putExtra("uri", uri);
        activity.startActivity(intent);
    }

    private void loadGif() {
        // A failed decode leaves gifDrawable null, and the check below then closes the screen
        // instead of showing an empty view.
        try {
            gifDrawable = new GifDrawable(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (gifDrawable == null) {
            finish();
            return;
        }
        photoView.setImageDrawable(gifDrawable);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.layout_edit) {
            // Editing reopens the same Uri in the GIF maker as its GIF source, and this screen
            // stays on the back stack.
            EzGifMakerActivity.startWithGif(this, uri);
        } else if (id == R.id.layout_share) {
            ShareHelper.share(this, uri, null);
        } else if (id == R.id.layout_delete) {
            // The delete work only runs through the positive button's DeleteConfirmListener;
            // cancel just dismisses the dialog.
            new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                    .setPositiveButton(R.string.delete, new DeleteConfirmListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();
        // Each early finish returns before any view lookup, so loadGif never runs without a Uri.
        if (intent == null) {
            finish();
            return;
        }
        Uri uri = intent.getParcelableExtra("uri");
        if (uri == null) {
            finish();
            return;
        }
        this.uri = uri;

        photoView = (PhotoView) findViewById(R.id.photoView);
        findViewById(R.id.layout_edit).setOnClickListener(EzGifPreviewActivity.this);
        findViewById(R.id.layout_share).setOnClickListener(EzGifPreviewActivity.this);
        findViewById(R.id.layout_delete).setOnClickListener(EzGifPreviewActivity.this);
        findViewById(R.id.back).setOnClickListener(EzGifPreviewActivity.this);

        loadGif();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The drawable is null when decoding failed or never ran; otherwise recycle releases its
        // bitmap memory when the screen is destroyed.
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }
}
