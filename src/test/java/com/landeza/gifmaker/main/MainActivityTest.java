/*
 * Checks the main screen and the settings and preference code behind it. The tests cover the
 * entries shown in both lists, and how a tool tap starts the picker when storage access is granted
 * and asks for permissions when it is not. They also cover the first-run agreement dialog, the
 * limits of the feedback dialog, and the feedback dialog after the settings screen is rebuilt. A
 * final test saves a list in PreferencesUtil and reads it back. Most tests start through
 * Host.startApp; the protocol test passes false after removing the agreement key.
 */
package com.landeza.gifmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.action.GifNavigator;
import app.editor.TaskHolder;
import app.main.StoragePermissions;

import com.landeza.gifmaker.EzMediaPickerActivity;
import com.landeza.gifmaker.GifMakerApplication;
import com.landeza.gifmaker.R;
import com.norlanex.adsdk.utils.PreferencesUtil;

import host.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.install();
    }

    /**
     * Reads only children that are laid out, in screen order.
     */
    private static List<String> titles(Activity main, int listId) {
        RecyclerView list = main.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theAppStartsThroughItsApplicationAndShowsTheFourWaysToMakeAGifAndTheSevenTools() {
        MainActivity main = Host.startApp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GifMakerApplication);
        // After start, the task holder carries a GifNavigator.
        assertTrue(TaskHolder.getTask() instanceof GifNavigator);
        assertEquals(Arrays.asList("Images -> GIF", "Video -> GIF", "Camera -> GIF", "Edit GIF"),
                titles(main, R.id.main_items));
        assertEquals(Arrays.asList("My files", "Quick edit", "GIF -> Video", "GIF -> Images", "Crop GIF",
                "Rotate GIF", "Reverse GIF"), titles(main, R.id.tool_items));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aToolOpensThePickerForItsActionOnlyWithStorageAccess() {
        MainActivity main = Host.startApp();
        RecyclerView tools = main.findViewById(R.id.tool_items);
        tools.getChildAt(4).performClick(); // Crop GIF
        Intent picker = nextStarted();
        assertEquals(EzMediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the action code under ACTION_TYPE_KEY.
        assertEquals(44, picker.getIntExtra(EzMediaPickerActivity.ACTION_TYPE_KEY, 0));

        // With storage denied, the same tap becomes a permission request instead of a picker
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(StoragePermissions.PERMISSIONS);
        tools.getChildAt(4).performClick();
        // Robolectric records the permission request as a started intent with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(StoragePermissions.PERMISSIONS), Arrays.asList(request.requestedPermissions));
        int denied = PackageManager.PERMISSION_DENIED;
        // The denial is fed back by hand with the request's own code and permissions, giving one
        // denied result each.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied});
        // After a denial no picker starts; only the toast appears.
        assertNull(nextStarted());
        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProtocolIsAskedOnFirstRunOnlyUntilAgreed() {
        // Removing the key makes this start count as a first run.
        PreferencesUtil.getsInstance().removeParam("userHasAgreedProtocol");
        Host.startApp(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.silent_lib_user_protocol_agree).performClick();
        assertFalse(dialog.isShowing());

        // A second start after agreeing shows no new dialog, so only one dialog has been shown
        // across both starts.
        Host.startApp(false);
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackRefusesEmptyInputThenSendsThenAsksToWait() {
        Host.startApp().findViewById(R.id.settings).performClick();
        Host.follow().findViewById(R.id.silent_lib_user_feedback_entry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView shown = dialog.findViewById(R.id.silent_lib_user_feedback_show_text);
        View commit = dialog.findViewById(R.id.silent_lib_user_feedback_commit_button);

        // Three clicks give three messages in order: refusal with empty input, success once text
        // is set, and a repeat right after, whose message is matched only by its start.
        commit.performClick();
        assertEquals("您的输入为空，提交失败", shown.getText().toString());
        ((EditText) dialog.findViewById(R.id.silent_lib_user_feedback_edit_text)).setText("More filters");
        commit.performClick();
        assertEquals("提交成功，感谢您的热心反馈!", shown.getText().toString());
        commit.performClick();
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("您提交过于频繁，请在4分"));
    }

    @Test
    public void feedbackFromASettingsScreenMadeAgainShowsOnTheNewScreen() {
        // The first screen opens the feedback dialog, closes it, and is then torn down.
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        first.get().findViewById(R.id.silent_lib_user_feedback_entry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.silent_lib_user_feedback_close_button).performClick();
        first.pause().stop().destroy(); // e.g. a rotation
        SettingsActivity second = Robolectric.setupActivity(SettingsActivity.class);
        second.findViewById(R.id.silent_lib_user_feedback_entry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's base context must be the new screen, not the destroyed one.
        assertSame(second, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void preferencesKeepAnySerializableValue() {
        PreferencesUtil preferences = PreferencesUtil.getsInstance();
        preferences.saveParam("recent", new ArrayList<>(Arrays.asList("a.gif", "b.gif")));
        // The saved list comes back equal even though the default given is a plain Object.
        assertEquals(Arrays.asList("a.gif", "b.gif"), preferences.getParam("recent", new Object()));
    }
}
