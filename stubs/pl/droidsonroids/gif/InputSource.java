package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's InputSource: the real library needs a native library built
 * for Android devices. A source here only hands GifDecoder the GIF's bytes.
 */
public abstract class InputSource {

    abstract InputStream open() throws IOException;

    /**
     * Unlike the real library, which hands each source to native code, this stub reads the whole
     * GIF into one array before decoding.
     */
    byte[] read() throws IOException {
        try (InputStream in = open()) {
            if (in == null) {
                throw new IOException("No data");
            }
            return in.readAllBytes();
        }
    }

    public static class UriSource extends InputSource {
        private final ContentResolver resolver;
        private final Uri uri;

        public UriSource(ContentResolver resolver, Uri uri) {
            this.resolver = resolver;
            this.uri = uri;
        }

        @Override
        InputStream open() throws IOException {
            return resolver.openInputStream(uri);
        }
    }

    public static class FileSource extends InputSource {
        private final String path;

        public FileSource(String path) {
            this.path = path;
        }

        @Override
        InputStream open() throws IOException {
            return new FileInputStream(path);
        }
    }
}
