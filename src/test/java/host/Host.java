package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import app.main.StoragePermissions;
import app.media.MediaImporter;
import app.media.MimeTypeUtils;

import com.landeza.gifmaker.main.MainActivity;
import com.norlanex.adsdk.config.NetworkManager;
import com.norlanex.adsdk.utils.PreferencesUtil;
import com.sun.net.httpserver.HttpServer;
import com.waynejo.androidndkgif.GifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import standin.mediastore.MediaStoreProvider;

/**
 * The host's part, shared by the launcher and the tests: the device's media store, storage
 * permissions, H.264 encoder, video decoder and camera, and the ads switch server, plus starting
 * screens as Android does and running the app's background work to its end.
 */
public final class Host {

    /** The camera app that answers ACTION_VIDEO_CAPTURE. */
    public static final ComponentName CAMERA = new ComponentName("host.camera", "host.camera.CaptureActivity");

    /** Frames (YUV) the app fed to the device's video encoder. */
    public static final List<byte[]> encodedFrames = Collections.synchronizedList(new ArrayList<>());

    /** Screens started by the app, oldest first; the last one is on top. */
    public static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    private static final AtomicInteger running = new AtomicInteger();
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static HttpServer switchServer;
    private static volatile int switchStatus;
    private static volatile String switchBody;

    /** Call first in every test (and in the launcher). */
    public static void install() {
        answerSwitch(200, "{\"code\":0,\"data\":{\"disable\":\"N\"}}");
        System.setProperty(NetworkManager.SWITCH_URL_SETTING,
                "http://127.0.0.1:" + switchServer().getAddress().getPort() + "/switch?channel=");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StoragePermissions.PERMISSIONS);
        screens.clear();
        encodedFrames.clear();
        otherApps.clear();
        pendingResults.clear();
        requests.clear();
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            running.incrementAndGet();
            background.execute(() -> {
                try {
                    command.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        installEncoder();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CAMERA);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CAMERA, capture);
    }

    /** What the switch server answers next: HTTP status and body. */
    public static void answerSwitch(int status, String body) {
        switchStatus = status;
        switchBody = body;
    }

    private static synchronized HttpServer switchServer() {
        if (switchServer == null) {
            try {
                switchServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            switchServer.createContext("/", exchange -> {
                byte[] body = switchBody.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(switchStatus, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            switchServer.start();
        }
        return switchServer;
    }

    /** A video/avc encoder that hands each input frame on unchanged (and records it). */
    private static void installEncoder() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format)
                .setIsEncoder(true)
                .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                .build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("host.avc.encoder").setIsEncoder(true).setCapabilities(caps).build());
        int size = 8 * 1024 * 1024;
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(size, size,
                (in, out) -> {
                    byte[] frame = new byte[in.remaining()];
                    in.get(frame);
                    if (frame.length > 0) {
                        encodedFrames.add(frame);
                    }
                    out.put(ByteBuffer.wrap(frame));
                });
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough);
        // MediaCodec.createByCodecName finds its config under the codec's name
        ShadowMediaCodec.addEncoder("host.avc.encoder", passThrough);
    }

