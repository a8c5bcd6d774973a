/*
 * Serializable group label that pairs a display title with a position, which the group adapter
 * reports when the row is tapped.
 */
package app.model;

import java.io.Serializable;

public class GroupName implements Serializable {

    public int position;
    public String title;

    public GroupName(int position,String title) {

        this.position = position;
        this.title = title;
    }

    public String getTitle(){
        return title;
    }
    public int getPosition(){
        return position;
    }
}
