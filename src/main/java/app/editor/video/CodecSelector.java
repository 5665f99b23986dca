package app.editor.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Picks the device encoder and the YUV 4:2:0 input layout that BitmapVideoEncoder feeds it.
 */
public final class CodecSelector {

    /**
     * The first encoder that takes the MIME type, or null when the device has none.
     */
    public static MediaCodecInfo findCodec(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * The encoder's first color format that YuvLayout can fill (planar or semi-planar YUV 4:2:0).
     *
     * @throws IllegalStateException when it lists none of them
     */
    public static int selectColorFormat(MediaCodecInfo codecInfo, String mime) {
        for (int colorFormat : codecInfo.getCapabilitiesForType(mime).colorFormats) {
            switch (colorFormat) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                    return colorFormat;
                default:
                    break;
            }
        }
        throw new IllegalStateException("No YUV420 color format in " + codecInfo.getName() + " for " + mime);
    }
}
