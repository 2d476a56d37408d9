/*
 * Android service that lets clients drive several Bluetooth LE Boosters at once and reports the
 * results back. Clients bind, get the Messenger binder and send numbered commands. IncomingHandler
 * maps each command onto connectedGatts, the per-address list of GATT wrappers, or onto the
 * foreground notifications. The same service is the callback target for the GATT wrappers, the
 * adapter on/off receiver and the connection timeouts. It answers through the sender's replyTo
 * Messenger or through broadcasts limited to its own package. initialize() must have run, through
 * onBind or onStartCommand, before connect can succeed. cashedDevices and reconnectorCounter form
 * the chain that connects saved devices one after another.
 */
package club.obvotec.antelopesdk.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList;
import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeGattWrapper;
import club.obvotec.antelopesdk.bluetooth.abstractInterfaces.GattCallbackMessenger;
import club.obvotec.antelopesdk.bluetooth.constants.BoosterUuids;
import club.obvotec.antelopesdk.bluetooth.devicescanning.BluetoothAdapterReceiver;
import club.obvotec.antelopesdk.bluetooth.devicescanning.BluetoothAdapterReceiverKt;
import club.obvotec.antelopesdk.bluetooth.devicescanning.BluetoothAdapterStatesReceiverListener;
import club.obvotec.antelopesdk.bluetooth.gattwrapper.AntelopeGattWrapperList;
import club.obvotec.antelopesdk.bluetooth.gattwrapper.DeviceGattWrapperFactory;
import club.obvotec.antelopesdk.bluetooth.serviceNotifications.AntelopeNotificationsKt;
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials;
import club.wearablelivescience.antelope.bluetooth.antelopeBluetooth.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Service handling BLE functionality including multiple connections at the same time.
 */

public class AntelopeBleService extends Service implements GattCallbackMessenger, BluetoothAdapterStatesReceiverListener, BleConnectionTimeOutListner {

    /**
     * Constants for handler to which commands can send.
     */
    public static final int SET_BLUETOOTH_COMMANDS = 2;
    /**
     * Each command code is the msg.what value matched in IncomingHandler.handleMessage. The values
     * are not in declaration order, for example DISCONNECT_DEVICE is 15. Four of them are also
     * used as the what of the reply: CONNECTED_DEVICES_INFO, NOT_DISCONNECTED_DEVICES_INFO,
     * SEND_MUSCLE_GROUP_LIST and SEND_MUSCLE_GROUPS_FROM_DEVICE, so a client can match a reply to
     * its request.
     */
    public static final int CONNECT_DEVICE = 3;
    public static final int INIT_BLUETOOTH = 4;
    public static final int CLOSE_DEVICE = 5;
    public static final int DISCONNECT_DEVICE = 15;
    public static final int QUEUE_WRITE_COMMAND = 6;
    public static final int DESTROY_SERVICE = 7;
    public static final int CONNECTED_DEVICES_INFO = 8;
    public static final int NOT_DISCONNECTED_DEVICES_INFO = 9;
    public static final int CREATE_NOTIFICATION = 10;
    public static final int CUSTOM_PROGRAM_8CH = 11;
    public static final int QUEUE_READ_COMMAND = 12;
    public static final int QUEUE_BOOSTER_NOTIFICATION_COMMAND = 13;
    public static final int QUEUE_BATTERY_NOTIFICATION_COMMAND = 14;
    public static final int ADD_MUSCLE_GROUPS = 16;
    public static final int SEND_MUSCLE_GROUP_LIST = 17;
    public static final int REMOVE_MUSCLE_GROUPS = 18;
    public static final int SEND_MUSCLE_GROUPS_FROM_DEVICE = 19;
    public static final int QUEUE_WRITE_PASSWORD = 20;
    public static final int INCREASE_INTENSITY = 21;
    public static final int CREATE_WORKOUT_NOTIFICATION = 22;
    public static final int REMOVE_NOTIFICATION = 23;
    public static final int RECONNECT_DEVICE = 24;


    /**
     * Log tag used by every log call in this service.
     */
    private static final String TAG = "AntelopeBleService";