    /**
     * Registers a video's metadata and decoded frames, as the device decodes it: frame i shows from
     * timesMs[i] (every whole ms) until the next frame's time or the end.
     */
    public static void registerVideo(Uri video, long durationMs, long[] timesMs, Bitmap... frames) {
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), video);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(frames[0].getWidth()));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(frames[0].getHeight()));
        for (int i = 0; i < frames.length; i++) {
            long end = i + 1 < frames.length ? timesMs[i + 1] : durationMs;
            for (long ms = timesMs[i]; ms < Math.max(end, timesMs[i] + 1); ms++) {
                ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, frames[i]);
            }
        }
    }

    /** Copies a file into external storage (DCIM/Import) and adds its media store row, as a user copies it onto a phone. */
    public static Uri importMedia(File file) throws IOException {
        return importMedia(file.getName(), Files.readAllBytes(file.toPath()));
    }

    public static Uri importMedia(String name, byte[] bytes) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Import");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        String mime = MimeTypeUtils.fromFileName(name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + count++);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Import/");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaImporter.contentUriFor(mime), values);
    }

    private static int count;

    /** A GIF whose frame i is filled with colours[i] and shown for delaysMs[i]. */
    public static byte[] gif(int width, int height, int[] delaysMs, int... colours) throws IOException {
        File file = File.createTempFile("host", ".gif");
        GifEncoder encoder = new GifEncoder();
        encoder.init(width, height, file.getAbsolutePath(), GifEncoder.EncodingType.ENCODING_TYPE_NORMAL_LOW_MEMORY);
        for (int i = 0; i < colours.length; i++) {
            encoder.encodeFrame(fill(width, height, colours[i]), delaysMs[i]);
        }
        encoder.close();
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    public static byte[] png(int width, int height, int colour) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fill(width, height, colour).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap fill(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** Runs the main looper and waits until the app's background work (AsyncTask) has ended. */
    public static void idle() {
        long deadline = System.currentTimeMillis() + 120_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (running.get() > 0 && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (running.get() > 0 && System.currentTimeMillis() < deadline);
    }

    /** Starts the app as Android does: its Application is up, then the launcher screen. */
    public static MainActivity startApp(boolean protocolAgreed) {
        if (protocolAgreed) {
            PreferencesUtil.getsInstance().init(RuntimeEnvironment.getApplication());
            PreferencesUtil.getsInstance().saveParam("userHasAgreedProtocol", true);
        }
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    public static MainActivity startApp() {
        return startApp(true);
    }

    /** Starts a screen with an intent, on top of the current one. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        if (!screens.isEmpty() && !top().isFinishing()) {
            screens.peekLast().pause().stop();
        }
        screens.addLast(controller);
        // As on a device, a screen that finishes in onCreate is neither started nor resumed.
        if (!controller.create().get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return controller.get();
    }

    public static Activity top() {
        return screens.peekLast().get();
    }

    /**
     * Starts the screen of this app that was started last, as Android would, and returns it; null
     * when the app started none. Intents for other apps go to otherApps.
     */
    public static Activity follow() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(top()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                shadowOf(top()).getNextStartedActivityForResult();
            } else {
                forResult = null;
            }
            if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                otherApps.add(intent);
                if (forResult != null) {
                    pendingResults.add(forResult.intent);
                }
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity from = top();
                Activity started = start(screen, intent);
                if (forResult != null) {
                    requests.put(started, new Object[]{from, forResult.intent});
                }
                return started;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** Intents the app sent to other apps (share, camera, chooser), oldest first. */
    public static final List<Intent> otherApps = new ArrayList<>();
    private static final List<Intent> pendingResults = new ArrayList<>();
    private static final java.util.Map<Activity, Object[]> requests = new java.util.HashMap<>();

    /** Capture requests the app sent to the camera app that are not answered yet. */
    public static List<Intent> pendingCameraRequests() {
        List<Intent> capture = new ArrayList<>();
        for (Intent request : pendingResults) {
            if (MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction())) {
                capture.add(request);
            }
        }
        return capture;
    }

    /** The camera app answers the app's capture request with this video (RESULT_CANCELED when null). */
    public static void answerCamera(Uri video) {
        for (Intent request : new ArrayList<>(pendingResults)) {
            if (MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction())) {
                pendingResults.remove(request);
                shadowOf(top()).receiveResult(request, video == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        video == null ? null : new Intent().setData(video));
                idle();
                return;
            }
        }
        throw new IllegalStateException("The app asked for no video capture");
    }

    /** Closes finished screens on top, handing each one's result to the screen below. */
    public static Activity back() {
        while (screens.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> finished = screens.removeLast();
            ShadowActivity done = shadowOf(finished.get());
            finished.pause().stop().destroy();
            screens.peekLast().restart().start().resume();
            Object[] request = requests.remove(finished.get());
            if (request != null) {
                shadowOf((Activity) request[0]).receiveResult((Intent) request[1], done.getResultCode(), done.getResultIntent());
            }
            idle();
        }
        return top();
    }
}
