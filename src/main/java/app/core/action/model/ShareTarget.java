package app.core.action.model;

/**
 * One app on the share screen: its icon, its label and the package the media is sent to ("" for
 * the chooser).
 */
public class ShareTarget {

    private final int iconRes;
    private final String title;
    private final String packageName;

    public ShareTarget(int iconRes, String title, String packageName) {
        this.iconRes = iconRes;
        this.title = title;
        this.packageName = packageName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }
}
