package com.norlanex.adsdk.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the dialog root view and caches child views looked up by id.
 */
public class CustomDialogViewHolder {

    private final SparseArray<View> mViewsArray = new SparseArray<View>();
    private View mDialogView;

    public CustomDialogViewHolder() {
    }

    public CustomDialogViewHolder(Context context, int resourceId) {
        // Inflated without a parent, so the root's layout_ attributes are dropped. The window size
        // comes from CustomDialogParam instead.
        mDialogView = View.inflate(context, resourceId, null);
    }

    /**
     * @brief Set the dialog root view.
     *
     * @param view - view
     */
    public void setDialogView(View view) {
        mDialogView = view;
    }

    /**
     * @brief Get dialog root view.
     *
     * @return view object.
     */
    public View getDialogView() {
        return mDialogView;
    }

    /**
     * @brief Get operable view by resource id.
     *
     * @param resourceId - resource id
     * @param <T>        - view type
     *
     * @return view object.
     */
    public <T extends View> T getViewById(int resourceId) {
        // An id not found in the layout stores null, so the lookup repeats on the next call.
        View view = mViewsArray.get(resourceId);
        if (view == null) {
            // The root view must be set first.
            view = mDialogView.findViewById(resourceId);
            mViewsArray.put(resourceId, view);
        }
        // Unchecked cast: a wrong T fails with ClassCastException in the caller.
        return (T) view;
    }

    /**
     * @brief Set view icon, if the view is ImageView set the image drawable,
     * otherwise set background.
     *
     * @param viewId   - view id
     * @param drawable - a Drawable object, can be <code>null</code> to not load any image.
     *
     * @return its self view holder.
     */
    public CustomDialogViewHolder setIcon(int viewId, Drawable drawable) {
        // The id must exist in the layout. A null drawable leaves the view unchanged.
        if (drawable != null) {
            View view = getViewById(viewId);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                //TODO Maybe I should distinguish between true background and src drawable.
                view.setBackground(drawable);
            }
        }
        return this;
    }

    /**
     * @brief Set icon resource id, if the view is image view set image resource as the
     * icon, otherwise set background drawable.
     *
     * @param viewId         - view id
     * @param iconResourceId - icon resource id
     *
     * @return its self view holder.
     */
    public CustomDialogViewHolder setIcon(int viewId, int iconResourceId) {
        // 0 means no icon, and the view is left unchanged.
        if (iconResourceId != 0) {
            View view = getViewById(viewId);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(iconResourceId);
            } else {
                view.setBackgroundResource(iconResourceId);
            }
        }
        return this;
    }

    public CustomDialogViewHolder setOnClickListener(int viewId, View.OnClickListener clickListener) {
        // A null listener does not clear an existing one.
        if (clickListener != null) {
            getViewById(viewId).setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * @brief Setup text for dialog.
     *
     * @param viewId - The view id.
     * @param text   - A CharSequence to be displayed in the TextView.
     *
     * @return its self view holder.
     */
    public CustomDialogViewHolder setText(int viewId, String text) {
        // A null text leaves the view unchanged. The view must be a TextView.
        if (text != null) {
            ((TextView) getViewById(viewId)).setText(text);
        }
        return this;
    }
}
