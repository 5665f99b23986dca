package com.landeza.giftools.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import e.a.a.e_2;
import e.a.a.u;

import java.io.IOException;

public class GIFPlayerViewPl extends AbsGifPlayView {

    public String path;
    public e_2 decoder;
    public Bitmap frameBitmap;

    public GIFPlayerViewPl(Context context) {
        super(context);
    }

    public GIFPlayerViewPl(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GIFPlayerViewPl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap decodeFrame(int position) {
        // Decodes into the single shared frameBitmap, so each returned bitmap is overwritten by
        // the next decode. setData must have been called first.
        decoder.a(position, frameBitmap);
        return frameBitmap;
    }

    @Override
    public int getFrameDelay(int index) {
        return decoder.a(index);
    }

    @Override
    public Bitmap getCurrentFrame() {
        // Copies frameBitmap so the caller keeps a snapshot that later decoding will not
        // overwrite.
        Bitmap.Config config = frameBitmap.getConfig();
        Bitmap bitmap = frameBitmap.copy(config, frameBitmap.isMutable());
        bitmap.setHasAlpha(frameBitmap.hasAlpha());
        return bitmap;
    }


    public int getDuration() {
        return decoder.c();
    }

    @Override
    public int getFrameCount() {
        return decoder.f();
    }

    @Override
    public int getFrameHeight() {
        return decoder.d();
    }

    @Override
    public int getFrameWidth() {
        return decoder.h();
    }

    @Deprecated
    @Override
    public void setData(String path) throws IOException {
        this.path = path;
        u.f_2 loader = new u.f_2(path);
        decoder = new e_2(loader);
        // Allocates the reusable frame buffer at getFrameWidth() by getFrameHeight(). Setting new
        // data replaces both the decoder and the buffer.
        frameBitmap = Bitmap.createBitmap(decoder.h(), decoder.d(),
                Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setData(Uri uri) throws IOException {
        Context context = getContext();
        u.i loader = new u.i(context.getContentResolver(), uri);
        decoder = new e_2(loader);
        frameBitmap = Bitmap.createBitmap(decoder.h(), decoder.d(),
                Bitmap.Config.ARGB_8888);
    }

}
