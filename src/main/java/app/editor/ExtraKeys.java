/*
 * Holds string keys shared by the code that stores values and the code that reads them, so both
 * sides spell each key the same way.
 */
package app.editor;

public class ExtraKeys {

    /**
     * Kept for values stored under the older key; its text differs from GIF_PATH, so the two never
     * match.
     */
    @Deprecated
    public static final String LEGACY_GIF_PATH = "gif_path";

    public static final String ACTION = "action";
    public static final String ACTION_TYPE = "action_type";
    public static final String PARAMS = "params";

    public static final String GIF_PATH = "GifPath";
    public static final String PATH = "path";
    public static final String URI = "uri";

    /**
     * CROP_LABEL and CROP_ACTION differ only in letter case, so they are separate keys.
     */
    public static final String CROP_LABEL = "Crop";
    public static final String CROP_ACTION = "crop";
    public static final String ROTATE = "rotate";

    public static final String SPEED = "speed";
    public static final String SCALE = "scale";

    public static final String START = "start";
    public static final String END = "end";

    public static final String PATH_LIST = "path_list";
    public static final String FILENAME = "filename";
}
