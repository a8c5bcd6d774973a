package app.view.path;

import android.graphics.Path;

/**
 * Pairs a label with a Path; strokeWidth stays zero until setStrokeWidth is called.
 */
public class PathEntry {
    public String label;
    public Path path;
    public int strokeWidth;

    public PathEntry(String label, Path path) {
        this.label = label;
        this.path = path;
    }

    public String getLabel() {
        return this.label;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public Path getPath() {
        return this.path;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
