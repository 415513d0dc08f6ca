/*
 * Orders GroupModel objects by ascending creation time, which getGroupList uses to sort the shared
 * group list. A pair where either side is null compares as equal.
 */
package app.broadcast;

import com.dradafen.smart.manager.model.GroupModel;

import java.util.Comparator;

public class GroupCreateTimeComparator implements Comparator {

    public GroupCreateTimeComparator(GroupDataManager manager) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        GroupModel model1 = (GroupModel) lhs;
        GroupModel model2 = (GroupModel) rhs;

        if (model1 != null && model2 != null) {
            return Long.compare(model1.getCreateTime(), model2.getCreateTime());
        }
        return 0;
    }
}
