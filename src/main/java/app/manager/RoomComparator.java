/*
 * Orders room models ascending by sort number for sorting the room cache; a null on either side
 * compares as equal.
 */
package app.manager;

import com.dradafen.smart.manager.model.RoomModel;

import java.util.Comparator;

public class RoomComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        RoomModel room1 = (RoomModel) o1;
        RoomModel room2 = (RoomModel) o2;
        if (room1 != null && room2 != null) {
            int sortNum1 = room1.getSortNum();
            int sortNum2 = room2.getSortNum();
            return sortNum1 - sortNum2;
        } else {
            return 0;
        }
    }

    /**
     * The manager argument is neither stored nor used.
     */
    public RoomComparator(RoomDataManager manager) {
    }
}
