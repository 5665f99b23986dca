package app.cropper;

/**
 * Callback of CropLayoutView. The crop frame's edges arrive as fractions of the image, 0 to 1 on
 * each axis.
 */
public interface CropParamsChangeListener {
    void onCropChanged(float left, float top, float right, float bottom);
}
