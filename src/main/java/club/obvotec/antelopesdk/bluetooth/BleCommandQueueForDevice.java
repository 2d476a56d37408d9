package club.obvotec.antelopesdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Runs Bluetooth commands for one device strictly one at a time. A single-thread executor takes
 * the runnables in order, and a one-permit semaphore blocks each command until the previous one
 * has been dequeued.
 */
public class BleCommandQueueForDevice {

    private static final String TAG = BleCommandQueueForDevice.class.getSimpleName();

    private final LinkedList<BluetoothCommand> mCommandQueue;
    private Executor mCommandExecutor;
    private Semaphore mCommandLock;
    private BluetoothGatt mBluetoothGatt;
    private boolean mCommandRunning;

    public BleCommandQueueForDevice() {
        Log.d(TAG, "--------------BluetoothComandQeueForDevice ----------------------");
        mCommandQueue = new LinkedList<>();
        mCommandExecutor = Executors.newSingleThreadExecutor();
        // There is one permit, so at most one command is in flight. The semaphore is fair, so
        // waiting commands get the permit in arrival order.
        mCommandLock = new Semaphore(1,true);
        Log.w(TAG, "BleCommandQueueForDevice: commandQueue size: "+mCommandQueue.size() );
    }

    public void queueCommand(BluetoothCommand command){
        synchronized (mCommandQueue) {
                mCommandQueue.add(command);
                Log.d(TAG, "**********QueueCommand ****** Queue-Size: " + mCommandQueue.size() + " Command: " + command.getClass().getSimpleName());

                try {
                    // The runnable captures the current gatt at queue time. A later
                    // setmBluetoothGatt call does not change commands that are already queued.
                    Runnable r = new ExecuteCommandRunnable(command, mCommandLock, mBluetoothGatt, this);
                    mCommandExecutor.execute(r);
                } catch (NullPointerException e){
                    Log.e(TAG, "queueCommand: NullPointerException Deque Command without doing");
                    dequeueCommand();
                }

        }

    }

    /**
     * Called by a command's runnable once it holds the permit. A command that was cleared from the
     * queue while it waited gives the permit back and is not run.
     */
    boolean startCommand(BluetoothCommand command) {
        synchronized (mCommandQueue) {
            if (mCommandQueue.peek() != command) {
                mCommandLock.release();
                return false;
            }
            mCommandRunning = true;
            return true;
        }
    }

    /*
      Entfernt den aktuellen Befehl und gibt die Sperre frei, damit der nächste Befehl in der Warteschlange ausgeführt wird
     */
    public void dequeueCommand(){
        synchronized (mCommandQueue) {
            // The permit is released only when a command is running, so a dequeue without one
            // (for example after clearQueue) never gains an extra permit.
            if (mCommandRunning) {
                mCommandQueue.pop();
                mCommandRunning = false;
                mCommandLock.release();
            }
            Log.d(TAG, "******DequeueCommand ***** Queue-Size: " + mCommandQueue.size());
        }
    }

    public void clearQueue(){
        synchronized (mCommandQueue) {
            mCommandQueue.clear();
            // The permit of a running command is released here, as its dequeue would find it gone.
            // Runnables of cleared commands still with the executor give the permit back unrun.
            if (mCommandRunning) {
                mCommandRunning = false;
                mCommandLock.release();
            }
            Log.d(TAG, "********* clearQueue **** Size: " + mCommandQueue.size());
        }
    }

    public void setmBluetoothGatt(BluetoothGatt mBluetoothGatt) {
        if (mBluetoothGatt == null){
            Log.d(TAG, "Gatt ist null!!!");
        }
        this.mBluetoothGatt = mBluetoothGatt;
        if (mBluetoothGatt != null) {
            Log.d(TAG, "setmBluetoothGatt: ------- device: "+mBluetoothGatt.getDevice().getAddress());
        }
    }
}