    /**
     * Filter for global Broadcast
     */
    public static final String LOGOUT = "club.obvotec.antelopesdk.bluetooth.LOGOUT";
    /**
     * Key for notificationTitle
     */
    public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    /**
     * Key for notificationtext.
     */
    public static final String NOTIFICATION_TEXT = "NOTIFICATION_TEXT";
    /**
     * Key for ticker necessary to create notification.
     */
    public static final String NOTIFICATION_TICKER = "NOTIFICATION_TICKER";
    /**
     * Id to identifie ongoing notification.
     */
    private static final int ONGOING_NOTIFICATION_ID = 123;
    /**
     * Differs from ONGOING_NOTIFICATION_ID, so the workout notification and the device list
     * notification are posted under different ids when each is passed to startForeground.
     */
    private static final int RUNNING_WORKOUT_NOTIFICACTION_ID = 124;
    /**
     * Bluetooth Manager manages the adapters and devices with available profiles.
     */
    private BluetoothManager mBluetoothManager;
    /**
     * Bluetooth Adapter holds the actual connections.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * List of all connected devices.
     */
    private final AntelopeGattWrapperList connectedGatts = new AntelopeGattWrapperList();
    /**
     * Gatt Wrapper factory to generate GattWrapper for different devices.
     */
    private DeviceGattWrapperFactory gattWrapperFactory = new DeviceGattWrapperFactory();
    /**
     * Connection timeout
     */
    private static Handler connectionTimoutHandler = new Handler(Looper.getMainLooper());
    /**
     * saved devices for reconnection
     */
    private final ArrayList<DeviceCredentials> cashedDevices = new ArrayList<>();
    /**
     * Enables foreground notification
     */
    private Activity notifcationActivity;
    /**
     * List simulating the App's settings for muscle groups and devices
     */
    private MuscleGroupList muscleGroupList = new MuscleGroupList();
    /**
     * Indicates which device in Cashed devices has to reconnect
     */
    private int reconnectorCounter = 0;
    /**
     * Indicates if Boosters have to set Notification for reconnection
     */
    private boolean reconnection = false;
    /**
     * Indicator for turned on / off Bluetooth
     */
    private boolean bluetoothRunning = true;
    /**
     * Enable Notification
     */
    private boolean notificationEnabled = false;
    /**
     * Prevent double initialisation.
     */
    private boolean bluetoothInizialised = false;

