/*
 * Speed tool panel with a seek bar whose position SpeedSeekListener turns into a speed. The
 * listener stores the speed and writes the label text through the static helpers.
 */
package com.landeza.giftools.quickedit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.gif.listener.SpeedSeekListener;

import com.landeza.giftools.R;

import java.util.Locale;

public class GifSpeedFragment extends QuickFragment {

    /**
     * The bar runs 0..19, giving 20 positions, and starts at 9.
     */
    public static final int MAX_PROGRESS = 19;
    public static final int DEFAULT_PROGRESS = 9;
    public static final int PROGRESS_OFFSET = 10;

    public TextView speedText;
    public SeekBar speedBar;

    /**
     * Stays 0 until the seek listener sets it.
     */
    public float speed;

    // Accessors used by the seek listener.
    public static void setSpeed(GifSpeedFragment fragment, float speed) {
        fragment.speed = speed;
    }

    public static float getSpeed(GifSpeedFragment fragment) {
        return fragment.speed;
    }

    public static String formatSpeedOf(GifSpeedFragment fragment, float v) {
        return fragment.formatSpeed(v);
    }

    public static TextView getSpeedText(GifSpeedFragment fragment) {
        return fragment.speedText;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_quick_speed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        speedText = view.findViewById(R.id.tv_speed);

        speedBar = view.findViewById(R.id.sb_speed);
        // The listener is attached before setProgress, so moving the bar to its default already
        // reports a change to the listener, which can set the first speed and label.
        speedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
        speedBar.setMax(MAX_PROGRESS);
        speedBar.setProgress(DEFAULT_PROGRESS);
    }

    /**
     * Locale.ENGLISH keeps a dot as the decimal mark on every device, e.g. 1.0f becomes "1.0".
     */
    private String formatSpeed(float v) {
        return String.format(Locale.ENGLISH, "%.1f", v);
    }
}
