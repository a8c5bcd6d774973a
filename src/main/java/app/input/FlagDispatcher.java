/*
 * Routes an int flag to a handler for the values 1 or 2, 4, 8, 16 and 1024. Any other value is
 * ignored.
 */
package app.input;

public class FlagDispatcher {

    public void dispatchFlags(int flag, int value) {
        // Flags are matched by equality, not as bits, so a combined value such as 5 reaches no
        // handler.
        if (flag != 1 && flag != 2) {
            if (flag != 4) {
                if (flag != 8) {
                    if (flag != 16) {
                        if (flag == 1024) {
                            this.onFlag1024(value);
                        }

                    } else {
                        this.onFlag16(value);
                    }
                } else {
                    this.onFlag8(value);
                }
            } else {
                this.onFlag4(value);
            }
        } else {
            this.onFlag1Or2(value);
        }
    }

    public final void onFlag1Or2(int value) {

    }

    public final void onFlag4(int value) {
    }

    public final void onFlag8(int value) {

    }

    public final void onFlag16(int value) {
    }

    public final void onFlag1024(int value) {
    }
}
