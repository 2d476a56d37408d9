/*
 * Adapts the SDK's scanned-device list so that each row also shows a name from the host, plus a
 * setup button and a checkmark for connected devices. The hosting context must implement
 * OnSetupClickedListener, because the constructor casts it to that type. The superclass calls
 * additionalView for each row. setConnectionStatus drives what that method shows: a true result
 * marks the device connected and adds it to the connected list, and a false result removes the
 * device. Removal is reported back to the host through onDeviceRemoved.
 */
package club.obvotec.antelopeNative.connect;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import club.obvotec.antelopesdk.bluetooth.AbstractUITemplates.AbstractScannedDevicesAdapter;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;
import club.obvotec.app.R;

@Deprecated
public class ScannedDevicesAdapter extends AbstractScannedDevicesAdapter {
    private static final String TAG = "ScannedDevicesAdapter";

    private OnSetupClickedListener mListener;

    ImageButton setupButton;

    public ScannedDevicesAdapter(Context context) {
        super(context);
        // A context that does not implement OnSetupClickedListener fails here with a
        // ClassCastException.
        mListener = (OnSetupClickedListener) context;
    }

    @Override
    protected View additionalView(View view, final DeviceCredentials deviceCredentials) {
        // The field is overwritten on every row bind, so it refers to the button of the most
        // recently bound row, and setSetupButtonEnabled acts on that button.
        setupButton = view.findViewById(R.id.ibt_connect_setup);
        TextView deviceNameView = view.findViewById(R.id.device_name);
        String name = mListener.getName(deviceCredentials);
        ImageView checkmarkView = view.findViewById(R.id.iv_device_checkmark);

        // An empty name from the listener leaves the name view's existing text unchanged.
        if(!name.equals("")){
            deviceNameView.setText(name);
        }

        // The status is looked up by address in the superclass's stored scan result and is set to
        // true only through setConnectionStatus.
        boolean connected = getScanResultPackage(deviceCredentials.getDeviceAddress()).getConnectionStatus();

        if(connected){
            setupButton.setVisibility(View.VISIBLE);
            // The listener captures this row's deviceCredentials, so a click opens setup for the
            // device shown in this row.
            setupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: open setup here!");
                    mListener.openSetup(deviceCredentials);
                }
            });
            checkmarkView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the row's layout space, so unconnected rows line up with connected
            // ones.
            setupButton.setVisibility(View.INVISIBLE);
            checkmarkView.setVisibility(View.INVISIBLE);
        }

        return view;

    }

    /**
     * If no row has been bound yet, setupButton is null, and the NullPointerException is caught
     * and logged instead of being thrown.
     */
    public void setSetupButtonEnabled(boolean enabled) {
        try {
            setupButton.setEnabled(enabled);
        }catch (NullPointerException e){
            Log.d(TAG, "setSetupButtonEnabled: Button not set jet");
        }
    }

    @Override
    protected int getDeviceAddressLayoutID() {
        return R.id.device_address;
    }

    @Override
    protected int getGetDeviceNameLayoutID() {
        return R.id.device_name;
    }

    @Override
    protected int getListItemLayoutID() {
        return club.obvotec.antelopeNative.R.layout.list_item_device;
    }

    @Override
    protected void onDeviceRemoved(String currentDeviceAddress) {
        mListener.onDeviceRemoved(currentDeviceAddress);
    }

    /**
     * For example, true for a listed address not yet in the connected list sets its status and
     * adds it once. A repeated true adds nothing, false removes the device, and an address not in
     * the list matches neither branch. A null Boolean throws on unboxing.
     */
    public void setConnectionStatus(String deviceAddress, Boolean streamingTested) {
        if(streamingTested && containsDevice(deviceAddress) && !containsConnectedDevice(deviceAddress)){
            getScanResultPackage(deviceAddress).setConnectionStatus(streamingTested);
            getConnectedDevices().add(getScanResultPackage(deviceAddress));
        }
        if(!streamingTested &&  containsDevice(deviceAddress)){
            removeDevice(deviceAddress);
        }
    }

    public boolean isConnected(String deviceAddress) {
        return getScanResultPackage(deviceAddress).getConnectionStatus();
    }



    /**
     * Implemented by the hosting context. getName must not return null, because additionalView
     * calls equals on the result.
     */
    public interface OnSetupClickedListener{
        void openSetup(DeviceCredentials deviceCredentials);

        void onDeviceRemoved(String currentDeviceAddress);

        String getName(DeviceCredentials deviceCredentials);
    }
}
