/*
 * Drives the app under Robolectric as a scripted user session. `run` reads system properties for
 * the media folder, the steps file and the screenshot folder, and imports the media through
 * `Host`. It then starts the app and, for each non-empty step line, calls `perform`, `settle` and
 * `show` in that order. `perform` looks for its target only among visible views, in the showing
 * dialog if there is one and otherwise in the top activity. `settle` idles the main looper and
 * handles new screens, camera requests and finishing screens until a round changes nothing. `show`
 * prints the visible texts and any toast, and saves a numbered PNG screenshot; at the end the
 * media store rows and the intents sent to other apps are printed.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host program (not a test): installs the host's parts, copies the files of
 * MEDIA_DIR into the media store, starts the app as Android does, then performs each step as a
 * user's touch and shows what is on the screen after it. Run by ./start through surefire.
 * Steps: TEXT taps the view with that text or content description; @id or @id#N taps the (Nth)
 * view with that id; menu:id picks an options-menu item; seek:@id=N sets a SeekBar;
 * type:@id=TEXT types into a field; back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * The folder comes from the `launcher.screens` property, or `target/screens` relative to the
     * working directory; `run` creates it before the first `show` writes into it.
     */
    private final File screensDir = new File(System.getProperty("launcher.screens", "target/screens"));
    /**
     * Holds the first `.mp4` in sorted name order; `settle` passes it to `Host.answerCamera`, so
     * it is still null there when no video was imported.
     */
    private Uri firstVideo;
    /**
     * Counts screenshots: 00 is the start screen, 01 the screen after the first step, and so on.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        Host.install();
        String media = System.getProperty("launcher.media", "");
        // An empty or unset `launcher.media` skips the import entirely.
        if (!media.isEmpty()) {
            importFolder(new File(media));
        }
        String stepsFile = System.getProperty("launcher.steps", "");
        List<String> steps = stepsFile.isEmpty() ? new ArrayList<>()
                : Files.readAllLines(new File(stepsFile).toPath(), StandardCharsets.UTF_8);
        screensDir.mkdirs();
        Host.startApp(false);
        // Settling before the first `show` lets the app's start-up work finish, so screenshot 00
        // shows the settled start screen.
        settle();
        show("start");
        for (String step : steps) {
            if (step.isEmpty()) {
                continue;
            }
            perform(step);
            settle();
            show(step);
        }
        printMediaStore();
        for (android.content.Intent intent : Host.otherApps) {
            System.out.println("sent to another app: " + intent + " extras=" + intent.getExtras());
        }
    }

    private void importFolder(File dir) throws Exception {
        // `dir` must be an existing folder, or `listFiles` returns null and the sort throws
        // `NullPointerException`; the `File::isFile` filter keeps `.frames` subfolders out of the
        // import.
        File[] files = dir.listFiles(File::isFile);
        // Sorting by path fixes the import order, and so decides which video becomes `firstVideo`.
        Arrays.sort(files);
        for (File file : files) {
            Uri uri = Host.importMedia(file);
            System.out.println("imported " + file.getName() + " -> " + uri);
            // Only the last extension is cut, so `clip.v1.mp4` looks for `clip.v1.frames`; a name
            // with no dot keeps its whole name.
            File frames = new File(dir, file.getName().replaceFirst("\\.[^.]*$", "") + ".frames");
            if (file.getName().endsWith(".mp4")) {
                firstVideo = firstVideo == null ? uri : firstVideo;
                if (frames.isDirectory()) {
                    registerFrames(uri, frames);
                }
            }
        }
    }

    /** The device's decoder for a video: its frames as PNG files named by their time in ms. */
    private static void registerFrames(Uri video, File dir) {
        // The folder needs at least one PNG, or reading the last time below throws
        // `ArrayIndexOutOfBoundsException`.
        File[] pngs = dir.listFiles((d, name) -> name.endsWith(".png"));
        // Sorting by numeric time rather than by name puts `500.png` before `1000.png`, which a
        // name sort would reverse.
        Arrays.sort(pngs, (a, b) -> Long.compare(time(a), time(b)));
        long[] times = new long[pngs.length];
        Bitmap[] frames = new Bitmap[pngs.length];
        for (int i = 0; i < pngs.length; i++) {
            times[i] = time(pngs[i]);
            frames[i] = BitmapFactory.decodeFile(pngs[i].getAbsolutePath());
        }
        // The value passed ahead of the times is the last frame time plus one frame gap, taken
        // from the first two frames: frames at 0, 40 and 80 give 80 + 40 = 120, and a single frame
        // at 0 gives 1000.
        long step = times.length > 1 ? times[1] - times[0] : 1000;
        Host.registerVideo(video, times[times.length - 1] + step, times, frames);
    }

    private static long time(File png) {
        // A name that is not digits plus `.png` makes `parseLong` throw `NumberFormatException`.
        return Long.parseLong(png.getName().replace(".png", ""));
    }

    private void perform(String step) {
        Dialog dialog = dialog();
        // The root is chosen before the step runs, so while a dialog shows, views of the activity
        // behind it cannot be found or tapped.
        View root = dialog != null ? dialog.getWindow().getDecorView() : Host.top().getWindow().getDecorView();
        if (step.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                Host.top().onBackPressed();
            }
        } else if (step.startsWith("menu:")) {
            // `getIdentifier` gives 0 for an unknown name, and then no menu item is found.
            int id = id(step.substring(5));
            if (!shadowOf(Host.top()).clickMenuItem(id)) {
                System.out.println("no menu item " + step);
            }
        } else if (step.startsWith("seek:@")) {
            // The limit of 2 keeps any later `=` in the value, so `type:@note=a=b` types "a=b"; a
            // step with no `=` throws `ArrayIndexOutOfBoundsException`.
            String[] parts = step.substring(6).split("=", 2);
            ((SeekBar) find(root, id(parts[0]), 0)).setProgress(Integer.parseInt(parts[1]));
        } else if (step.startsWith("type:@")) {
            String[] parts = step.substring(6).split("=", 2);
            ((TextView) find(root, id(parts[0]), 0)).setText(parts[1]);
        } else if (step.startsWith("@")) {
            String[] parts = step.substring(1).split("#", 2);
            // `@row#2` taps the third visible view with id `row`, since N counts from 0; a plain
            // `@row` taps the first.
            tap(find(root, id(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0));
        } else {
            tap(findText(root, step));
        }
    }

    private static int id(String name) {
        Activity top = Host.top();
        return top.getResources().getIdentifier(name, "id", top.getPackageName());
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is checked; once it is dismissed, steps go to the
        // activity again.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static View find(View root, int id, int nth) {
        List<View> found = new ArrayList<>();
        collect(root, view -> view.getId() == id, found);
        // `nth` counts in depth-first pre-order over visible views only.
        if (found.size() <= nth) {
            throw new IllegalArgumentException("no view #" + nth + " with that id on the screen");
        }
        return found.get(nth);
    }

    private static View findText(View root, String text) {
        List<View> found = new ArrayList<>();
        // A match needs the whole text to be equal, not a part of it.
        collect(root, view -> (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
                || text.equals(String.valueOf(view.getContentDescription())), found);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("nothing shows \"" + text + "\"");
        }
        // Pre-order puts a parent ahead of its children, so an outer view with the same text wins.
        return found.get(0);
    }

    private interface Match {
        boolean test(View view);
    }

    /** Shown and inside the visible window: not hidden, nor scrolled or clipped off the screen. */
    private static boolean visible(View view) {
        // `getGlobalVisibleRect` returns false when no part of the view lies inside the window.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, Match match, List<View> found) {
        // An invisible group ends the walk for its whole subtree, so its children are never
        // matched.
        if (!visible(view)) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    /** A touch on the view: the nearest clickable view from it up takes it, or the list it lies in. */
    private static void tap(View view) {
        View child = view;
        // The walk stops at the first parent that is not a `View`, that is, above the decor view.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // `child` is the view one level below `v`, so when `v` is a list it is the item view
            // that holds the tapped view, which is what `getPositionForView` and
            // `performItemClick` need; skipping `v == view` means a tapped list itself is clicked,
            // not its items.
            if (v instanceof AdapterView && v != view) {
                AdapterView<?> list = (AdapterView<?>) v;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            // A clickable view below the list wins, so a button inside a list row gets its own
            // click, not the row's item click.
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            child = v;
        }
        // With no clickable ancestor and no list, the click goes to the tapped view itself.
        view.performClick();
    }

    /** Lets the app finish what the step started, follows new screens and closes finished ones. */
    private void settle() {
        // Each round advances the main looper by 10 × 100 ms = 1 s of simulated time, so a step
        // settles within at most 20 s.
        for (int round = 0; round < 20; round++) {
            Host.idle();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Host.idle();
            }
            boolean changed = false;
            // Loops until `follow` returns null, handling every pending new screen in one round.
            while (Host.follow() != null) {
                changed = true;
            }
            if (!Host.pendingCameraRequests().isEmpty()) {
                Host.answerCamera(firstVideo);
                changed = true;
            }
            // The `size() > 1` check keeps the last remaining screen on the stack even while it is
            // finishing.
            if (Host.top().isFinishing() && Host.screens.size() > 1) {
                Host.back();
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    private void show(String step) throws Exception {
        Activity top = Host.top();
        Dialog dialog = dialog();
        List<String> texts = new ArrayList<>();
        collectTexts(top.getWindow().getDecorView(), texts);
        if (dialog != null) {
            texts.add("|| dialog:");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        // The name uses the count before it is incremented, so the start screen is 00.
        String name = String.format("%02d", shot++);
        System.out.println("== " + name + " after [" + step + "] " + top.getClass().getName()
                + (top.isFinishing() ? " (finishing)" : ""));
        System.out.println("   texts: " + String.join(" | ", texts));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            // The reset keeps the same toast from printing again after later steps.
            ShadowToast.reset();
        }
        View decor = top.getWindow().getDecorView();
        // `createBitmap` throws for a width or height of 0, which a decor view that was never laid
        // out would give; 1 is the fallback size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // The activity is dimmed with black at alpha 120 of 255, and the dialog's window is
            // drawn centred on top: a 720 px wide bitmap and a 600 px wide dialog give an x offset
            // of 60.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(screensDir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getPath());
    }

    private static void collectTexts(View root, List<String> texts) {
        List<View> shown = new ArrayList<>();
        collect(root, view -> true, shown);
        for (View view : shown) {
            // A `TextView` with empty text falls through to its content description; newlines
            // become spaces so each screen prints on one line.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString().replace('\n', ' '));
            } else if (view.getContentDescription() != null) {
                texts.add("[" + view.getContentDescription() + "]");
            }
        }
    }

    private static void printMediaStore() {
        System.out.println("== media store");
        // Lists every row of the external files collection in `_id` order; the column indexes
        // printed below follow this projection.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{"_id", "_display_name", "mime_type", "_size", "width", "height", "_data"},
                null, null, "_id")) {
            while (cursor.moveToNext()) {
                System.out.println("   " + cursor.getLong(0) + " " + cursor.getString(1) + " " + cursor.getString(2)
                        + " " + cursor.getLong(3) + "B " + cursor.getInt(4) + "x" + cursor.getInt(5) + " " + cursor.getString(6));
            }
        }
    }
}
