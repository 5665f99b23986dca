/*
 * Collects dialog settings (size, gravity, cancelability, content layout or view, and per-widget
 * text, icons and click listeners) and writes them onto a CustomDialog's window in apply. The
 * setters only record values, and no dialog is touched until apply runs. apply builds a
 * CustomDialogViewHolder from the layout id or the view, installs it as the window content and on
 * the dialog, then pushes each recorded widget setting through that holder. Widget settings are
 * grouped by widget view id, one WidgetItem per id.
 */
package com.norlanex.adsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norlanex.adsdk.utils.ScreenUtil;

public class CustomDialogParam {

    private static final String TAG = "CustomDialog";
    private Context mContext;
    private boolean mCancelable = true;

    private int mLayoutResourceId;
    private View mLayoutView;
    /**
     * Height and width stay WRAP_CONTENT unless set; the Builder's fullWidth and fullHeight pass
     * MATCH_PARENT here.
     */
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mWindowFlags;
    private int mWindowGravity;
    private DialogInterface.OnCancelListener mOnCancelListener;
    /**
     * Keyed by the widget's view id, so every setting for one widget lands in the same WidgetItem.
     */
    private SparseArray<WidgetItem> mWidgetItemsMap = new SparseArray<>();
    private boolean mHideSystemUi = false;

    /**
     * Fields left at 0 or null are skipped by the view holder during apply, so only values that
     * were set reach the view.
     */
    public class WidgetItem {
        public int mIconResourceId;
        public Drawable mIconDrawable;
        public String mText;
        public View.OnClickListener mClickListener;
    }

    CustomDialogParam(Context context) {
        mContext = context;
    }

    /**
     * @brief Apply all params to custom dialog.
     *
     * @param dialog - custom dialog.
     *
     * @return if apply all params successful return true, otherwise return false.
     */
    public boolean apply(CustomDialog dialog) {
        // Stays false when the dialog has no window or when neither a layout id nor a view was
        // given.
        boolean bResult = false;

        Window window = dialog.getWindow();
        if (window != null) {
            // A non-zero layout id wins over a view. If both are set, the id is inflated and the
            // view is ignored.
            if (mLayoutResourceId != 0 || mLayoutView != null) {
                CustomDialogViewHolder dialogViewHolder = null;
                if (mLayoutResourceId != 0) {
                    dialogViewHolder = new CustomDialogViewHolder(mContext, mLayoutResourceId);
                    window.setContentView(dialogViewHolder.getDialogView());
                } else {
                    dialogViewHolder = new CustomDialogViewHolder();
                    dialogViewHolder.setDialogView(mLayoutView);
                    window.setContentView(mLayoutView);
                }
                dialog.setDialogViewHolder(dialogViewHolder);
                window.addFlags(mWindowFlags);
                window.setGravity(mWindowGravity);

                // The current attributes are edited in place and then handed to the dialog's
                // attribute callback, so the recorded height and width reach the window.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.height = mHeight;
                layoutParams.width = mWidth;
                dialog.onWindowAttributesChanged(layoutParams);
                dialog.setCancelable(mCancelable);

                if (mHideSystemUi) {
                    ScreenUtil.hideVButtonAndStateBar(window);
                }

                if (mWidgetItemsMap != null) {
                    for (int i = 0; i < mWidgetItemsMap.size(); ++i) {
                        int resourceId = mWidgetItemsMap.keyAt(i);
                        // The key read at position i is looked up again to fetch its item.
                        WidgetItem widgetItem = mWidgetItemsMap.get(resourceId);
                        if (null == widgetItem) {
                            Log.e(TAG, "This is a null object of widget item!");
                            continue;
                        }
                        // Text is applied first, then the icon id, then the drawable, so a
                        // drawable set for the same view is applied after, and over, an icon
                        // resource. Each holder call ignores a null text, a zero icon id, a null
                        // drawable or a null listener.
                        dialogViewHolder.setText(resourceId, widgetItem.mText)
                                .setIcon(resourceId, widgetItem.mIconResourceId)
                                .setIcon(resourceId, widgetItem.mIconDrawable)
                                .setOnClickListener(resourceId, widgetItem.mClickListener);
                    }
                    mWidgetItemsMap.clear();
                    mWidgetItemsMap = null;
                }
                bResult = true;
            } else {
                Log.e(TAG, "layout resource id and view is illegal.");
            }
        }
        return bResult;
    }

    /**
     * @brief Hide system Assistive touch and status bar.
     */
    public void setHideSystemUi() {
        mHideSystemUi = true;
    }

    /**
     * @brief Set whether custom dialog is cancelable.
     *
     * @param cancelable - whether custom dialog is cancelable
     */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public boolean getCancelable() {
        return mCancelable;
    }

    /**
     * @brief Set custom dialog width.
     *
     * @param width - width
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * @brief Set custom dialog height.
     *
     * @param height - height
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * @brief Set custom dialog view.
     * A non-zero layout resource id is used before the layout view.
     *
     * @param resourceId - layout resource id
     */
    public void setView(int resourceId) {
        mLayoutResourceId = resourceId;
    }

    public void setView(View view) {
        mLayoutView = view;
    }

    /**
     * @brief Set dialog window gravity.
     *
     * @param gravity - gravity
     */
    public void setWindowGravity(int gravity) {
        mWindowGravity = gravity;
    }

    public void setIcon(int resourceId, int iconResourceId) {
        WidgetItem widgetItem = getWidgetItem(resourceId);
        if (widgetItem != null) {
            widgetItem.mIconResourceId = iconResourceId;
        }
    }

    public void setIcon(int resourceId, Drawable drawable) {
        WidgetItem widgetItem = getWidgetItem(resourceId);
        if (widgetItem != null) {
            widgetItem.mIconDrawable = drawable;
        }
    }

    public void setText(int resourceId, String text) {
        WidgetItem widgetItem = getWidgetItem(resourceId);
        if (widgetItem != null) {
            widgetItem.mText = text;
        }
    }

    public void setOnClickListener(int resourceId, View.OnClickListener onClickListener) {
        WidgetItem widgetItem = getWidgetItem(resourceId);
        if (widgetItem != null) {
            widgetItem.mClickListener = onClickListener;
        }
    }

    /**
     * @brief Get the operable widget item.
     *
     * @param resourceId - widget resource id
     *
     * @return widget item object.
     */
    private WidgetItem getWidgetItem(int resourceId) {
        WidgetItem widgetItem;
        // Returns the stored item for this id, or creates and stores an empty one. For example,
        // setText(id, "OK") followed by setOnClickListener(id, l) fills a single item with both
        // values.
        if (mWidgetItemsMap.indexOfKey(resourceId) >= 0) {
            widgetItem = mWidgetItemsMap.get(resourceId);
        } else {
            widgetItem = new WidgetItem();
            mWidgetItemsMap.put(resourceId, widgetItem);
        }
        return widgetItem;
    }
}
