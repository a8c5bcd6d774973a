/*
 * Contract for easing curves that map elapsed time, start, change and duration to a value.
 */
package app.anim;

public interface Easing {

    public abstract double easeInOut(double time, double begin, double change, double duration);

    public abstract double easeOut(double time, double begin, double change, double duration);

}
