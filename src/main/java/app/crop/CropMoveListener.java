/*
 * Converts crop-frame changes, given as fractions of the image, into the frame's width and height
 * in image pixels and passes them to the delegate's crop listener.
 */
package app.crop;

import app.cropper.CropParamsChangeListener;

public class CropMoveListener implements CropParamsChangeListener {
    private final CropController controller;

    public CropMoveListener(CropController controller) {
        this.controller = controller;
    }

    /**
     * 截附框变化
     *
     * @param left  截附框左边在图片中百分比位置
     * @param top   截附框顶边在图片中百分比位置
     * @param right 截附框右边在图片中百分比位置
     * @param bot   截附框底边在图片中百分比位置
     */
    @Override
    public void onCropChanged(float left, float top, float right, float bot) {
        if (CropDelegate.getImageWidthOf(controller.delegate) > 0 && CropDelegate.getImageHeightOf(controller.delegate) > 0) {
            // For example, left 0.25 and right 0.75 on a 400-px-wide image give dx = 200; nothing
            // is sent until the image size is known.
            float dx = (right - left) * CropDelegate.getImageWidthOf(controller.delegate);
            float dy = (bot - top) * CropDelegate.getImageHeightOf(controller.delegate);
            if (CropDelegate.getCropListener(controller.delegate) != null) {
                CropDelegate.getCropListener(controller.delegate).onCropMoved(dx, dy);
            }
        }
    }
}
