/*
 * Rearranges a YUV 4:2:0 frame, a luma plane followed by interleaved chroma pairs, into the layout
 * an encoder expects. setSize fixes the frame size, setColorFormat picks planar or interleaved
 * chroma, uvSwapped picks the chroma order, and padding inserts a gap after luma. convert works in
 * place on its input or in a reused scratch array, so a returned array is only valid until the
 * next call.
 */
package app.editor.video;

import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;

public class YuvLayout {
    /**
     * Reused across convert calls; its first byte also serves as the swap temporary.
     */
    public byte[] scratch;
    public boolean uvSwapped = false;
    public int frameSize;
    public int width;
    public boolean planar;
    public int height;
    public int padding;
    public int rowCount;
    public int columnCount;
    public ByteBuffer buffer;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        rowCount = height;
        columnCount = width;
        // frameSize counts the luma bytes, and chroma adds half as many again; 240 × 128 gives
        // 30,720 and 15,360.
        this.frameSize = this.width * this.height;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public boolean isUvSwapped() {
        return uvSwapped;
    }

    public int getPadding() {
        return padding;
    }

    public void setPlanar(boolean planar) {
        this.planar = planar;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean isPlanar() {
        return planar;
    }

    public int getBufferSize() {
        // Luma plus chroma, without any padding.
        return (frameSize * 3) / 2;
    }

    public void setColorFormat(int colorFormat) {
        // Formats not listed here, including YUV420Flexible, leave planar unchanged, which is
        // false on a new layout, so they get interleaved handling.
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                setPlanar(false);
                return;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                setPlanar(true);
                return;
            default:
                return;
        }
    }

    public void setUvSwapped(boolean uvSwapped) {
        this.uvSwapped = uvSwapped;
    }

    // 按编码器的颜色格式调整UV分量的排列，并按需插入填充
    public byte[] convert(byte[] src) {
        // scratch is reallocated only when rows, columns or padding change its required size.
        if (scratch == null || scratch.length != ((rowCount * 3 * columnCount) / 2) + padding) {
            scratch = new byte[(((rowCount * 3) * columnCount) / 2) + padding];
        }
        if (!planar) {
            // Only applied when rows and columns match the set size; otherwise the input is
            // returned untouched.
            if (rowCount == height && columnCount == width) {
                if (!uvSwapped) {
                    // Without uvSwapped, each chroma pair is swapped in place; for example, V0,
                    // U0, V1, U1 becomes U0, V0, U1, V1.
                    for (int index = frameSize; index < frameSize + frameSize / 2; index += 2) {
                        scratch[0] = src[index + 1];
                        src[index + 1] = src[index];
                        src[index] = scratch[0];
                    }
                }
                // With padding, luma and chroma are copied into scratch around a gap whose bytes
                // keep whatever scratch held, and scratch is returned.
                if (padding > 0) {
                    System.arraycopy(src, 0, scratch, 0, frameSize);
                    System.arraycopy(src, frameSize, scratch, padding + frameSize, frameSize / 2);
                    src = scratch;
                }
                return src;
            }
        } else if (rowCount == height && columnCount == width) {
            if (!uvSwapped) {
                // Without uvSwapped, the second byte of each pair fills the first plane and the
                // first byte fills the second; uvSwapped flips that order. A 4 × 4 frame turns 4
                // pairs into two 4-byte planes.
                for (int index = 0; index < frameSize / 4; index++) {
                    scratch[index] = src[(frameSize + (2 * index)) + 1];
                    scratch[(frameSize / 4) + index] = src[frameSize + (2 * index)];
                }
            } else {
                for (int index = 0; index < frameSize / 4; index++) {
                    scratch[index] = src[frameSize + (2 * index)];
                    scratch[(frameSize / 4) + index] = src[(frameSize + (2 * index)) + 1];
                }
            }
            if (padding == 0) {
                // Without padding, the planes are copied back over the input's chroma region and
                // the input array itself is returned.
                System.arraycopy(scratch, 0, src, frameSize, frameSize / 2);
                return src;
            }
            // The chroma planes move up before Y is copied over the start of scratch.
            System.arraycopy(scratch, 0, scratch, frameSize + padding, frameSize / 2);
            // After this copy, scratch holds luma, then the padding gap, then both chroma planes.
            System.arraycopy(src, 0, scratch, 0, frameSize);
            src = scratch;
        }
        return src;
    }
}
