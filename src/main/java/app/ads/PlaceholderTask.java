/*
 * An abstract Runnable with no members; subclasses must implement run().
 */
package app.ads;

public abstract class PlaceholderTask implements Runnable {
}