    /**
     * Messenger to process Action from Clients Messages.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    /**
     * Broadcast Receiver for bluetooth turning on/off..
     */
    BluetoothAdapterReceiver bluetoothAdapterReceiver = new BluetoothAdapterReceiver(this);
    /**
     * Broadcast Receiver for global logout.
     */
    BroadcastReceiver logOutReceiver = new BroadcastReceiver() {

        // Registered in onCreate with RECEIVER_NOT_EXPORTED and a LOGOUT-only filter, so only
        // logout broadcasts from this app arrive here.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Repeats the filter's action check before tearing everything down.
            if (intent.getAction().equals(LOGOUT)) {
                // Closes every GATT and empties the list before stopping. onDestroy calls close()
                // again, which then finds an empty list.
                close();
                // Stopping ends the service only once no client is still bound, which is how
                // Android handles a service that is both started and bound.
                stopSelf();
            }
        }

    };

    /**
     * Creates Notification for service running in foreground. If service is destroyed notification is removed.
     * @param startActivity activity opened when the notification is tapped
     * @param connectedDevices names of the connected devices, one line each
     */
    public void createNotification(Activity startActivity, String[] connectedDevices) {

        // Only the class of the given activity is used, to build an explicit intent to it. Callers
        // in the handler pass notifcationActivity only when notificationEnabled is true, and both
        // are set together by CREATE_NOTIFICATION.
        Intent notificationIntent = new Intent(this, startActivity.getClass());
        // Request code 0 is also used by the workout notification's PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // Android 8 and later show a foreground service's notification only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("bleServiceChannel", "Bluetooth Service", NotificationManager.IMPORTANCE_LOW));
        }

        // The channel id must match the one created just above, or Android 8 and later will not
        // show the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "bleServiceChannel")
                .setContentTitle("ANTELOPE.CLUB")
                .setContentText("Bluetooth Service is running")
                .setSmallIcon(R.drawable.ic_notification_antelope)
                .setContentIntent(pendingIntent);

        // One inbox line per device name. With two Boosters the expanded notification shows two
        // lines above the summary text.
        NotificationCompat.InboxStyle  inboxStyle = new NotificationCompat.InboxStyle();

        for(String device: connectedDevices)
            inboxStyle.addLine(device);

        inboxStyle.setSummaryText("connected Boosters...");
        notificationBuilder.setStyle(inboxStyle);

                // Each call re-posts under the same id, so the CONNECT_DEVICE, CLOSE_DEVICE and
                // updateConnectionState callers replace the shown device list rather than adding a
                // new notification.
                startForeground(ONGOING_NOTIFICATION_ID, notificationBuilder.build());


    }


    /**
     * Shows a notification with a running clock for the workout whose text is passed in, and makes
     * it the service's foreground notification.
     */
    public void createRunningWorkoutNotification(AppCompatActivity startActivity, int intentFlags, String program){

        Intent notificationIntent = new Intent(this, startActivity.getClass());
        // SINGLE_TOP makes a tap reuse the activity if it is already on top of its task, instead
        // of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        String title = getString(R.string.running_workout);


        // The channel is created by the Kotlin helper, and its channelId is used below, so both
        // refer to the same channel.
        AntelopeNotificationsKt.createWorkoutNotificationChannel(this);


        // setWhen with the current time and setUsesChronometer make the notification count up from
        // this call. Each new call restarts the clock at zero.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AntelopeNotificationsKt.channelId)
                .setContentTitle(title)
                .setContentText(program)
                .setSmallIcon(R.drawable.ic_notification_antelope)
                .setContentIntent(pendingIntent)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setUsesChronometer(true);

       startForeground(RUNNING_WORKOUT_NOTIFICACTION_ID, builder.build());


    }

    /**
     * Takes the service out of the foreground and removes its notification, whichever one was last
     * passed to startForeground.
     */
    public void removeNotification(){

        // The service itself keeps running, because it is still started and may be bound.
        stopForeground(true);

    }


    /**
     * Both receivers are registered once here and unregistered in onDestroy, so they live exactly
     * as long as the service.
     */
    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ");
        super.onCreate();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from the logout receiver.
        registerReceiver(logOutReceiver, new IntentFilter(LOGOUT), Context.RECEIVER_NOT_EXPORTED);
        // The adapter receiver reports Bluetooth state changes back through the onBluetooth*
        // callbacks below.
        registerReceiver(bluetoothAdapterReceiver, BluetoothAdapterReceiverKt.getIntentFilter());

    }

    /**
     * Clears the muscle groups of one wrapper. The address is read under the "Device Address" key,
     * which all handlers in this service use.
     */
    private void removeMuscleGroupsFromGatt(Message msg) {

        // A missing key yields null, which is then passed on to the list.
        String devAdress = msg.getData().getString("Device Address");

        connectedGatts.clearMuscleGroups(devAdress);
    }

    /**
     * Expects DeviceCredentials in the bundle and the group List in msg.obj. The list is stored on
     * the matching wrapper and then copied back into muscleGroupList.
     */
    private void addMuscleGroupsToGatt(Message msg) {

        DeviceCredentials deviceCredentials = msg.getData().getParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials");

        List muscleGroups = (List) msg.obj;

        // Groups are attached to the wrapper by address. muscleGroupList is then refreshed from
        // all wrappers so onGattConnected can restore them after a reconnect.
        connectedGatts.addMuscleGroups(deviceCredentials.getDeviceAddress(), muscleGroups);

        // keep App up to date
        muscleGroupList = connectedGatts.getAllMuscleGroups();

    }

    /**
     * Sends muscle groups of one Booster in Service to client.
     * Client can address Boosters because they are identified using deviceAddress.
     *
     * @param msg message containing deviceAddress data of Booster.
     */
    private void sendMuscleGroup(Message msg) {

        // The reply's obj is that device's group list. The address is copied into the reply bundle
        // so the client knows which Booster the list belongs to.
        Message message = Message.obtain(null, SEND_MUSCLE_GROUPS_FROM_DEVICE ,
                connectedGatts.getMuscleGroups(msg.getData().getString("Device Address")));
        Bundle bundleData = new Bundle();
        bundleData.putString("Device Address", msg.getData().getString("Device Address"));
        message.setData(bundleData);
        try {
            // The client must set replyTo. A RemoteException, for example when the client process
            // has gone, is only logged.
            msg.replyTo.send(message);
        } catch (RemoteException e) {
            Log.d(TAG, "handleMessage: Muscle Gropue Liste konnte nicht gesendet werden");
            e.printStackTrace();
        }


    }

    /**
     * Sends muscle group list to client.
     */

    private void setSendMuscleGroupList(Messenger messenger) {

        Message msg = Message.obtain(null, SEND_MUSCLE_GROUP_LIST, connectedGatts.getAllMuscleGroups());

        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            Log.d(TAG, "handleMessage: Muscle Gropue Liste konnte nicht gesendet werden");
            e.printStackTrace();
        }

    }

    /**
     * Builds one name per wrapper in list order, whatever its connection state. A device that is
     * still connecting therefore already shows in the notification.
     */
    private String[] getConnectedDevicesForNotification() {

        String[] deviceNames = new String[connectedGatts.size()];

        for (int i = 0; i < deviceNames.length; i++) {

            deviceNames[i] = connectedGatts.get(i).getDeviceName();

        }

        return deviceNames;
    }

    /**
     * Answers CONNECTED_DEVICES_INFO with credentials of fully connected wrappers only. With three
     * wrappers of which one is connecting, the reply holds two.
     */
    private void sendConnectedDeviceInfoToClient(Message msg) {
        Messenger replyMessanger = msg.replyTo;

        ArrayList<DeviceCredentials> infoObject = new ArrayList<>();

        for (int i = 0; i < connectedGatts.size(); i++) {


            // STATE_CONNECTING and STATE_DISCONNECTED wrappers are skipped here, unlike in
            // NOT_DISCONNECTED_DEVICES_INFO.
            if (connectedGatts.get(i).getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                infoObject.add(connectedGatts.get(i).getDeviceCredentials());
            }

        }

        // The ArrayList travels as msg.obj under the same what code as the request.
        Message responseMessage = Message.obtain(null, CONNECTED_DEVICES_INFO, infoObject);

        try {
            replyMessanger.send(responseMessage);
        } catch (RemoteException e) {
            Log.d(TAG, "handleMessage: connected Devices Info konnte nicht gesendet werden");
            e.printStackTrace();
        }

    }

    /**
     * Created during field initialization with the no-argument Handler constructor, so it runs on
     * the looper of the thread that builds the service, which Android makes the main thread.
     * Commands are therefore handled one at a time, on the same looper as the static connection
     * timeout handler.
     */
    @SuppressLint("HandlerLeak")
    class IncomingHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {


            // Codes without a case fall through to Handler's default handling.
            switch (msg.what)
            {

                case CUSTOM_PROGRAM_8CH:

                    Log.d(TAG, "handleMessage: CUSTOM_PROGRAM_8CH");

                    String address8ch = msg.getData().getString("Device Address");

                    // The program object is handed to the list unchanged, and the list picks the
                    // wrapper by address.
                    connectedGatts.writeObjectToBle(address8ch, msg.obj);

                    break;

                case SET_BLUETOOTH_COMMANDS:

                    Log.d(TAG, "handleMessage: SET_BLUETOOTH_COMMANDS");

                    String deviceAddres = msg.getData().getString("Device Address");


                    // Initial commands are sent only to a device the list reports as connected.
                    // Otherwise the request is dropped with a log line.
                    if (connectedGatts.isConnected(deviceAddres))
                        connectedGatts.initialBluetoothCommands(deviceAddres);
                    else Log.d(TAG, "handleMessage: device not Connected ->no BLE Commands set");
                    break;

                case CONNECT_DEVICE:

                    Log.v(TAG, "handleMessage: CONNECT_DEVICE");
                    Log.d(TAG, "handleMessage: CONNECT_DEVICE connected before # " + connectedGatts.size());

                    // Get Data from Message
                    Bundle dataBundle = msg.getData();
                    DeviceCredentials creds = dataBundle.getParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials");
                    // The boolean only says whether an attempt started. The real outcome arrives
                    // later as BOOSTER_CONNECTED, BOOSTER_CONNECTION_NOT_POSSIBLE or
                    // GATT_STILL_CONNECTED broadcasts.
                    boolean deviceConnected = connect(creds);

                    Log.d(TAG, "handleMessage: device connected: " + deviceConnected);

                    // Refreshes the device list right after the attempt, so a newly added wrapper
                    // appears even before it is connected.
                    if(notificationEnabled)
                    {
                        createNotification(notifcationActivity, getConnectedDevicesForNotification());
                    }

                    break;
                case DISCONNECT_DEVICE:
                    Log.d(TAG, "handleMessage: DISCONNECT_DEVICE");

                    // Get Data from Message
                    String devAddress = msg.getData().getString("Device Address");

                    // disconnect returns early when the adapter is missing or the list is empty.
                    disconnect(devAddress);

                    break;

                case INIT_BLUETOOTH:
                    Log.d(TAG, "handleMessage: INIT_BLUETOOTH");
                    // Calls initialize() directly without touching bluetoothInizialised. The
                    // manager stays cached and the adapter is fetched again.
                    initialize();
                    break;

                case CLOSE_DEVICE:
                    Log.d(TAG, "handleMessage: CLOSE_DEVICE");

                    // Get Data from Message
                    Bundle data2 = msg.getData();
                    DeviceCredentials creds2 = data2.getParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials");
                    // Closes only the addressed wrapper. The notification below is rebuilt from
                    // whatever wrappers the list still holds.
                    close(creds2.getDeviceAddress());

                    if(notificationEnabled)
                    {
                        createNotification(notifcationActivity, getConnectedDevicesForNotification());
                    }

                    break;

                case QUEUE_WRITE_COMMAND:


                    String address = msg.getData().getString("Device Address");
                    // The channel selects which characteristic channel of the device the bytes are
                    // queued for.
                    int channel = msg.getData().getInt("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Channel to use");
                    byte[] commandToQueue = msg.getData().getByteArray("club.obvotec.antelopesdk.bluetooth.Constants.DATA: dataArray");

                    Log.w(TAG, "handleMessage: Queue_Writing_command: " + "#size" + connectedGatts.size());

                    // Writes are queued per device. dequeueBleCommand, called back by the
                    // wrappers, moves that queue forward.
                    connectedGatts.writeBleCommandToChannel(address, channel, commandToQueue);
                    break;

                case QUEUE_BOOSTER_NOTIFICATION_COMMAND:

                    String notificationAddress = msg.getData().getString("Device Address");

                    // Queues the Booster's own notification subscription for the addressed device.
                    connectedGatts.setNotification(notificationAddress);

                    break;

                case QUEUE_BATTERY_NOTIFICATION_COMMAND:

                    String notificationBateryDeviceAddress = msg.getData().getString("Device Address");

                    // Queues the battery notification subscription for the addressed device.
                    connectedGatts.setBatteryNotification(notificationBateryDeviceAddress);

                    break;

                case QUEUE_READ_COMMAND:

                    // Read Message Data
                    UUID uuid = (UUID) msg.obj;
                    // The characteristic UUID comes in msg.obj and the device in the bundle.
                    DeviceCredentials deviceCredentials = msg.getData().getParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials");
                    connectedGatts.readCharacteristic(deviceCredentials, uuid);

                    break;


                case DESTROY_SERVICE:

                    Log.d(TAG, "handleMessage: DESTROY_SERVICE");
                    // Drops the foreground notification first, so stopSelf can end the service
                    // once no client is bound. onDestroy then closes all GATTs.
                    stopForeground(true);
                    stopSelf();
                    break;

                case CONNECTED_DEVICES_INFO:

                    Log.d(TAG, "handleMessage: CONNECTED_DEVICES_INFO");

                    sendConnectedDeviceInfoToClient(msg);

                    break;

                case NOT_DISCONNECTED_DEVICES_INFO:

                    // Reply target for the device list built below.
                    Messenger replyMessenger = msg.replyTo;

                    ArrayList<BluetoothDevice> devices = new ArrayList<>();

                    for (int i = 0; i < connectedGatts.size(); i++) {
                        // Unlike CONNECTED_DEVICES_INFO, wrappers still connecting are included,
                        // and the reply holds BluetoothDevice objects instead of credentials.
                        if (connectedGatts.get(i).getConnectionState() == BluetoothProfile.STATE_CONNECTED ||
                                connectedGatts.get(i).getConnectionState() == BluetoothProfile.STATE_CONNECTING)

                        {
                            devices.add(connectedGatts.get(i).getDevice());

                        }
                    }

                    // The device list goes back as msg.obj under the request's own code.
                    Message responseMsg = Message.obtain(null, NOT_DISCONNECTED_DEVICES_INFO, devices);

                    try {
                        replyMessenger.send(responseMsg);
                    } catch (RemoteException e) {
                        Log.d(TAG, "handleMessage: connected Devices Info konnte nicht gesendet werden");
                        e.printStackTrace();
                    }

                    break;



                case CREATE_NOTIFICATION:

                    Log.d(TAG, "handleMessage: CREATE_NOTIFICATION");
                    // msg.obj must be an Activity, since it is cast below. The log shows its
                    // class.
                    Log.d(TAG, "handleMessage: objekt: " + msg.obj.getClass().getSimpleName());

                    // Kept so that later connect, close and state updates can rebuild the device
                    // list notification.
                    notifcationActivity = (Activity) msg.obj;
                    notificationEnabled = true;

                    createNotification(notifcationActivity, getConnectedDevicesForNotification());

                    break;

                case CREATE_WORKOUT_NOTIFICATION:

                    // msg.obj must be an AppCompatActivity. The program text comes from the
                    // bundle.
                    AppCompatActivity appCompatActivity = (AppCompatActivity) msg.obj;

                    createRunningWorkoutNotification(appCompatActivity, 30, msg.getData().getString("club.obvotec.antelopesdk.bluetooth.constants.WORKOUT_PROGRAM"));


                    break;

                case REMOVE_NOTIFICATION:

                    // Removes whichever foreground notification is current, device list or
                    // workout.
                    removeNotification();

                    break;


                case RECONNECT_DEVICE:
                    Log.d(TAG, "handleMessage: RECONNECT_DEVICE");

                    // Get Data from Message
                    Bundle data = msg.getData();
                    DeviceCredentials credentials = data.getParcelable("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials");

                    // Goes through connect, so each reconnect attempt posts its own 15 s timeout.
                    tryReconnection(credentials);

                    break;

                case ADD_MUSCLE_GROUPS:

                    // Adds the groups and refreshes muscleGroupList.
                    addMuscleGroupsToGatt(msg);

                    Log.d(TAG, "handleMessage: ADD_MUSCLE_GROUP");
                    break;

                case REMOVE_MUSCLE_GROUPS:

                    removeMuscleGroupsFromGatt(msg);

                    Log.d(TAG, "handleMessage: REMOVE_MUSCLE_GROUP");

                    break;

                case SEND_MUSCLE_GROUPS_FROM_DEVICE:

                    Log.d(TAG, "handleMessage: SEND_MUSCLE_GROUP_FROM_DEVICE");

                    // Answers with one device's groups, its address echoed back.
                    sendMuscleGroup(msg);

                    break;

                case SEND_MUSCLE_GROUP_LIST:

                    Log.d(TAG, "handleMessage: SEND_MUSCLE_GROUP_LIST");

                    // Answers with all groups to the sender's replyTo.
                    setSendMuscleGroupList(msg.replyTo);

                    break;

                default:

                    // Unknown codes are handed to Handler's default handling.
                    super.handleMessage(msg);

                    break;
            }

        }
    }


    /**
     * Shares the one-time initialization guard with onBind, so whichever entry point runs first
     * sets up the adapter.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");

        // The flag is set even when initialize() returns false. An INIT_BLUETOOTH message then
        // remains the way to run it again.
        if( ! bluetoothInizialised) {
            initialize();
            bluetoothInizialised = true;
        }

        // START_STICKY asks Android to recreate the service after it is killed for memory.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {

        if( ! bluetoothInizialised) {
            initialize();
            bluetoothInizialised = true;
        }

        // Clients send commands to IncomingHandler through this Messenger binder.
        return mMessenger.getBinder();
    }


    @Override
    public boolean onUnbind(Intent intent)
    {
        Log.d(TAG, "onUnbind: ");
        // Unbinding only logs. GATT connections stay open until close, logout or destroy.
        return super.onUnbind(intent);
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Closes all wrappers before unregistering the receivers that were registered in onCreate.
        super.onDestroy();
        close();
        unregisterReceiver(logOutReceiver);
        unregisterReceiver(bluetoothAdapterReceiver);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        Log.d(TAG, "__________________________initialize: _______________________________");

        // mBluetoothManager manages Adapter and devices with available profiles
        if (mBluetoothManager == null) {
            // The manager is looked up once and cached. The adapter below is fetched again on
            // every call.
            mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // A null adapter means the device has no Bluetooth. connect then returns false.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param credentials Credentials for connection
     * @return Return true if the connection is initiated successfully. The connection result
     *         is reported asynchronously through the
     *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     *         callback.
     */
    public boolean connect(DeviceCredentials credentials) {
        // Three outcomes. A device that is already connected is reported through a broadcast. An
        // existing wrapper that has a GATT reconnects. Otherwise a new wrapper is built and added
        // to the list.
        Log.d(TAG, "_____________________connect: ____________________________________");

        // Start Timeout
        BleConnectionTimeOut connectionTimoutRunnable = new BleConnectionTimeOut(credentials, connectedGatts, this);
        // The timeout is posted before any check, so it runs even when this call returns false.
        // 15000 ms gives the Booster 15 s to reach service discovery. Otherwise
        // BleConnectionTimeOut reports back through onConnectionTimOut. The interned address is
        // the token, so each device's timeouts can be removed alone.
        connectionTimoutHandler.postAtTime(connectionTimoutRunnable, credentials.getDeviceAddress().intern(),
                SystemClock.uptimeMillis() + 15000);



        // If the adapter is missing the method returns false, but the timeout posted above still
        // runs later and reports the device through onConnectionTimOut.
        if (mBluetoothAdapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized.");
            return false;
        } else if (connectedGatts.contains(credentials.getDeviceAddress())) {

            // Reuses the stored wrapper for this address instead of creating a second one.
            AntelopeGattWrapper gattWrapper = connectedGatts.getWrapperByAddress(credentials.getDeviceAddress());

            if (gattWrapper.getBluetoothGatt() == null) {

                // No GATT yet: fall through and create a new wrapper.
            } else {

                // The GATT connection state is taken from the system's BluetoothManager rather
                // than from the wrapper's own state.
                int connectionState = mBluetoothManager.getConnectionState(mBluetoothAdapter.getRemoteDevice(credentials.getDeviceAddress()), BluetoothProfile.GATT);

                if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                    Log.d(TAG, "connect: Device bereits verbunden");



                    // An already connected device gets no new connect call. The app learns of it
                    // through GATT_STILL_CONNECTED, limited to this package.
                    Intent i = new Intent();
                    i.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.GATT_STILL_CONNECTED");
                    i.putExtra("Device Address", credentials.getDeviceAddress());
                    i.setPackage(getPackageName());

                    getApplicationContext().sendBroadcast(i);

                    return true;


                } else if (gattWrapper.connectGatt()) {

                    // Reconnects the wrapper's existing GATT. Completion comes back through
                    // onGattServicesDiscovered.
                    Log.d(TAG, "connect: GATT CONNECTING  --- bereits vorhandenes gerät");
                    return true;

                } else {

                    return false;
                }

            }
        }

        // Reached for an unknown address or for a stored wrapper without a GATT.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(credentials.getDeviceAddress());
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // Means Device not connected before.


        AntelopeGattWrapper gattWrapper = gattWrapperFactory.getGattWrapper(credentials.getDeviceType(), device, this);

        // add connected Boosters to list
        connectedGatts.add(gattWrapper);

        // The factory picks a wrapper type from the device type and gives it this service as its
        // callback target. True is returned once the wrapper is in the list, and the outcome
        // arrives through the callbacks below.
        Log.d(TAG, "Trying to create a new connection.");

        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     * @param address address of the device to disconnect
     */
    public void disconnect(String address) {
        // An empty list is treated the same as a missing adapter and logs the same warning.
        if (mBluetoothAdapter == null || connectedGatts.size() == 0) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // The result comes back asynchronously through onGattDisconnected.
        connectedGatts.disconnectGatt(address);

    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close() {

        // Closes every wrapper first and then empties the list, so no closed wrapper stays
        // reachable by address.
        Log.d(TAG, "close: Close all Gatt connections");

        for (int i = 0; i < connectedGatts.size(); i++) {
            connectedGatts.get(i).close();
        }

        connectedGatts.clear();
    }

    /**
     * Closes one wrapper by address and leaves the others open.
     */
    public void close(String address) {

        connectedGatts.closeGatt(address);
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices(String deviceAddress) {
        // Returns null, not an empty list, when there are no wrappers.
        if (connectedGatts.size() == 0) return null;

        return connectedGatts.getSupportedGattServices(deviceAddress);
    }

    /**
     * Called by a wrapper when its last command finished, so the next queued command for that
     * address can be sent.
     */
    @Override
    public void dequeueBleCommand(String deviceAddress) {

        connectedGatts.dequeueBleCommand(deviceAddress);
    }

    /**
     * Lets the list update its wrappers, then rebuilds the device list notification if it is
     * enabled.
     */
    @Override
    public void updateConnectionState() {
        connectedGatts.updateGatts();
        if (notificationEnabled) {


            createNotification(notifcationActivity, getConnectedDevicesForNotification());
        }
    }


    @Override
    public void clearCommandQueue(String deviceAddress) {
        // Drops all queued commands for one device.
        connectedGatts.clearCommandQueue(deviceAddress);
    }

    @Override
    public void tryReconnection(DeviceCredentials credentials) {

        // Logs the boolean result of connect.
        Log.e(TAG, "Trying to reconnect: " + connect(credentials));

    }

    // Booster Callbacks


    @Override
    public void onGattConnected(DeviceCredentials deviceCredentials) {
        // Called when a Booster's GATT connects. Groups saved in muscleGroupList for this address
        // are attached again, so a Booster that reconnects gets back the groups it had.
        Log.w(TAG, "onGattConnected: " + deviceCredentials.getDeviceName());

        connectedGatts.addMuscleGroups(deviceCredentials.getDeviceAddress(),
                muscleGroupList.geMuscleGroupsByDevice(deviceCredentials.getDeviceAddress()));

    }


    @Override
    public void onGattServicesDiscovered(DeviceCredentials credentials) {
        Log.w(TAG, "onGattServicesDiscovered: " + credentials.getDeviceName() + "Device Type: " + credentials.getDeviceType());

         // A missing wrapper throws NullPointerException here. The device is then disconnected
         // instead of being left half set up.
         try {
             connectedGatts.getWrapperByAddress(credentials.getDeviceAddress()).setBoosterNotification();
         } catch (NullPointerException nullPointer) {
             Log.e(TAG, "onGattServicesDiscovered: Setting notification not possible. " + credentials.getDeviceName());
             connectedGatts.disconnectGatt(credentials.getDeviceAddress());
         }


        // timeout stoppen (only this device's)
        connectionTimoutHandler.removeCallbacksAndMessages(credentials.getDeviceAddress().intern());
    }

    /**
     * Completion of the notification subscription marks the end of the connection sequence for a
     * Booster.
     */
    @Override
    public void onGattDescriptorWriteFinished(String uuid, DeviceCredentials credentials) {
        // Only a descriptor write other than the battery level one marks the Booster as connected.
        Log.i(TAG, "onGattDescriptorWriteFinished: " + credentials.getDeviceName());

        // Compares against the battery UUID's string form, because the wrapper passes the UUID as
        // a String.
        boolean boosterNotification = ! uuid.equals(BoosterUuids.UUID_BATTERY_LEVEL.toString());

        if (boosterNotification) {

            Log.i(TAG, "onGattDescriptorWriteFinished: BoosterNotification");
            Intent intent = new Intent();

            // The action tells the app whether the Booster came back during the reconnection chain
            // or connected fresh.
            if (reconnection) {
                intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.DEVICES_RECONNECTED");
            } else {
                intent.setAction("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTED");
            }

            Log.i(TAG, "onGattDescriptorWriteFinished: " + intent.getAction());
            intent.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", credentials);
            // Limits the broadcast to this app's own receivers.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            // Starts the next saved device only after this one is fully set up, so at most one
            // chained connect is in progress at a time.
            connectNextDevice();

        }
    }

    /**
     * Connects next device in cashed list of devices.
     * After all devices are reconnected cashed list is cleared.
     */
    private void connectNextDevice() {

        // With three saved devices and the counter at 1, index 1 is connected and the counter
        // becomes 2. When the counter reaches 3 the next call clears the list and ends
        // reconnection mode.
        if (cashedDevices.size() > reconnectorCounter) {

            connect(cashedDevices.get(reconnectorCounter));
            reconnectorCounter += 1;

        } else if (cashedDevices.size() == reconnectorCounter) {
            // All saved devices have been tried, so the chain resets and the next call finds an
            // empty list.
            cashedDevices.clear();
            reconnection = false;
        } else {
            // Counter past the list size, for example after the list was emptied: only the
            // reconnection flag is reset.
            reconnection = false;
        }
    }


    /**
     * Broadcasts the disconnection and removes the device while bluetooth is running.
     *
     * @param deviceCredentials credentials of the disconnected device
     */
    @Override
    public void onGattDisconnected(DeviceCredentials deviceCredentials) {

        // Broadcasts and removes only while Bluetooth is on. During adapter shutdown
        // onBluetoothTurningOFF closes everything itself.
        Log.i(TAG, "onGattDisconnected: ");

        if (bluetoothRunning) {
            Log.i(TAG, "onGattDisconnected: bluetooth is running -> Device disconnected");
            Intent i = new Intent("club.obvotec.antelopesdk.bluetooth.Constants.BOOSTER_DISCONNECTED");
            i.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials);
            i.setPackage(getPackageName());
            sendBroadcast(i);

            // Removing the wrapper lets the next connect for this address build a fresh one.
            connectedGatts.remove(deviceCredentials.getDeviceAddress());

        }

    }

    @Override
    public void onGattConnectionNotPossible(DeviceCredentials deviceCredentials) {
        // Shared by real connection failures and by onConnectionTimOut.
        Log.d(TAG, "onGattConnectionNotPossible: ");

        Intent connectionNotPossible = new Intent("club.obvotec.antelopesdk.bluetooth.Constants.ACTION.BOOSTER_CONNECTION_NOT_POSSIBLE");
        connectionNotPossible.putExtra("club.obvotec.antelopesdk.bluetooth.Constants.DATA: Booster Credentials", deviceCredentials);
        connectionNotPossible.setPackage(getPackageName());
        sendBroadcast(connectionNotPossible);

        // Only this device's pending timeouts are cleared; other devices still connecting keep theirs.
        connectionTimoutHandler.removeCallbacksAndMessages(deviceCredentials.getDeviceAddress().intern());

        // The wrapper is dropped, so a later connect starts from a new one.
        connectedGatts.remove(deviceCredentials.getDeviceAddress());

        // The reconnection chain continues even when this device failed, so one unreachable
        // Booster does not block the rest.
        connectNextDevice();
    }

    // Broadcast Bluetooth Adapter

    @Override
    public void onBluetoothOFF() {

        // Only logs. bluetoothRunning was already cleared when the adapter began turning off.
        Log.i(TAG, "onBluetoothOFF: ");

    }

    @Override
    public void onBluetoothTurningON() {

        // Disconnect handling resumes as soon as the adapter starts turning on, before it is fully
        // on.
        Log.i(TAG, "onBluetoothTurningON: ");
        bluetoothRunning = true;

    }

    @Override
    public void onBluetoothON() {
        // Only logs. Wrappers are not rebuilt here, and clients reconnect with CONNECT_DEVICE or
        // RECONNECT_DEVICE.
        Log.i(TAG, "onBluetoothON: ");
    }

    @Override
    public void onBluetoothTurningOFF() {

        Log.i(TAG, "onBluetoothTurningOFF: ");
        bluetoothRunning = false;

        // bluetoothRunning is already false at this point, so each onGattDisconnected call below
        // neither broadcasts nor removes anything. The close() that follows closes every GATT and
        // empties the list.
        int connectedGattCount = connectedGatts.size();

        // The count is taken before the loop, so the loop runs once per wrapper that existed when
        // shutdown began.
        for (int i = 0; i < connectedGattCount; i++) {

            onGattDisconnected(connectedGatts.get(i).getDeviceCredentials());

        }

        // close() closes every GATT and empties the list.
        close();

    }

    // Timeout Handler


    @Override
    public void onConnectionTimOut(DeviceCredentials deviceCredentials) {
        // A timeout is handled exactly like a failed connection: broadcast, timeout removal,
        // wrapper removal and the next chained device.
        Log.d(TAG, "onConnectionTimOut: ");
        onGattConnectionNotPossible(deviceCredentials);
    }

    // Getter/ Setter

    @Override
    public Context getContext() {
        // Gives wrappers and other callers the service itself as their Android Context.
        return this;
    }
}
