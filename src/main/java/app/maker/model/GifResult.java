/*
 * Carries the outcome of a make: the success flag and written file here, the media store Uri
 * through SaveResult, and an optional message for failures.
 */
package app.maker.model;

import android.net.Uri;

import app.core.main.maker.export.SaveResult;

import java.io.File;

/**
 * Outcome of GifMakerTask: the written file and its uri on success, a message on failure.
 */
public class GifResult extends SaveResult {

    private final boolean success;
    private final File file;
    /**
     * Not final, so setMessage can add a message after construction.
     */
    private String message;

    public GifResult(boolean success) {
        this(success, null, null);
    }

    public GifResult(boolean success, String message) {
        // Chains to the three-argument form, so file and uri stay null, then keeps the message.
        this(success, null, null);
        this.message = message;
    }

    public GifResult(boolean success, File file, Uri uri) {
        super(uri);
        this.success = success;
        this.file = file;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "GifResult{success=" + success + ", file=" + file + ", uri=" + getUri() + ", message=" + message + '}';
    }
}
