package app.core.action.model;

/**
 * One main-screen entry: icon, icon tint, title and the mode MainActivity acts on.
 */
public class MenuItem2 {

    private final int imageRes;
    private final int color;
    private final String title;
    private final int mode;

    public MenuItem2(int imageRes, int color, String title, int mode) {
        this.imageRes = imageRes;
        this.color = color;
        this.title = title;
        this.mode = mode;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public int getMode() {
        return mode;
    }
}
