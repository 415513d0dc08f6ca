/*
 * Keeps the current home's groups in memory, loaded once from the local store and written back on
 * each create, update and delete. Reads go through getGroupList, which re-sorts the shared list by
 * creation time and rebuilds groupIndexMap. That map from group id to position is what lookups,
 * updates and deletes rely on. Saves insert a new group or replace an existing one by group id,
 * and replaceGroups brings the whole list in line with an incoming list. One shared instance is
 * reached through getInstance.
 */
package app.broadcast;

import app.util.TextBuilder;
import app.util.Logger;
import app.manager.LocalDataStore;
import app.sdk.SmartSdk;

import com.dradafen.smart.manager.model.GroupDevice;
import com.dradafen.smart.manager.model.GroupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupDataManager {
    private static final String TAG = "GroupDataManager";

    /**
     * Shared list. getGroupList sorts it in place and returns it, so every caller sees and
     * changes the same list.
     */
    public List<GroupModel> groups = null;

    /**
     * Maps each group id to its position in groups. rebuildIndex replaces it wholesale, so it
     * matches only the order left by the last sort or rebuild.
     */
    public Map<Integer, Integer> groupIndexMap = null;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built manager.
     */
    public static volatile GroupDataManager instance;

    public GroupDataManager() {
        // The home id is read once here, and the groups loaded for it stay in memory for the life
        // of the instance unless groups is set back to null.
        int homeId = SmartSdk.getInstance().getHomeId();
        groups = LocalDataStore.getInstance().queryGroups(homeId);
        deleteDuplicateData();
    }

    public final void deleteDuplicateData() {
        try {
            Logger.info(TAG, "deleteDuplicateData() called");
            Set<GroupModel> set = new HashSet<>(getGroupList());
            List<GroupModel> list = new ArrayList<>();
            for (GroupModel model : getGroupList()) {
                boolean isContain = false;
                for (GroupModel model1 : set) {
                    if (model1.getId() == model.getId()) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    list.add(model);
                }
            }
            // Removal waits until the scan ends, because removing from the list while the for-each
            // loop walks it would throw ConcurrentModificationException.
            for (GroupModel model : list) {
                Logger.debug(TAG, "deleteGroupById() called with: model = [" + model + "]");
                getGroupList().remove(model);
                LocalDataStore.getInstance().deleteGroup(model.getId());
            }
            // Positions after each removed entry shifted down by one, so the id index must be
            // rebuilt.
            rebuildIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public GroupModel getGroupById(int groupId) {
        GroupModel model = null;
        if (groupIndexMap != null && groupIndexMap.containsKey(groupId)) {
            // getGroupList() is evaluated before getGroupIndex, so the position is read from the
            // index rebuilt after the sort and matches the sorted list.
            model = getGroupList().get(this.getGroupIndex(groupId));
        }
        return model;
    }

    /**
     * Returns -1 for an unknown id or before the index exists, so callers using it as a list
     * position must check for it.
     */
    public final int getGroupIndex(int key) {
        if (groupIndexMap != null && groupIndexMap.containsKey(key)) {
            return groupIndexMap.get(key);
        } else {
            return -1;
        }
    }

    public void deleteGroupById(int groupId) {
        int position = -1;
        if (groupIndexMap.containsKey(groupId)) {
            position = groupIndexMap.get(groupId);
        }

        if (position != -1) {
            // position is an int, so this is List.remove(int) and removes by index, not by value.
            getGroupList().remove(position);
            rebuildIndex();
            LocalDataStore.getInstance().deleteGroupsById(groupId);
        }
    }

    /**
     * Each call costs a full sort and index rebuild, so code that calls it once per item repeats
     * that work.
     */
    public List<GroupModel> getGroupList() {
        // groups is null only before the first load. deleteDuplicateData calls back into this
        // method, which does not reload because groups is assigned first.
        if (null == groups) {
            int homeId = SmartSdk.getInstance().getHomeId();
            groups = LocalDataStore.getInstance().queryGroups(homeId);
            deleteDuplicateData();
        }
        Logger.info(TAG, TextBuilder.create("getGroupList() called ").append(groups.size()).toString());

        try {
            // Example: creation times 30, 10, 20 become 10, 20, 30. A failure during the sort is
            // printed and swallowed.
            Collections.sort(groups, new GroupCreateTimeComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilt after the sort because entries moved; in the example above the three group ids
        // map to 0, 1 and 2 in sorted order.
        rebuildIndex();
        return groups;
    }

    /**
     * Both arrays must be non-null, and empty ones add or remove nothing. Nothing happens for an
     * unknown group id.
     */
    public void updateGroupDevices(int groupId, int[] addArray, int[] deleteArray) {
        GroupModel groupModel = getGroupById(groupId);
        if (groupModel != null) {
            for (int j = 0; j < addArray.length; j++) {
                GroupModel model = getGroupById(groupId);
                // A device id already in the group's device list is skipped, so adding an existing
                // member does not duplicate it.
                boolean isContain = false;
                if (model != null) {
                    for (GroupDevice groupDevice : model.getGroupDeviceList()) {
                        int did = addArray[j];
                        if (groupDevice.getDid() == did) {
                            isContain = true;
                            break;
                        }
                    }
                }

                if (!isContain) {
                    groupModel.addGroupDevice(addArray[j]);
                }
            }
            for (int j = 0; j < deleteArray.length; j++) {
                groupModel.removeGroupDevice(deleteArray[j]);
            }
            updateGroup(groupModel);
        }
    }

    public static GroupDataManager getInstance() {
        if (instance == null) {
            synchronized (GroupDataManager.class) {
                if (null == instance) {
                    instance = new GroupDataManager();
                }
            }
        }
        return instance;
    }

    public void renameGroup(int groupId, String name) {
        GroupModel model = getGroupById(groupId);
        if (null != model) {
            model.setGroupName(name);
            updateGroup(model);
        }
    }

    /**
     * Builds the model with one GroupDevice per id in didArray and saves it through the shared
     * instance, which updates instead when the group id already exists.
     */
    public void createGroup(int groupId, int[] didArray, String groupName, String pid, int localId) {
        GroupModel groupModel = new GroupModel();
        groupModel.setGroupId(groupId);
        groupModel.setGroupName(groupName);
        groupModel.setGroupLocalId(localId);
        List<GroupDevice> groupDeviceList = new ArrayList<>();
        for (int j = 0; j < didArray.length; j++) {
            groupDeviceList.add(new GroupDevice(didArray[j]));
        }
        groupModel.setGroupDeviceList(groupDeviceList);
        groupModel.setGroupPid(pid);
        GroupDataManager.getInstance().saveGroup(groupModel);
    }

    /**
     * Inserts or updates by group id. An indexed id is replaced through updateGroup with its
     * database id kept; any other model is saved and appended to the end of the shared list.
     */
    public void saveGroup(GroupModel model) {
        if (containsGroup(model.getGroupId())) {
            updateGroup(model);
        } else {
            model.save();
            this.groupIndexMap.put(model.getGroupId(), getGroupList().size());
            getGroupList().add(model);
            Logger.info(TAG, "addGroup() called with: model.save(); = [" + model + "]  数据库id=" + model.getId() + " size = " + getGroupList().size());
        }
    }

    public void deleteGroups(List<Integer> groupIdList) {
        for (Integer groupId : groupIdList) {
            deleteGroupById(groupId);
        }
    }

    /**
     * Precondition: the group id is already indexed; otherwise index is -1 and get throws. The
     * stored entry's database id is copied onto the new model so the store updates the existing
     * row.
     */
    public void updateGroup(GroupModel model) {
        if (model != null) {
            int index = this.getGroupIndex(model.getGroupId());
            int id = getGroupList().get(index).getId();
            model.setId(id);
            getGroupList().set(index, model);
            LocalDataStore.getInstance().updateGroup(id, model);
        }
    }

    /**
     * The parameter shadows the field, so groups here is the incoming list. Each incoming group is
     * saved first, then each group in the shared list that is not equal to an incoming one is
     * deleted.
     */
    public void replaceGroups(List<GroupModel> groups) {
        Logger.info(TAG, TextBuilder.create("updateGroupList() called with: list = [")
                .append(groups.size()).append("]").toString());
        for (GroupModel model : groups) {
            saveGroup(model);
        }
        List<Integer> delete = new ArrayList<>();
        // Ids are collected first and deleted after the loop, because deleting changes the list
        // being iterated.
        for (GroupModel model : getGroupList()) {
            if (!groups.contains(model)) {
                delete.add(model.getGroupId());
            }
        }
        for (Integer groupId : delete) {
            Logger.info(TAG, "deleteDeviceList() called with: integer = [" + groupId + "]");
            deleteGroupById(groupId);
        }
        deleteDuplicateData();
    }

    /**
     * Reads the field directly rather than through getGroupList, so it neither sorts nor recurses,
     * and groups must be non-null. With a repeated group id the later position wins: ids 7, 3, 7
     * give 7 to 2 and 3 to 1.
     */
    public final void rebuildIndex() {
        groupIndexMap = new HashMap<>();
        for (int index = 0; index < groups.size(); index++) {
            GroupModel model = groups.get(index);
            groupIndexMap.put(model.getGroupId(), index);
        }
    }

    public boolean containsGroup(int groupId) {
        if (groupIndexMap != null) {
            return groupIndexMap.containsKey(groupId);
        }
        return false;
    }
}
