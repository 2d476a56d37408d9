/*
 * Keeps the GATT wrappers for connected devices and sends each per-device request to the wrapper
 * whose device address matches. It implements MutableList by forwarding to a private ArrayList.
 * The address-based methods find a wrapper by linear scan, so if two wrappers share an address,
 * only the first is ever reached. Most of them first check contains(address) and do nothing when
 * no wrapper matches. disconnectGatt, initialBluetoothCommands and isConnected skip that check and
 * expect the address to be present. updateGatts drops wrappers that report STATE_DISCONNECTED.
 */
package club.obvotec.antelopesdk.bluetooth.gattwrapper

import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile.STATE_CONNECTED
import android.bluetooth.BluetoothProfile.STATE_DISCONNECTED
import android.util.Log

import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroup
import club.obvotec.antelopesdk.bluetooth.MuscleGroupData.MuscleGroupList
import club.obvotec.antelopesdk.bluetooth.abstractClasses.AntelopeGattWrapper
import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

import java.util.UUID

class AntelopeGattWrapperList : MutableList<AntelopeGattWrapper> {

    /**
     * Backing store for every List operation; it keeps insertion order, which is the order
     * getAllMuscleGroups merges in.
     */
    private val gattWrappers = ArrayList<AntelopeGattWrapper>()

    /**
     * Concatenates each wrapper's muscle groups, in list order, into a new MuscleGroupList.
     * Duplicates across devices are kept, and an empty list gives an empty result.
     */
    fun getAllMuscleGroups() : MuscleGroupList {
        val allMuscleGroups = MuscleGroupList()

        gattWrappers.forEach {
            it.getAllMuscleGroups().forEach { muscleGroup ->
                allMuscleGroups.add(muscleGroup)
            }
        }
        return allMuscleGroups
    }

    /**
     * Linear scan that returns the first wrapper whose address equals the argument, or null when
     * none matches.
     */
    fun getWrapperByAddress(address:String): AntelopeGattWrapper? {
        gattWrappers.forEach {
            if(it.getDeviceAddress() == address)
                return it
        }
        return null
    }

    /**
     * Removes only the first wrapper with this address; the break ends the loop right after
     * removeAt, so no index is read after the list shrinks. An unknown address changes nothing.
     */
    fun remove(address : String) {
        for (i in gattWrappers.indices) {
            if(gattWrappers[i].getDeviceAddress() == address){
                gattWrappers.removeAt(i)
                break
            }
        }
    }
    override val size: Int
        get() = gattWrappers.size



    /**
     * Membership by address, used as the guard in most per-device methods below.
     */
    operator fun contains(address: String): Boolean {
        gattWrappers.forEach {
            if(it.getDeviceAddress() == address)
                return true
        }
            return false
        }


    override fun containsAll(elements: Collection<AntelopeGattWrapper>): Boolean {
        return false
    }


    /**
     * Closes the connection only when the wrapper holds a BluetoothGatt, but removes the wrapper
     * from the list either way.
     */
    fun closeGatt(address : String) {
        if(this.contains(address)) {
            val wrapper = getWrapperByAddress(address)
            if(wrapper!!.getBluetoothGatt() != null)
                wrapper.close()
            gattWrappers.remove(wrapper)
        }
    }

    /**
     * Precondition: a wrapper for this address must be in the list, because the lookup is
     * dereferenced with !!. Unlike closeGatt, this leaves the wrapper in the list; updateGatts
     * removes it once it reports disconnected.
     */
    fun disconnectGatt(address : String) {
        Log.d(TAG, "disconnectGatt: gattwrapper size: " + gattWrappers.size)
        val wrapper = getWrapperByAddress(address)
        if(wrapper!!.getBluetoothGatt() != null)
            wrapper.disconnectGatt()
    }

    fun updateGatts() {
        Log.d(TAG, "updateGatts: gatwrappersize: " + gattWrappers.size)
        // Walk backwards so a removal doesn't shift the indices still to be visited
        for (i in gattWrappers.indices.reversed()){
            // Only STATE_DISCONNECTED entries are dropped; wrappers in any other state stay until
            // a later call.
            if(gattWrappers[i].getConnectionState() == STATE_DISCONNECTED) {
                try {
                    gattWrappers.removeAt(i)
                } catch (e : IndexOutOfBoundsException) {
                    Log.e(TAG, "updateGatts: already updated!" )
                }
            }
        }
    }

    /**
     * Precondition: a wrapper for this address must already be added, because the lookup is
     * dereferenced with !!.
     */
    fun initialBluetoothCommands(address: String) {
        Log.d(TAG, "initialBluetoothCommands: ")
        getWrapperByAddress(address)!!.initializeBluetoothCommands()
    }

    fun readCharacteristic(deviceCredentials : DeviceCredentials, characteristicUUID: UUID) {
        if(this.contains(deviceCredentials.deviceAddress)) {
                getWrapperByAddress(deviceCredentials.deviceAddress)!!.readCharacteristic(characteristicUUID)
        }
    }

    fun getSupportedGattServices(address : String): List<BluetoothGattService>? {
        return if(this.contains(address)) {
            (getWrapperByAddress(address)!!.getSupportedGattServices())
        } else {
            null
        }
    }


    // Is the wrapper for this address connected?
    fun isConnected(address: String): Boolean {
        // Has the same !! precondition as initialBluetoothCommands; any state other than
        // STATE_CONNECTED gives false.
        return getWrapperByAddress(address)!!.getConnectionState() == STATE_CONNECTED
    }

