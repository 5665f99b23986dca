package com.norlanex.adsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Dialog whose content and widget lookups go through a CustomDialogViewHolder, which
 * CustomDialogParam.apply sets during Builder.create.
 */
public class CustomDialog extends Dialog {

    private CustomDialogViewHolder mDialogViewHolder;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Until a holder is set, setOnClickListener, getViewById and getView throw
     * NullPointerException. apply sets the holder only when a layout id or a view was given.
     */
    public void setDialogViewHolder(CustomDialogViewHolder dialogViewHolder) {
        mDialogViewHolder = dialogViewHolder;
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        mDialogViewHolder.setOnClickListener(id, onClickListener);
    }

    public <T extends View> T getViewById(int id) {
        return mDialogViewHolder.getViewById(id);
    }

    public View getView() {
        return mDialogViewHolder.getDialogView();
    }

    /**
     * @brief Build custom dialog.
     */
    public static class Builder {

        private CustomDialogParam mParams;
        private int mThemeResId;
        private Context mContext;

        /**
         * The theme id stays 0 here. Dialog then falls back to the context's default dialog theme.
         */
        public Builder(Context context) {
            mContext = context;
            mParams = new CustomDialogParam(context);
        }

        public Builder(Context context, int themeId) {
            mContext = context;
            mThemeResId = themeId;
            mParams = new CustomDialogParam(context);
        }

        /**
         * @brief Create a custom dialog.
         *
         * @return Custom dialog.
         */
        public CustomDialog create() {
            // Params are applied once, right after construction, so later builder calls do not
            // affect this dialog. apply also discards the widget settings, so only the first
            // create gets texts, icons and listeners.
            CustomDialog dialog = new CustomDialog(mContext, mThemeResId);
            mParams.apply(dialog);
            return dialog;
        }

        /**
         * @brief Set custom dialog params.
         *
         * @param params - params
         *
         * @return This object.
         */
        public Builder setParams(CustomDialogParam params) {
            // Replaces every value set so far, since each setter writes into the current params
            // object.
            mParams = params;
            return this;
        }

        /**
         * @brief Set whether custom dialog is cancelable.
         *
         * @param cancelable - whether custom dialog is cancelable
         *
         * @return This object.
         */
        public Builder setCancelable(boolean cancelable) {
            mParams.setCancelable(cancelable);
            return this;
        }


        /**
         * @brief Set maximization full wide custom dialog.
         *
         * @return This builder object.
         */
        public Builder fullWidth() {
            mParams.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            return this;
        }

        /**
         * @brief Set maximization full height custom dialog.
         *
         * @return This builder object.
         */
        public Builder fullHeight() {
            mParams.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            return this;
        }

        /**
         * @brief Hide system Assistive touch and status bar.
         *
         * @return This builder object.
         */
        public Builder HideSystemUi() {
            mParams.setHideSystemUi();
            return this;
        }

        /**
         * @brief Set window width.
         *
         * @param width - width
         *
         * @return This object.
         */
        public Builder setWidth(int width) {
            mParams.setWidth(width);
            return this;
        }

        /**
         * @brief Set window height.
         *
         * @param height - height
         *
         * @return This object.
         */
        public Builder setHeight(int height) {
            mParams.setHeight(height);
            return this;
        }

        /**
         * @brief Set window view.
         *
         * @param resourceId - layout resource id
         *
         * @return This object.
         */
        public Builder setView(int resourceId) {
            // Clearing the view makes the last setView call win. A later setView(0) then cannot
            // fall back to an earlier view.
            mParams.setView(null);
            mParams.setView(resourceId);
            return this;
        }

        /**
         * @brief Set window view.
         *
         * @param view - layout view
         *
         * @return This object.
         */
        public Builder setView(View view) {
            mParams.setView(view);
            // A set layout resource id would be used before the view object.
            // So set the layout resource id to default value.
            mParams.setView(0);
            return this;
        }

        /**
         * @brief Set dialog widget text, such as TextView.
         *
         * @param resourceId - widget resource id
         * @param Text       - text
         *
         * @return This object.
         */
        public Builder setText(int resourceId, String Text) {
            // The widget must be a TextView or a subclass when applied. A null text leaves the
            // widget unchanged.
            mParams.setText(resourceId, Text);
            return this;
        }

        /**
         * @brief Set on click listener event.
         *
         * @param resourceId      - widget resource id
         * @param onClickListener - onClickListener
         *
         * @return This object.
         */
        public Builder setOnClickListener(int resourceId, View.OnClickListener onClickListener) {
            // A null listener leaves any existing listener in place.
            mParams.setOnClickListener(resourceId, onClickListener);
            return this;
        }

        /**
         * @brief Set window gravity.
         *
         * @param gravity - gravity
         *
         * @return This object.
         */
        public Builder setWindowGravity(int gravity) {
            // Gravity stays 0 unless set here.
            mParams.setWindowGravity(gravity);
            return this;
        }
    }
}
