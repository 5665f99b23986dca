/*
 * Final screen after a save or a processing job: it previews the saved GIF or MP4, shows the save
 * path and offers a grid of share targets. onCreate reads the Uri extra and then the media info
 * for it, closing the screen when either is missing. The mime type then picks which preview to
 * build. Both fields are exposed through static accessors for code that holds the activity
 * instance.
 */
package com.landeza.gifmaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.action.FinishClickListener;
import app.action.ShareBackListener;
import app.action.ShareTargetHandler;
import app.display.DisplayUtils;
import app.core.action.model.ShareTarget;
import app.adapter.ShareAdapter;
import app.media.Logger;
import app.media.MediaInfoReader;

import com.androidx.media.MediaUriInfo;
import com.landeza.gifmaker.core.BaseActivity;

import pl.droidsonroids.gif.GifDrawable;

import java.util.ArrayList;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class ShareActivity extends BaseActivity {

    /**
     * Number of columns in the share grid; the eight targets from buildShareTargets fill two rows
     * of four.
     */
    public static final int GRID_SPAN_COUNT = 4;
    public Uri uri;
    public MediaUriInfo mediaInfo;
    public FrameLayout contentContainer;
    public RecyclerView recyclerView;
    public TextView savePathView;

    public static void startShare(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("uri", uri);
        activity.startActivity(intent);
    }

    public static Uri getSharedUri(ShareActivity activity) {
        return activity.uri;
    }

    public static MediaUriInfo getMediaInfo(ShareActivity activity) {
        return activity.mediaInfo;
    }

    /**
     * Each target pairs an icon, a label and an app package name. Seven fixed apps come first, and
     * the last entry is a localized "more" item whose package is empty.
     */
    private ArrayList<ShareTarget> buildShareTargets() {
        ArrayList<ShareTarget> target = new ArrayList<>();
        target.add(new ShareTarget(R.drawable.facebook, "Facebook", "com.facebook.katana"));
        target.add(new ShareTarget(R.drawable.facebook_messenger, "Messager", "com.facebook.orca"));
        target.add(new ShareTarget(R.drawable.whatsapp, "WhatsApp", "com.whatsapp"));
        target.add(new ShareTarget(R.drawable.line, "line", "jp.naver.line.android"));
        target.add(new ShareTarget(R.drawable.twttier, "Twitter", "com.twitter.android"));
        target.add(new ShareTarget(R.drawable.telegram, "Telegram", "org.telegram.messenger"));
        target.add(new ShareTarget(R.drawable.kakao_talk, "KakaoTalk", "com.kakao.talk"));
        target.add(new ShareTarget(R.drawable.more_share, getString(R.string.more), ""));
        return target;
    }

    private void showGifPreview() {
        GifImageView gifImageView = new GifImageView(this);
        Pair<Integer, Integer> size = DisplayUtils.getScreenSize(this);
        // Three quarters of the first value from getScreenSize; for 1080 that is (int)(1080 *
        // 0.75) = 810 pixels.
        int contentHeight = (int) (size.first * 0.75f);

        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (gifDrawable == null) {
            Toast.makeText(this, "Gif file is broken", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        gifImageView.setImageDrawable(gifDrawable);
        // Width fills the container and height is contentHeight; no gravity is set here, unlike
        // the video preview.
        contentContainer.addView(gifImageView, ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
    }

    private void showVideoPreview() {
        VideoView videoView = new VideoView(this);
        Pair<Integer, Integer> size = DisplayUtils.getScreenSize(this);
        int contentHeight = (int) (size.first * 0.75f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        layoutParams.gravity = Gravity.CENTER;
        // The view is attached and centered before the Uri is set and playback starts.
        contentContainer.addView(videoView, layoutParams);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Logger.info("ShareActivity start");

        Intent intent = getIntent();
        uri = intent.getParcelableExtra("uri");
        // Returning right after finish keeps the rest of setup from running without a Uri.
        if (uri == null) {
            finish();
            Toast.makeText(this, R.string.exception_file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        mediaInfo = MediaInfoReader.read(this, uri);
        // A null result closes the screen before any view setup reads mediaInfo.
        if (mediaInfo == null) {
            finish();
            Toast.makeText(this, R.string.exception_unknown_error, Toast.LENGTH_SHORT).show();
            Logger.info("ShareActivity UriUtils.getMediaInfo return null");
            return;
        }
        findViewById(R.id.back).setOnClickListener(new ShareBackListener(this));
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        savePathView = (TextView) findViewById(R.id.save_path);

        recyclerView.setLayoutManager(new GridLayoutManager(this, GRID_SPAN_COUNT, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(
                new ShareAdapter(buildShareTargets(), new ShareTargetHandler(this)));

        // The text is the localized "saved" string, a colon, a space and the path, built with the
        // default locale.
        String saveTip = String.format(Locale.getDefault(), "%s: %s", getString(R.string.saved), mediaInfo.getPath());
        savePathView.setText(saveTip);

        String mimeType = mediaInfo.getMimeType();
        // The comparison ignores case, so "IMAGE/GIF" also picks the GIF preview; a null mime type
        // matches neither branch and ends up in the dialog.
        if ("image/gif".equalsIgnoreCase(mimeType)) {
            showGifPreview();
        } else if ("video/mp4".equalsIgnoreCase(mimeType)) {
            showVideoPreview();
        } else {
            // The dialog cannot be cancelled, so it closes only through its confirm button, which
            // is handled by FinishClickListener.
            new AlertDialog.Builder(this)
                    .setMessage("Unsupported formats: " + mimeType)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new FinishClickListener(this))
                    .show();
        }
    }
}