    fun dequeueBleCommand(deviceAddress: String) {
        Log.d(TAG, "dequeueBleCommand: device: " + deviceAddress)
        if(this.contains(deviceAddress)) {
            getWrapperByAddress(deviceAddress)!!.dequeueCommand()
        }
    }

    fun clearCommandQueue(address : String) {
        if(this.contains(address)) {
            getWrapperByAddress(address)!!.clearCommandQueue()
        }
    }

    fun writeBleCommandToChannel(address: String, channelNR: Int,  dataToWrite : ByteArray) {
        Log.w(TAG, "writeBleCommandToChannel: #wrappers: " + gattWrappers.size)
        if(this.contains(address)) {
            getWrapperByAddress(address)!!.writeCommandToChannel(channelNR, dataToWrite)
        }
    }

    fun writeObjectToBle(deviceAdresss: String, obj: Any) {
        if(this.contains(deviceAdresss)) {
            getWrapperByAddress(deviceAdresss)!!.writeObjectToBle(obj)
        }
    }

    fun setBatteryNotification(address: String) {
        if(this.contains(address)) {
            getWrapperByAddress(address)!!.setBatteryNotification()
        }

    }

    fun getMuscleGroups(address: String) : List<MuscleGroup>? {
        return if(this.contains(address))
            getWrapperByAddress(address)!!.getAllMuscleGroups()
        else
            null
    }

    private fun addMuscleGroup(deviceAddress: String, muscleGroup: MuscleGroup) {
        if(this.contains(deviceAddress)) {
            getWrapperByAddress(deviceAddress)!!.addMuscleGroup(muscleGroup)
    }
    }

    /**
     * Replaces rather than appends: the existing groups are cleared first, so an empty list leaves
     * the device with none. For an unknown address, every step does nothing.
     */
    fun addMuscleGroups(deviceAddress: String, muscleGroups: List<MuscleGroup>) {
        clearMuscleGroups(deviceAddress)
        muscleGroups.forEach{
            addMuscleGroup(deviceAddress, it)
        }
    }

    fun clearMuscleGroups(deviceAddress: String) {
        if(this.contains(deviceAddress))
            getWrapperByAddress(deviceAddress)!!.clearMuscleGroups()
    }

    override fun isEmpty(): Boolean {
       return gattWrappers.isEmpty()
    }

    /**
     * Matches by device address, not by equality, so a different wrapper object for an address
     * already listed counts as contained.
     */
    override fun contains(element: AntelopeGattWrapper): Boolean {
        val address = element.getDeviceAddress()
        return this.contains(address)
    }

    /**
     * Unlike contains(element), the index lookups compare with the wrappers' own equality.
     */
    override fun indexOf(element: AntelopeGattWrapper): Int {
        return gattWrappers.indexOf(element)
    }

    /**
     * The iterators and subList returned here are views of the backing ArrayList, so changes made
     * through them change this list.
     */
    override fun iterator(): MutableIterator<AntelopeGattWrapper> {
        return gattWrappers.iterator()
    }

    override fun lastIndexOf(element: AntelopeGattWrapper): Int {
        return gattWrappers.lastIndexOf(element)
    }

    override fun get(index: Int): AntelopeGattWrapper {
        return gattWrappers[index]
    }

    override fun listIterator(): MutableListIterator<AntelopeGattWrapper> {
        return gattWrappers.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<AntelopeGattWrapper> {
        return gattWrappers.listIterator(index)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<AntelopeGattWrapper> {
        return gattWrappers.subList(fromIndex,toIndex)
    }

    companion object {
        private const val TAG = "AntelopeGattWrapperList"
    }

    /**
     * When no wrapper matches, the !! throws NullPointerException. It is caught and only logged,
     * so a missing device is not treated as an error here.
     */
    fun setNotification(deviceAddress: String) {
        try {
            getWrapperByAddress(deviceAddress)!!.setBoosterNotification()
        } catch (e : NullPointerException) {
            Log.d(TAG, "setNotification: Booster not present" + deviceAddress)
        }
    }

    /**
     * Adds without any address check, so a second wrapper for an address already present is stored
     * but unreachable through the address-based methods.
     */
    override fun add(element: AntelopeGattWrapper): Boolean {
        return gattWrappers.add(element)
    }

    override fun add(index: Int, element: AntelopeGattWrapper) {
        gattWrappers.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<AntelopeGattWrapper>): Boolean {
        return gattWrappers.addAll(index, elements)
    }

    override fun addAll(elements: Collection<AntelopeGattWrapper>): Boolean {
       return gattWrappers.addAll(elements)
    }

    override fun clear() {
       gattWrappers.clear()
    }

    /**
     * Removes by the wrapper's equality, whereas remove(address) matches by address.
     */
    override fun remove(element: AntelopeGattWrapper): Boolean {
        return gattWrappers.remove(element)
    }

    override fun removeAll(elements: Collection<AntelopeGattWrapper>): Boolean {
       return gattWrappers.removeAll(elements)
    }

    override fun removeAt(index: Int): AntelopeGattWrapper {
        return gattWrappers.removeAt(index)
    }

    override fun retainAll(elements: Collection<AntelopeGattWrapper>): Boolean {
        return gattWrappers.retainAll(elements)
    }

    override fun set(index: Int, element: AntelopeGattWrapper): AntelopeGattWrapper {
        return gattWrappers.set(index, element)
    }

}
