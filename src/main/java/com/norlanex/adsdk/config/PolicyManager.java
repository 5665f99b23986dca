/*
 * Builds and shows the user-agreement consent dialog and wires entry views to the agreement and
 * privacy pages. init builds the dialog once per process into a static field, with two clickable,
 * colored text ranges that open PolicyActivity. showDialog displays the dialog only after init has
 * run. Agree stores a preference flag that userHasAgreeProtocol reads back, while refuse closes
 * the dialog and exits the app. initEntry attaches the same two page launches to views in a
 * screen's layout.
 */
package com.norlanex.adsdk.config;

import android.app.Activity;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlanex.adsdk.PolicyActivity;
import com.norlanex.adsdk.dialog.CustomDialog;
import com.norlanex.adsdk.utils.PreferencesUtil;
import com.norlanex.adsdk.utils.ResourceUtil;
import com.norlanex.adsdk.utils.SystemUtil;

public class PolicyManager {

    /**
     * Written as true only by the agree button and read with a default of false.
     */
    private static final String PREFERENCE_USER_PROTOCOL = "userHasAgreedProtocol";

    /**
     * Static and built once, because init returns early when it is set. Its spans and buttons keep
     * the activity from that first init call.
     */
    private static CustomDialog mUserProtocolDialog = null;

    private static boolean sAgree = false;

    public static String getEntryInActivity() {
        return "com.landeza.gifmaker.main.MainActivity";
    }

    public static void init(final Activity activity) {
        if (mUserProtocolDialog != null) {
            return;
        }

        int styleId = ResourceUtil.getStyleId("SilentLibCustomDialogDefault");
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, styleId);

        final int userProtocolDefaultLayoutId = ResourceUtil
                .getLayoutId("dlg_user_protocol");
        mUserProtocolDialog = builder.setView(userProtocolDefaultLayoutId).setCancelable(false)
                .HideSystemUi().create();
        int showTextId = ResourceUtil.getId("silent_lib_user_protocol_show_text");
        TextView contentText = mUserProtocolDialog.getViewById(showTextId);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                ResourceUtil.getString("silent_lib_user_protocol_dialog_content"));
        // Offsets 27–31 and 34–38 are character indices into the content string and must match
        // where the two link words sit in that resource. A shorter string makes setSpan throw
        // IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyActivity.startActivityWhileShowUserProtocol(activity);
            }

            // The override only drops the underline and doesn't call super, so the link color
            // comes from the ForegroundColorSpan set below.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 27, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyActivity.startActivityWhileShowPrivacyPolicy(activity);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 34, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int resId = ResourceUtil.getColorId("commonDialogTextClickable");
        int color;
        // Context.getColor exists from API 23. Here it is used only from 27, with the deprecated
        // Resources.getColor below that.
        if (Build.VERSION.SDK_INT >= 27) {
            color = activity.getColor(resId);
        } else {
            color = activity.getResources().getColor(resId);
        }
        spannableStringBuilder
                .setSpan(new ForegroundColorSpan(color), 27, 31,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder
                .setSpan(new ForegroundColorSpan(color), 34, 38,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        int agreeButtonId = ResourceUtil.getId("silent_lib_user_protocol_agree");
        Button agreeButton = mUserProtocolDialog.getViewById(agreeButtonId);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before dismissing, so consent is recorded even if the dismiss check fails.
                PreferencesUtil.getsInstance()
                        .saveParam(PREFERENCE_USER_PROTOCOL, true);
                if (mUserProtocolDialog != null && mUserProtocolDialog.isShowing()) {
                    mUserProtocolDialog.dismiss();
                }
            }
        });
        int refuseButtonId = ResourceUtil.getId("silent_lib_user_protocol_refuse");
        Button refuseButton = mUserProtocolDialog.getViewById(refuseButtonId);
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserProtocolDialog != null && mUserProtocolDialog.isShowing()) {
                    mUserProtocolDialog.dismiss();
                }
                // Exits only if the activity isn't already finishing.
                if (!activity.isFinishing()) {
                    SystemUtil.exitApp();
                }
            }
        });
    }

    /**
     * Does nothing until init has built the dialog.
     */
    public static void showDialog() {
        if (mUserProtocolDialog != null) {
            mUserProtocolDialog.show();
        }
    }

    /**
     * Both ids must exist in the activity's layout. A missing view makes findViewById return null
     * and setOnClickListener throw.
     */
    public static void initEntry(Activity activity) {
        final int userProtocolEntryId = ResourceUtil.getId("silent_lib_user_protocol_entry");
        activity.findViewById(userProtocolEntryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolicyActivity.startActivityWhileShowUserProtocol(activity);
            }
        });
        int privacyPolicyEntryId = ResourceUtil.getId("silent_lib_privacy_policy_entry");
        activity.findViewById(privacyPolicyEntryId)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PolicyActivity.startActivityWhileShowPrivacyPolicy(activity);
                    }
                });
    }

    /**
     * Returns false until the agree button has saved the flag.
     */
    public static boolean userHasAgreeProtocol() {
        return (boolean) PreferencesUtil.getsInstance()
                .getParam(PREFERENCE_USER_PROTOCOL, false);
    }
}
