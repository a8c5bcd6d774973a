package app.filter;

/**
 * The filter type FilterItem's first constructor takes; no filter is implemented yet.
 */
public interface ImageFilter {
}
