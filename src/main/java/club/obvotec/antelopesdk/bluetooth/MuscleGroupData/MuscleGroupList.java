/*
 * Keeps the muscle groups in insertion order, with at most one entry per type except
 * NO_MUSCLE_GROUP, because add goes through replace. Lookups scan the list linearly by type, and
 * the first match wins. Bulk operations fan out to each MuscleGroup: increaseIntensity steps the
 * groups, reset zeroes and reactivates them, and getAllIntensities collects type and intensity
 * pairs. The list is Parcelable through MuscleGroup's CREATOR.
 */
package club.obvotec.antelopesdk.bluetooth.MuscleGroupData;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.constants.MuscleGroups;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that stores all muscle groups.
 */
public class MuscleGroupList implements Parcelable {
    private final List<MuscleGroup> muscleGroupList;
    private static final String TAG = "MuscleGroupList";
    private static final int MINIMUM_2CH_INTENSITY = 7;
    /**
     * Only the entry count is compared with this, in isAllMuscleGroupsSelected.
     */
    private static final int ALL_MUSCLES_CONNECTED = 9;

    public MuscleGroupList() {
        muscleGroupList = new ArrayList<>();
    }

    protected MuscleGroupList(Parcel in) {
        // Reads back the entries written by writeToParcel, each through MuscleGroup's Parcel
        // constructor.
        muscleGroupList = in.createTypedArrayList(MuscleGroup.CREATOR);
    }

