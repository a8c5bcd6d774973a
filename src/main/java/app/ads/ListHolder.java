/*
 * Creating an instance allocates an ArrayList that no field keeps.
 */
package app.ads;

import java.util.ArrayList;

public class ListHolder {

    public ListHolder() {
        new ArrayList<>();
    }
}
