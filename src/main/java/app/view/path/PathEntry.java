package app.view.path;

import android.graphics.Path;

/**
 * Pairs a label with a Path; index stays zero until setIndex is called.
 */
public class PathEntry {
    public String label;
    public Path path;
    public int index;

    public PathEntry(String label, Path path) {
        this.label = label;
        this.path = path;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIndex() {
        return this.index;
    }

    public Path getPath() {
        return this.path;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
