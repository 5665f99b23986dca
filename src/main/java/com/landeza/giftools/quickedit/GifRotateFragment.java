/*
 * Rotate tool panel: each button press turns the rotation by a quarter turn and relabels it.
 * RotateClickListener drives both steps through the static helpers, and reads the angle with
 * rotationOf.
 */
package com.landeza.giftools.quickedit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.gif.listener.RotateClickListener;

import com.landeza.giftools.R;

import java.util.Locale;

public class GifRotateFragment extends QuickFragment {

    public TextView rotateText;
    /**
     * Degrees, always one of 0, 90, 180 or 270.
     */
    public int rotation = 0;

    // Accessors used by the click listener.
    public static void triggerRotate(GifRotateFragment fragment) {
        fragment.rotateBy90();
    }

    public static void triggerLabelUpdate(GifRotateFragment fragment) {
        fragment.updateLabel();
    }

    public static int rotationOf(GifRotateFragment fragment) {
        return fragment.rotation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_quick_rotate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rotateText = view.findViewById(R.id.tv_rotate);
        Button btn = view.findViewById(R.id.rotate);
        btn.setOnClickListener(new RotateClickListener(this));

        // Shows the label for the starting rotation before any click.
        updateLabel();
    }

    /**
     * Wraps a full turn to zero, e.g. 270 + 90 = 360 becomes 0.
     */
    private void rotateBy90() {
        rotation += 90;
        if (rotation >= 360) {
            rotation %= 360;
        }
    }

    /**
     * Zero shows the "original" text, and any other angle shows its degrees with a degree sign,
     * e.g. "Rotate: 90°" under an English locale.
     */
    private void updateLabel() {
        if (rotation == 0) {
            rotateText.setText(
                    String.format(Locale.getDefault(), "%s: %s", getString(R.string.rotate), getString(R.string.original))
            );
        } else {
            rotateText.setText(
                    String.format(Locale.getDefault(), "%s: %d\u00b0", getString(R.string.rotate), rotation)
            );
        }
    }
}
