package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Stand-in for the NDK GIF encoder library's GifEncoder: the real one is not served and needs a
 * native library built for Android devices. Writes a real animated GIF that loops forever with the
 * JDK's javax.imageio GIF writer, one frame as each comes (opaque; delays in 1/100 s). Every
 * EncodingType encodes the same way.
 */
public class GifEncoder {

    public enum EncodingType {
        ENCODING_TYPE_SIMPLE_FAST,
        ENCODING_TYPE_FAST,
        ENCODING_TYPE_NORMAL_LOW_MEMORY,
        ENCODING_TYPE_STABLE_HIGH_MEMORY
    }

    private int width;
    private int height;
    private OutputStream file;
    private ImageOutputStream out;
    private ImageWriter writer;
    private int frames;

    /**
     * The encodingType argument is never read here, so all four values give the same output; the
     * real encoder picks among its encoding methods by it.
     */
    public void init(int width, int height, String path, EncodingType encodingType) throws FileNotFoundException {
        this.width = width;
        this.height = height;
        file = new FileOutputStream(path);
        out = new MemoryCacheImageOutputStream(file);
        writer = ImageIO.getImageWritersByFormatName("gif").next();
        writer.setOutput(out);
        frames = 0;
    }

    /** Adds bitmap (scaled to the GIF's size) shown for delayMs. */
    public boolean encodeFrame(Bitmap bitmap, int delayMs) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        try {
            IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
            String format = metadata.getNativeMetadataFormatName();
            IIOMetadataNode root = new IIOMetadataNode(format);
            IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
            control.setAttribute("disposalMethod", "none");
            control.setAttribute("userInputFlag", "FALSE");
            control.setAttribute("transparentColorFlag", "FALSE");
            control.setAttribute("delayTime", Integer.toString(Math.round(delayMs / 10f)));
            control.setAttribute("transparentColorIndex", "0");
            root.appendChild(control);
            if (frames == 0) {
                // NETSCAPE2.0 block: loop count 0 = forever
                IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
                loop.setAttribute("applicationID", "NETSCAPE");
                loop.setAttribute("authenticationCode", "2.0");
                loop.setUserObject(new byte[]{1, 0, 0});
                IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
                extensions.appendChild(loop);
                root.appendChild(extensions);
                writer.prepareWriteSequence(null);
            }
            metadata.mergeTree(format, root);
            writer.writeToSequence(new IIOImage(image, null, metadata), null);
            frames++;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        try {
            if (frames > 0) {
                writer.endWriteSequence();
            }
            out.close();
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        writer.dispose();
    }
}
