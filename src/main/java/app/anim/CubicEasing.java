/*
 * Cubic easing that maps elapsed time within a duration onto begin plus a fraction of change.
 */
package app.anim;

public class CubicEasing implements Easing {

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // Time is now counted in half-durations, so values below 1 fall in the accelerating first
        // half.
        time/= duration *.5;
        if(time <1)return change *.5* time * time * time + begin;

        return change *.5*((time -=2)* time * time +2)+ begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        return change *((time = time / duration -1)* time * time +1)+ begin;
    }
}
