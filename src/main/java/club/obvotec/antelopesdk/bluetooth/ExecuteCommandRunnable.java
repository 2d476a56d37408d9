package club.obvotec.antelopesdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import club.obvotec.antelopesdk.bluetooth.abstractClasses.BluetoothCommand;

import java.util.concurrent.Semaphore;

/**
 * A single queued command. The queue's dequeueCommand releases the semaphore permit it takes once
 * the command has finished; a command that throws NullPointerException (a handle, service or
 * characteristic missing) is dequeued here, as no callback follows.
 */
class ExecuteCommandRunnable implements Runnable {

    private static final String TAG = ExecuteCommandRunnable.class.getSimpleName();

    private BluetoothCommand mCommand;
    private Semaphore mCommandLock;
    private BluetoothGatt mBluetoothGatt;
    private BleCommandQueueForDevice mCommandQueue;

    public ExecuteCommandRunnable(BluetoothCommand command, Semaphore commandLock, BluetoothGatt bluetoothGatt, BleCommandQueueForDevice commandQueue){
        mCommand = command;
        mCommandLock = commandLock;
        mBluetoothGatt = bluetoothGatt;
        mCommandQueue = commandQueue;
    }

    @Override
    public void run() throws NullPointerException {
        Log.d(TAG, "command wird ausgeführt: "+mCommand.getClass().getSimpleName());
            // Blocks the executor thread until the previous command is dequeued. Because the wait
            // is uninterruptible, an interrupt does not skip it.
            mCommandLock.acquireUninterruptibly();
            if (!mCommandQueue.startCommand(mCommand)) return;
            try {
                mCommand.execute(mBluetoothGatt);
            } catch (NullPointerException e) {
                Log.e(TAG, "command not executed: "+mCommand.getClass().getSimpleName());
                mCommandQueue.dequeueCommand();
            }

    }
}
