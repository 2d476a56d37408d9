/*
 * Receives messages from AntelopeBleService on the handler's thread and hands each payload to the
 * registered listener, chosen by message code. Whole muscle group lists, per-device group lists
 * and lists of connected-device credentials each go to their own callback. For per-device lists
 * the address is read from the message's data Bundle. The listener is set through setListener and
 * must be present before any of these messages is delivered, since it is called without a check.
 */
package club.obvotec.antelopesdk.bluetooth.MuscleGroupData;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import club.obvotec.antelopesdk.bluetooth.AntelopeBleService;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for incoming Messages from devices
 */
public class MuscleGroupAndDeviceHandler extends Handler {

    private MuscleGroupHandlerListener mListener;

    public interface MuscleGroupHandlerListener {
        void onHandleMuscleGroupList(MuscleGroupList ml);

        void onHandleMuscleGroupsFromDevice(String deviceAddress, List<MuscleGroup> muscleGroups);

        void onHandleConnectedDeviceInfos(ArrayList<DeviceCredentials> addressesAndTypes);
    }


    public void setListener(MuscleGroupHandlerListener listener) {
        mListener = listener;
    }


    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // The first two cases return without calling super.handleMessage; connected-device
            // info and unknown codes fall through to it.
            case AntelopeBleService.SEND_MUSCLE_GROUP_LIST:

                mListener.onHandleMuscleGroupList((MuscleGroupList) msg.obj);
                return;


            case AntelopeBleService.SEND_MUSCLE_GROUPS_FROM_DEVICE:

                Bundle bundle = msg.getData();
                // The sender must store the address under exactly this key; a missing key yields
                // null, which is passed on unchanged.
                String deviceAddress = bundle.getString("Device Address");

                mListener.onHandleMuscleGroupsFromDevice(deviceAddress, (List<MuscleGroup>) msg.obj);
                return;

            case AntelopeBleService.CONNECTED_DEVICES_INFO:


                mListener.onHandleConnectedDeviceInfos((ArrayList<DeviceCredentials>) msg.obj);
                break;

        }

        super.handleMessage(msg);

    }
}
