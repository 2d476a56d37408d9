package club.obvotec.antelopesdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand;

import java.util.concurrent.Semaphore;

/**
 * A single queued command. The semaphore permit it takes is not given back here; the queue's
 * dequeueCommand releases it once the command has finished.
 */
class ExecuteCommandRunnable implements Runnable {

    private static final String TAG = ExecuteCommandRunnable.class.getSimpleName();

    private BluetoothCommand mCommand;
    private Semaphore mCommandLock;
    private BluetoothGatt mBluetoothGatt;

    public ExecuteCommandRunnable(BluetoothCommand command, Semaphore commandLock, BluetoothGatt bluetoothGatt){
        mCommand = command;
        mCommandLock = commandLock;
        mBluetoothGatt = bluetoothGatt;
    }

    @Override
    public void run() throws NullPointerException {
        Log.d(TAG, "command wird ausgeführt: "+mCommand.getClass().getSimpleName());
            // Blocks the executor thread until the previous command is dequeued. Because the wait
            // is uninterruptible, an interrupt does not skip it.
            mCommandLock.acquireUninterruptibly();
            mCommand.execute(mBluetoothGatt);

    }
}
