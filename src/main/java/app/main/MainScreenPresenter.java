/*
 * Presenter for the main activity. It builds the menu item lists from localized strings and
 * colors, and starts the picker, capture and trim screens. The activity is its only context:
 * resources, Toasts and every launch go through it. openVideoCapture starts the camera with
 * REQUEST_VIDEO_CAPTURE. The activity must pass its results to handleActivityResult, which
 * forwards a captured video URI to VideoTrimActivity.
 */
package app.main;

import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import app.core.action.model.MenuItem2;

import com.landeza.gifmaker.EzMediaPickerActivity;
import com.landeza.gifmaker.EzMultiImagePickerActivity;
import com.landeza.gifmaker.R;
import com.landeza.gifmaker.main.MainActivity;
import com.landeza.gifmaker.trim.VideoTrimActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainScreenPresenter implements MainContract {

    public MainActivity activity;

    /**
     * openVideoCapture sends this code and handleActivityResult checks it, so both places must
     * keep the same value.
     */
    public static final int REQUEST_VIDEO_CAPTURE = 1;
    /**
     * Joins a source label and a target label, e.g. "Video" and "GIF" become "Video -> GIF" using
     * the localized strings.
     */
    public static final String ARROW_FORMAT = "%s -> %s";

    public MainScreenPresenter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every context-dependent call in this class goes through here, so it always uses the
     * activity.
     */
    private Context getContext() {
        return activity;
    }

    @Override
    public void openMultiImagePicker() {
        Intent intent = new Intent(getContext(), EzMultiImagePickerActivity.class);
        launch(intent);
    }

    @Override
    public List<MenuItem2> getToolItems() {
        List<MenuItem2> data = new ArrayList<>();
        // All tool items share this one icon tint. Main items each get their own color.
        int baseColor = resolveColor(R.color.main_more_icon_color);

        String gif = loadString(R.string.gif);
        String gifToVideo = String.format(Locale.getDefault(), ARROW_FORMAT, gif, loadString(R.string.video));
        String gifToImages = String.format(Locale.getDefault(), ARROW_FORMAT, gif, loadString(R.string.images));

        // The trailing number is each item's code. Tool codes are 21 and 40 to 45, and the list
        // order does not follow them: 43 comes last.
        data.add(new MenuItem2(R.drawable.main_folder_images, baseColor, loadString(R.string.my_files), 21));
        data.add(new MenuItem2(R.drawable.tool_quick_edit, baseColor, loadString(R.string.quick_edit_gif), 40));
        data.add(new MenuItem2(R.drawable.tool_gif_to_video, baseColor, gifToVideo, 41));
        data.add(new MenuItem2(R.drawable.tool_split, baseColor, gifToImages, 42));
        data.add(new MenuItem2(R.drawable.tool_crop, baseColor, loadString(R.string.crop_gif), 44));
        data.add(new MenuItem2(R.drawable.tool_rotateright, baseColor, loadString(R.string.rotate_gif), 45));
        data.add(new MenuItem2(R.drawable.tool_arrowback, baseColor, loadString(R.string.reverse_gif), 43));
        return data;
    }

    @Override
    public void openMediaPicker() {
        EzMediaPickerActivity.openGifPicker(activity);
    }

    @Override
    public void openVideoCapture() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no installed activity can handle the capture intent, nothing starts and no message is
        // shown.
        if (takeVideoIntent.resolveActivity(getContext().getPackageManager()) != null) {
            activity.startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }

    @Override
    public List<MenuItem2> getMainItems() {
        List<MenuItem2> data = new ArrayList<>();

        String gif = loadString(R.string.gif);
        String image = loadString(R.string.images);
        String video = loadString(R.string.video);
        String camera = loadString(R.string.camera);

        String imageToGif = String.format(Locale.getDefault(), ARROW_FORMAT, image, gif);
        String videoToGif = String.format(Locale.getDefault(), ARROW_FORMAT, video, gif);
        String cameraToGif = String.format(Locale.getDefault(), ARROW_FORMAT, camera, gif);
        String editGif = loadString(R.string.edit_gif);

        data.add(new MenuItem2(R.drawable.main_image_libs, resolveColor(R.color.main_image_to_gif), imageToGif, 0));
        data.add(new MenuItem2(R.drawable.main_video, resolveColor(R.color.main_video_to_gif), videoToGif, 1));
        // The item with code 3 comes before the one with code 2, so the display order differs from
        // the numeric order of the codes.
        data.add(new MenuItem2(R.drawable.main_camera, resolveColor(R.color.main_camera_to_gif), cameraToGif, 3));
        data.add(new MenuItem2(R.drawable.main_edit, resolveColor(R.color.main_gif_to_gif), editGif, 2));

        return data;
    }

    @Override
    public void openVideoPicker() {
        EzMediaPickerActivity.openVideoPicker(activity);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful capture result is consumed. Other request codes and cancelled captures
        // return false and stay with the caller.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {
            // A null intent and a missing data URI are both reported as file not found. True is
            // still returned because the result belonged to this request.
            Uri videoUri = data == null ? null : data.getData();
            if (videoUri == null) {
                Toast.makeText(getContext(), R.string.exception_file_not_found, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getContext(), VideoTrimActivity.class);
                // The captured URI travels under the extra key "uri"; this key must match the one
                // the trim screen reads.
                intent.putExtra("uri", videoUri);
                launch(intent);
            }
            return true;
        } else {
            return false;
        }
    }

    private int resolveColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    private void launch(Intent intent) {
        this.activity.startActivity(intent);
    }

    private String loadString(@StringRes int id) {
        return getContext().getString(id);
    }

}
