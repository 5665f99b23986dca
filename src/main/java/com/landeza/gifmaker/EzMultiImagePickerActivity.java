/*
 * Multi-image picker that sends two or more picked images to the GIF maker, as Uris in the order
 * they were selected.
 */
package com.landeza.gifmaker;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.picker.BaseMultiImagePickerActivity;
import com.github.picker.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class EzMultiImagePickerActivity extends BaseMultiImagePickerActivity {
    @Override public void onImagesPicked(List<MediaItem> selectedItems) {
        if (selectedItems == null) {
            return;
        }
        // A selection of fewer than two items is ignored without any feedback, and the picker
        // stays open.
        if (selectedItems.size() < 2) {
            return;
        }
        ArrayList<Uri> images = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            MediaItem item = selectedItems.get(i);
            images.add(item.getUri());
        }
        EzGifMakerActivity.startWithImages(this, images);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns a fixed literal title instead of a string resource.
     */
    @Override public CharSequence getActionBarTitle() {
        return "测试";
    }
}
