/*
 * Shows a feedback dialog from a clickable entry view and reports each submission attempt in a
 * status text. A submission is checked against a rate limit, then for empty input, then for
 * network availability. initEntry wires the entry view to getInstance().show. show rebuilds the
 * dialog through initDialog when the context changes, reloads the last submission time from
 * preferences and displays the dialog. The commit listener reads and updates mLastFeedbackTime,
 * and the close button calls dismiss, which resets the input and status text before hiding the
 * dialog.
 */
package com.norlanex.adsdk.config;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlanex.adsdk.dialog.CustomDialog;
import com.norlanex.adsdk.utils.NetworkUtils;
import com.norlanex.adsdk.utils.PreferencesUtil;
import com.norlanex.adsdk.utils.ResourceUtil;

/**
 * Singleton that builds the dialog for each screen it is shown on and reuses it. It also enforces a
 * five-minute gap between submissions and stores the last submission time, so the gap still
 * applies after a restart.
 */
public class FeedbackManager {

    private static final String PREFERENCE_KEY_LAST_FEEDBACK_TIME = "userLastFeedbackTime";
    /**
     * In milliseconds: 300000 = 5 × 60000. It is compared with the time elapsed since
     * mLastFeedbackTime in the commit listener.
     */
    private static final int USER_FEEDBACK_TIME_LIMIT = 300000;


    /**
     * Created lazily by the first getInstance call.
     */
    private static FeedbackManager sInstance = null;

    /**
     * Belongs to mContext. show sets it to null when the context changes, so the next show
     * rebuilds it for the new screen.
     */
    private CustomDialog mDialog = null;
    private Context mContext;

    private EditText mFeedbackEditText;
    /**
     * Epoch milliseconds of the last passing submission. It is reloaded from preferences on each
     * show and defaults to 0, so a first submission is never throttled.
     */
    private long mLastFeedbackTime;
    private TextView mShowText;
    private boolean mLogsIsUploading = false;
    private TextView mNetworkStateInfo;

    /**
     * The outer check avoids locking once the instance exists. The inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static FeedbackManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedbackManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedbackManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * The activity's layout must contain this id. Otherwise findViewById returns null and
     * setOnClickListener throws NullPointerException.
     */
    public static void initEntry(Activity activity) {
        int feedbackEntryId = ResourceUtil.getId("silent_lib_user_feedback_entry");

        activity.findViewById(feedbackEntryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInstance().show(activity);
            }
        });
    }

    /**
     * Runs once per screen. Input is capped at 255 characters by the length filter.
     */
    private void initDialog() {
        int styleId = ResourceUtil.getStyleId("SilentLibCustomDialogDefault");
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, styleId);

        final int layoutId = ResourceUtil.getLayoutId("dlg_user_feedback");
        // Built non-cancelable, so the close button is the way out, and it routes through dismiss
        // to reset the fields.
        mDialog = builder.setView(layoutId).HideSystemUi().setCancelable(false).create();

        final int editTextId = ResourceUtil.getId("silent_lib_user_feedback_edit_text");
        // The edit text, status text and both buttons are looked up in the dialog's inflated
        // layout, so that layout must define each id.
        mFeedbackEditText = mDialog.findViewById(editTextId);
        InputFilter[] inputFilter = new InputFilter[1];
        inputFilter[0] = new InputFilter.LengthFilter(255);
        mFeedbackEditText.setFilters(inputFilter);

        int showTextId = ResourceUtil.getId("silent_lib_user_feedback_show_text");
        mShowText = mDialog.findViewById(showTextId);

        int commitButtonId = ResourceUtil.getId("silent_lib_user_feedback_commit_button");
        Button commitButton = mDialog.findViewById(commitButtonId);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Example: 100000 ms after the last submission, waitTime = 200000, minutes = 3 and
                // seconds = 200 - 180 = 20, giving a 3 min 20 s message. If the clock moved back,
                // the interval is negative and the wait shown exceeds five minutes.
                long intervalTime = currentTime - mLastFeedbackTime;
                //频率限制
                if (intervalTime < USER_FEEDBACK_TIME_LIMIT) {
                    // The int cast is exact here because waitTime is below 300000 whenever the
                    // interval is not negative.
                    int waitTime = (int) (USER_FEEDBACK_TIME_LIMIT - intervalTime);
                    int waitTimeMinutes = waitTime / 60000;
                    int waitTimeSeconds = (waitTime / 1000) - (waitTimeMinutes * 60);
                    mShowText.setText(String.format("您提交过于频繁，请在%d分%s秒后重试", waitTimeMinutes, waitTimeSeconds));
                    return;
                }

                // Each failed check writes its message and returns before the timestamp is
                // touched, so failed attempts don't restart the wait. Whitespace-only text is not
                // empty to TextUtils.isEmpty and passes.
                Editable editable = mFeedbackEditText.getText();
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    mShowText.setText("您的输入为空，提交失败");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    mShowText.setText("网络不可用，请检查您的网络连接是否正常");
                    return;
                } else {
                    mShowText.setText("提交成功，感谢您的热心反馈!");
                }
                // The time is saved to preferences so that show reloads it, including after a
                // restart.
                mLastFeedbackTime = System.currentTimeMillis();
                PreferencesUtil.getsInstance()
                        .saveParam(PREFERENCE_KEY_LAST_FEEDBACK_TIME, mLastFeedbackTime);
            }
        });
        int closeButtonId = ResourceUtil.getId("silent_lib_user_feedback_close_button");
        Button closeButton = mDialog.findViewById(closeButtonId);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(Context context) {
        if (context == null) {
            return;
        }
        // The dialog is built with the context it is shown in. Calls from the same context reuse
        // it; a new one (e.g. the screen after a rotation) gets a new dialog on its own window.
        if (mContext != context) {
            mDialog = null;
        }
        mContext = context;
        // Double-checked under this instance's lock so that concurrent show calls don't build two
        // dialogs for the same context.
        if (mDialog == null) {
            synchronized (this) {
                if (mDialog == null) {
                    initDialog();
                }
            }
        }
        mLastFeedbackTime = (long) PreferencesUtil.getsInstance()
                .getParam(PREFERENCE_KEY_LAST_FEEDBACK_TIME, 0L);
        // Skips show when the dialog is already visible, so repeated entry clicks do nothing
        // extra.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Each field is null-checked, so this works before any dialog was built. It clears the input
     * and restores the prompt text so the next show starts blank.
     */
    public void dismiss() {
        if (mFeedbackEditText != null) {
            mFeedbackEditText.setText("");
        }
        if (mShowText != null) {
            mShowText.setText("请输入您的意见或建议");
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mLogsIsUploading = false;
    }
}
