package app.params;

/**
 * Plain mutable holder for x, y, width, height and depth. Fields a constructor does not take stay
 * 0, e.g. ExtractParams(w, h, d) leaves x and y at 0.
 */
public class ExtractParams {
    public int x;
    public int y;
    public int width;
    public int height;
    public int depth;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getY() {
        return y;
    }

    public int getDepth() {
        return depth;
    }

    public int getX() {
        return x;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setX(int x) {
        this.x = x;
    }

    public ExtractParams(int x, int y, int width, int height, int depth) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public ExtractParams(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public ExtractParams(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public ExtractParams() {
    }
}