    public static final Creator<MuscleGroupList> CREATOR = new Creator<MuscleGroupList>() {
        @Override
        public MuscleGroupList createFromParcel(Parcel in) {
            return new MuscleGroupList(in);
        }

        @Override
        public MuscleGroupList[] newArray(int size) {
            return new MuscleGroupList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(muscleGroupList);
    }

    public void add(MuscleGroup mg) {
        // Going through replace drops any existing group of the same type, and the new one is
        // appended at the end.
        replace(mg.getMuscleGroupType(), mg);
    }

    public MuscleGroup getMuscleGroupByType(int muscleGroupType) {
        for (int i = 0; i < muscleGroupList.size(); i++) {
            if (muscleGroupList.get(i).getMuscleGroupType() == muscleGroupType) {
                return muscleGroupList.get(i);
            }
        }
        // No entry of that type.
        return null;
    }

    public boolean contains(int muscleGroupType) {
        for (int i = 0; i < muscleGroupList.size(); i++) {
            if (muscleGroupList.get(i).getMuscleGroupType() == muscleGroupType) {
                return true;
            }
        }
        return false;
    }

    public void remove(int muscleGroupType) {
        Log.d(TAG, "remove: Muscle Group List ------");
        for (int i = 0; i < muscleGroupList.size(); i++) {
            Log.d(TAG, "remove: Musclegroup [" + i + "]: " + muscleGroupList.get(i).getMuscleGroupType());
        }

        // List.remove(Object) uses MuscleGroup.equals, which compares only the type, so the first
        // entry of that type goes; if there is none, the lookup gives null and nothing is removed.
        muscleGroupList.remove(getMuscleGroupByType(muscleGroupType));
    }

    public void replace(int muscGroupToBeReplaced, MuscleGroup newMg) {
        // type 10 may occur several times and is never replaced
        if (contains(muscGroupToBeReplaced) && muscGroupToBeReplaced != MuscleGroups.NO_MUSCLE_GROUP) {
            remove(muscGroupToBeReplaced);
        }
        muscleGroupList.add(newMg);
    }

    public String getDeviceOfMuscleGroup(int muscleGroupType) {
        // The type must be present; otherwise the lookup returns null and this call fails.
        return getMuscleGroupByType(muscleGroupType).getDevice();
    }

    public int size() {
        return muscleGroupList.size();
    }

    public MuscleGroup get(int index) {
        return muscleGroupList.get(index);
    }

    /**
     * Lists the type of every stored entry, whatever its active flag, expanding combined groups.
     * For example, entries SUIT then CHEST yield the eight SUIT types followed by CHEST, so CHEST
     * appears twice.
     */
    public ArrayList<Integer> getActiveMuscleGroups() {
        ArrayList<Integer> activeMuscleGroups = new ArrayList<>();
        for (int i = 0; i < muscleGroupList.size(); i++) {
            int mgType = muscleGroupList.get(i).getMuscleGroupType();
            // types 13 and 12 are combined groups that expand to their single muscle groups
            if (mgType == MuscleGroups.SHIRT) {
                activeMuscleGroups.add(MuscleGroups.UPPER_ARM);
                activeMuscleGroups.add(MuscleGroups.UPPER_BACK);
                activeMuscleGroups.add(MuscleGroups.ABS);
                activeMuscleGroups.add(MuscleGroups.CHEST);
                activeMuscleGroups.add(MuscleGroups.BACK);


            } else if (mgType == MuscleGroups.SUIT) {
                activeMuscleGroups.add(MuscleGroups.UPPER_ARM);
                activeMuscleGroups.add(MuscleGroups.UPPER_BACK);
                activeMuscleGroups.add(MuscleGroups.ABS);
                activeMuscleGroups.add(MuscleGroups.CHEST);
                activeMuscleGroups.add(MuscleGroups.BACK);
                activeMuscleGroups.add(MuscleGroups.BOTTOM);
                activeMuscleGroups.add(MuscleGroups.QUADS);
                activeMuscleGroups.add(MuscleGroups.HAMSTRINGS);
            } else {
                activeMuscleGroups.add(mgType);
            }
        }

        for (int i = 0; i < activeMuscleGroups.size(); i++) {
            Log.d(TAG, "getActiveMuscleGroups: musclegroup[" + i + "]: " + activeMuscleGroups.get(i));
        }

        return activeMuscleGroups;
    }

    public void increaseIntensity() {

        for (int i = 0; i < muscleGroupList.size(); i++) {
            MuscleGroup mg = muscleGroupList.get(i);

            // Skips only groups that are both paused and active; an inactive group is still asked
            // to step, and MuscleGroup ignores the step unless the group is selected.
            if (!mg.isPaused() || !mg.isActive()) mg.increaseIntensity();

        }
    }

    public int[][] getAllIntensities() {

        // One row per entry: column 0 holds the type, column 1 the intensity, or -1 when inactive.
        // For example, two entries give a 2x2 array.
        int[][] intensitiesOfAllMgs = new int[muscleGroupList.size()][2];

        for (int i = 0; i < muscleGroupList.size(); i++) {
            MuscleGroup mg = muscleGroupList.get(i);
            intensitiesOfAllMgs[i][0] = mg.getMuscleGroupType();

            if (mg.isActive()) {
                intensitiesOfAllMgs[i][1] = mg.getIntensity();
            } else {
                intensitiesOfAllMgs[i][1] = MuscleGroup.CHANNEL_DEACTIVATED;
            }
        }

        return intensitiesOfAllMgs;
    }

    public void reset() {
        for (int i = 0; i < muscleGroupList.size(); i++) {
            // setIntensity(0) can deactivate the group, so setActive(true) must come after it.
            // NO_MUSCLE_GROUP entries get only the intensity reset.
            muscleGroupList.get(i).setIntensity(0);
            if (muscleGroupList.get(i).getMuscleGroupType() != MuscleGroups.NO_MUSCLE_GROUP) {
                muscleGroupList.get(i).setSelected(true);
                muscleGroupList.get(i).setActive(true);
            }

        }
    }

    public void clear() {
        Log.d(TAG, "clear: ");
        muscleGroupList.clear();
    }

    /**
     * Returns a new list holding the same MuscleGroup objects, so changes to them show here too;
     * entries are matched by their stored address.
     */
    public List<MuscleGroup> geMuscleGroupsByDevice(String deviceAddress) {
        List<MuscleGroup> muscleGroupsOfSingleDevice = new ArrayList<>();
        for (int i = 0; i < muscleGroupList.size(); i++) {
            MuscleGroup mg = muscleGroupList.get(i);
            if (mg.getDevice().equals(deviceAddress)) {
                muscleGroupsOfSingleDevice.add(mg);
            }
        }
        return muscleGroupsOfSingleDevice;
    }

    public boolean isAllMuscleGroupsSelected()
    {
        // True exactly when nine entries are stored, whatever their selected flags.
        return muscleGroupList.size() == ALL_MUSCLES_CONNECTED;
    }

    public boolean isUpperBodyMuscleGroupConnected() {
        // Checks presence only, not whether these groups are active or selected.
        return contains(MuscleGroups.UPPER_ARM) || contains(MuscleGroups.UPPER_BACK) ||
                contains(MuscleGroups.BACK) || contains(MuscleGroups.ABS) ||
                contains(MuscleGroups.CHEST);
    }

    public void remove(List<MuscleGroup> list) {
        for (int i = 0; i < list.size(); i++) {
            // Each element removes one entry of its type, so two elements of the same type remove
            // up to two entries.
            remove(list.get(i).getMuscleGroupType());
        }
    }
    public boolean isLowerBodyMuscleGroupSelected() {

        // Like the upper-body check, this looks at presence only.
        return contains(MuscleGroups.QUADS) || contains(MuscleGroups.HAMSTRINGS) ||
                contains(MuscleGroups.BOTTOM);
    }
}
