/*
 * Robolectric tests that drive the video trim screen against media the host fakes. A two-second
 * video with nine solid-colour frames is registered with the host and the trim screen is opened on
 * its uri. Its range bar is then dragged and its FPS bar set, and the flow is followed through the
 * maker to the share screen, whose GIF is decoded and checked frame by frame. Other tests cover
 * opening the trim screen from a camera capture, a length known only from the video track, and a
 * file that cannot be opened. Host.install runs before each test, so the screen stack and pending
 * intents start empty.
 */
package com.landeza.gifmaker.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landeza.gifmaker.EzGifMakerActivity;
import com.landeza.gifmaker.R;
import com.landeza.gifmaker.ShareActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

/** Video and camera to GIF through the trim screen and the maker. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimActivityTest {

    @Before
    public void setUp() {
        Host.install();
    }

    /** Frame i, at i * 250 ms, is filled with (i * 25, 0, 255 - i * 25). */
    private static int colourAt(int i) {
        // Red rises and blue falls by 25 per frame: frame 2 is (50, 0, 205) and frame 8 is (200,
        // 0, 55).
        return Color.rgb(i * 25, 0, 255 - i * 25);
    }

    private static Uri twoSecondVideo() throws Exception {
        // The trim screen gets this video's length and frames from registerVideo below, not from
        // these bytes.
        Uri video = Host.importMedia("clip.mp4", new byte[]{0, 0, 0, 24});
        long[] times = new long[9];
        Bitmap[] frames = new Bitmap[9];
        // Frame i starts at i * 250 ms. Frames 0 to 7 each cover 250 ms, and frame 8, starting at
        // the 2000 ms length, gets only the single ms at 2000.
        for (int i = 0; i < 9; i++) {
            times[i] = i * 250;
            frames[i] = Host.fill(40, 30, colourAt(i));
        }
        Host.registerVideo(video, 2000, times, frames);
        return video;
    }

    private static Activity trim(Uri video) {
        // The trim screen reads the video from the "uri" extra.
        return Host.start(VideoTrimActivity.class, new Intent().putExtra("uri", video));
    }

    /** Drags the range bar from x to x. */
    private static void drag(View bar, float from, float to) {
        // All three events share one down time. The second entry of each step picks x: 0 means
        // from, 1 means to. Every event is at mid-height, so it lands on the bar.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(t, t, step[0], step[1] == 0 ? from : to, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aRangeAtFourFpsGivesTheVideosFramesInThatRange() throws Exception {
        Activity trim = trim(twoSecondVideo());
        View bar = trim.findViewById(R.id.video_seekBar);
        // Each handle is taken as 12 dp wide, and the track lies between the two handles. Grabbing
        // at handle / 2 hits the left handle, and dropping at handle + 0.25 * track puts the start
        // at 500 ms of 2000. The second drag moves the right handle to 75 %, which is 1500 ms.
        float handle = 12 * trim.getResources().getDisplayMetrics().density;
        float track = bar.getWidth() - 2 * handle;
        drag(bar, handle / 2, handle + 0.25f * track);
        drag(bar, bar.getWidth() - handle / 2, handle + 0.75f * track);
        ((SeekBar) trim.findViewById(R.id.sb_fps)).setProgress(4);
        trim.findViewById(R.id.next).performClick();

        Activity maker = Host.follow();
        assertEquals(EzGifMakerActivity.class, maker.getClass());
        maker.findViewById(R.id.make).performClick();
        Host.idle();
        Activity share = Host.follow();
        assertEquals(ShareActivity.class, share.getClass());
        GifDecoder gif = new GifDecoder(new InputSource.UriSource(share.getContentResolver(),
                (Uri) share.getIntent().getParcelableExtra("uri")));

        // A range of 500 to 1500 ms at 4 FPS gives four frames, 250 ms apart, at 500, 750, 1000
        // and 1250 ms.
        assertEquals(4, gif.getNumberOfFrames());
        assertEquals(250, gif.getFrameDuration(0));
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 4; i++) {
            gif.seekToFrame(i, frame);
            // Output frame i is the one taken at 500 + i * 250 ms, so it shows video frame i + 2.
            int expected = colourAt(i + 2);
            int actual = frame.getPixel(20, 15);
            // Red and blue are compared within 12 levels rather than exactly, allowing for the
            // GIF's palette.
            assertTrue(i + ": " + Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                    && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
        }
    }

    @Test
    public void aCaptureOpensTheTrimScreenWithItsVideoAndACancelledOneNothing() throws Exception {
        Uri video = twoSecondVideo();
        Activity main = Host.startApp();
        RecyclerView entries = main.findViewById(R.id.main_items);
        entries.getChildAt(2).performClick(); // Camera -> GIF
        // The tap sends a capture intent to the camera app. follow files it under the other apps
        // and returns null, since no screen of this app was started.
        assertNull(Host.follow());
        // A cancelled capture gives no uri, so no screen follows.
        Host.answerCamera(null);
        assertNull(Host.follow());

        // A second try goes to the camera again, and this time the camera answers with the
        // registered video.
        entries.getChildAt(2).performClick();
        Host.follow();
        Host.answerCamera(video);
        Activity trim = Host.follow();
        assertEquals(VideoTrimActivity.class, trim.getClass());
        assertEquals(video, trim.getIntent().getParcelableExtra("uri"));
    }

    @Test
    public void aLengthOnlyTheVideoTrackGivesIsReadInMicroseconds() throws Exception {
        Uri video = Host.importMedia("track.mp4", new byte[]{0, 0, 0, 24});
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 40, 30);
        // The duration is set in microseconds: 2,000,000 is 2 s. No retriever metadata is
        // registered, so this track is the only source of the length.
        track.setLong(MediaFormat.KEY_DURATION, 2000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), track, new byte[0]);

        String range = ((TextView) trim(video).findViewById(R.id.tv_range)).getText().toString();
        assertTrue(range, range.contains("Video length: 2.00"));
    }

    @Test
    public void aVideoThatCantBeOpenedShowsTheErrorAndStartsNoMaker() throws Exception {
        // This file is not registered as a video, so the trim screen cannot open it.
        Activity trim = trim(Host.importMedia("broken.mp4", new byte[]{1, 2, 3}));

        assertEquals("Invalid media path", ShadowToast.getTextOfLatestToast());
        assertTrue(trim.isFinishing());
        assertNull(Host.follow());
    }
}
