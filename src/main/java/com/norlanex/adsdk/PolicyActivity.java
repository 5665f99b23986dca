/*
 * Both static starters open this screen with a resource-name prefix in the intent. onCreate then
 * finds the layout, the view id, the title and the text by name through ResourceUtil, appending
 * "_title" and "_text" to that prefix.
 */
package com.norlanex.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.norlanex.adsdk.utils.ResourceUtil;

/**
 * Shows the user protocol or the privacy policy: a title and a plain text from the string
 * resources "silent_lib_user_protocol_*" or "silent_lib_privacy_policy_*".
 */
public class PolicyActivity extends AppCompatActivity {

    private static final String EXTRA_PREFIX = "prefix";

    public static void startActivityWhileShowUserProtocol(Activity activity) {
        start(activity, "silent_lib_user_protocol");
    }

    public static void startActivityWhileShowPrivacyPolicy(Activity activity) {
        start(activity, "silent_lib_privacy_policy");
    }

    private static void start(Activity activity, String prefix) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra(EXTRA_PREFIX, prefix);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId("activity_policy"));
        // Without the extra the prefix is null, and string concatenation then asks for
        // "null_title" and "null_text".
        String prefix = getIntent().getStringExtra(EXTRA_PREFIX);
        setTitle(ResourceUtil.getString(prefix + "_title"));
        // The text view is also located by a resource name rather than a generated id.
        TextView textView = findViewById(ResourceUtil.getId("silent_lib_policy_text"));
        textView.setText(ResourceUtil.getString(prefix + "_text"));
    }
}
