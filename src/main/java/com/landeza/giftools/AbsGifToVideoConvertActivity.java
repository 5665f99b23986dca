/*
 * Shows a GIF chosen by URI and lets the user pick a repeat count and a target frame rate before
 * starting a GIF-to-video conversion. onCreate loads the GIF once to read its total duration and
 * frame count, and closes the screen if either is not positive. It then wires the seek bar,
 * convert button and FPS spinner to listener objects, which read and change this activity's state
 * through the public static accessors. The repeat count is the seek bar's progress plus one, and
 * the selected FPS is fpsOptions[fpsIndex]; updateLabels multiplies them with the frame count to
 * show the expected video length.
 */
package com.landeza.giftools;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.common.TimeFormatter;
import app.editor.ConvertSeekListener;
import app.editor.StartConvertClickListener;
import app.editor.ItemSelectListener;

import pl.droidsonroids.gif.GifDrawable;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class AbsGifToVideoConvertActivity extends BaseToolsActivity {
    public static final String TAG = "GifToVideoActivity";

    public Uri inputUri;
    public AppCompatSeekBar seekBar;
    public Button convertButton;
    public TextView repeatText;
    public TextView durationText;
    /**
     * Frame-rate choices. Index 0 holds the rate measured from the GIF itself and the rest are
     * fixed rates; the list stays empty until setupFpsSpinner runs.
     */
    public ArrayList<Integer> fpsOptions = new ArrayList<>();


    /**
     * Position in fpsOptions of the chosen rate; 0 selects the GIF's own rate.
     */
    public int fpsIndex = 0;

    /**
     * GIF length in milliseconds and number of frames, both read from GifDrawable in onCreate;
     * they stay 0 if decoding fails.
     */
    public int duration, frameCount;
    public Spinner fpsSpinner;

    public boolean converting = false;

    // Accessors used by the listener classes.
    public static void updateRepeatText(AbsGifToVideoConvertActivity activity, int repeatIndex) {
        activity.updateLabels(repeatIndex);
    }

    public static void setFpsIndex(AbsGifToVideoConvertActivity activity, int index) {
        activity.fpsIndex = index;
    }

    public static AppCompatSeekBar getSeekBar(AbsGifToVideoConvertActivity activity) {
        return activity.seekBar;
    }

    public static boolean isConverting(AbsGifToVideoConvertActivity activity) {
        return activity.converting;
    }

    public static Uri getInputUri(AbsGifToVideoConvertActivity activity) {
        return activity.inputUri;
    }

    public static int getRepeatCount(AbsGifToVideoConvertActivity activity) {
        return activity.readRepeatCount();
    }

    /**
     * Takes the zero-based seek position, so index 2 displays 3 repeats.
     */
    private void updateLabels(int repeatIndex) {
        int repeatTime = repeatIndex + 1;
        String repeatStr = String.format("%s: %d %s", getString(R.string.repeat), repeatTime, getString(R.string.times));
        repeatText.setText(repeatStr);
        // Until the spinner has filled fpsOptions, no rate exists to compute with, so the label
        // shows "--". Example: at 10 FPS with 20 frames and 3 repeats, 1000/10*20*3 gives 6000 ms
        // before formatting.
        if (frameCount > 0 && fpsOptions.size() > 0) {
            String formatDuration = TimeFormatter.format((long) (1000.0f / fpsOptions.get(fpsIndex) * frameCount * repeatTime));
            String length = String.format("%s: %s %s", getString(R.string.video_length), formatDuration, getString(R.string.second));
            durationText.setText(length);
        } else {
            durationText.setText("--");
        }
    }

    private int readRepeatCount() {
        if (seekBar != null) {
            // Seek progress is zero-based, while a video always plays at least once.
            return seekBar.getProgress() + 1 ;
        }
        // Falls back to a single play when the seek bar has not been looked up yet.
        return 1;
    }

    private void setupFpsSpinner() {
        // Without both values the source rate can't be derived, so the spinner is left without an
        // adapter.
        if (frameCount <=0 || duration <= 0) {
            return;
        }
        Log.d(TAG, String.format("Frame count: %d, Duration: %d, rate: %s", frameCount, duration, String.valueOf(duration * 1.0f / frameCount)));
        // The source rate is 1000 divided by the average frame interval, rounded to the nearest
        // whole number by adding 0.5 and truncating. Example: 2000 ms over 20 frames gives 100 ms
        // per frame, 10.5 after adding 0.5, and 10 FPS.
        ArrayList<String> items = new ArrayList<>();
        // 1000 / （duration * 1.0f / frameCount）
        int sourceFps =  (int) (1000.0f / (duration * 1.0f / frameCount) + 0.5f);
        fpsOptions.add(sourceFps);
        fpsOptions.add(5);
        fpsOptions.add(10);
        fpsOptions.add(15);
        fpsOptions.add(20);
        fpsOptions.add(25);
        fpsOptions.add(30);
        for (int i=0; i<fpsOptions.size(); i++) {
            int fps = fpsOptions.get(i);
            if (i == 0) {
                // Only the first entry carries the platform "copy" label, marking it as the rate
                // taken from the source.
                String label =  String.format("%d FPS (%s)", fps, getString(android.R.string.copy));
                items.add(label);
            } else {
                items.add(String.format("%d FPS", fps));
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        fpsSpinner.setAdapter(adapter);
        fpsSpinner.setOnItemSelectedListener(new ItemSelectListener  (this));
    }


    /**
     * Requires setupFpsSpinner to have filled the list; on an empty list ArrayList.get throws.
     */
    public int getSelectedFps() {
        return fpsOptions.get(fpsIndex);
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    public static void launch(Activity activity, Uri gifUri) {
        Intent intent = new Intent(activity, AbsGifToVideoConvertActivity.class);
        // The key must match the one read back in onCreate.
        intent.putExtra("input_uri", gifUri);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_frag_giftovideo);
        inputUri = getIntent().getParcelableExtra("input_uri");
        // With no input there is nothing to show, so the screen closes before any views are looked
        // up.
        if (inputUri == null){
            Toast.makeText(this, R.string.exception_invalid_media_path, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Gif file is NOT exist");
            finish();
            return;
        }
        ActionBar actionBar  = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.gif_to_video);
        }


        GifImageView imageView = findViewById(R.id.gif_image);
        seekBar = findViewById(R.id.seekBar);
        convertButton = findViewById(R.id.convert);
        repeatText = findViewById(R.id.repeat);
        durationText = findViewById(R.id.duration);
        fpsSpinner = findViewById(R.id.fps);
        FrameLayout adContainer = findViewById(R.id.ad_container);
        getAdManager().addView(this, adContainer, "");

        try {
            GifDrawable source = new GifDrawable(getContentResolver(), inputUri);
            imageView.setImageDrawable(source);
            duration = source.getDuration();
            frameCount = source.getNumberOfFrames();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check also catches a GifDrawable that threw, because duration and frameCount then
        // stay at 0.
        if (frameCount <= 0 || duration <= 0) {
            finish();
            Toast.makeText(this, R.string.exception_invalid_media_path, Toast.LENGTH_LONG).show();
            return;
        }

        seekBar.setOnSeekBarChangeListener(new ConvertSeekListener(this));
        convertButton.setOnClickListener(new StartConvertClickListener(this));
        // Labels are drawn before the spinner is filled, so the length reads "--" on first
        // display.
        updateLabels(seekBar.getProgress());
        setupFpsSpinner();
    }

}
