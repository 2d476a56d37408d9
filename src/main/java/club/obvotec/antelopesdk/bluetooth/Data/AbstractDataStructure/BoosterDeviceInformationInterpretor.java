/*
 * Holds a booster's device information as plain fields on top of BoosterDataInterpretor. A
 * subclass can fill the fields by decoding its characteristic, or callers can set them one at a
 * time through the setters. Nothing here checks or converts a value, so each getter returns
 * whatever was last stored.
 */
package club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure;

/**
 * Device information of a booster. Subclasses decode their characteristic into these fields or
 * have them set one by one.
 */
public abstract class BoosterDeviceInformationInterpretor extends BoosterDataInterpretor {
	/**
	 * Every String field starts as null and stays null until a subclass fills it or its setter
	 * runs, so each String getter can return null.
	 */
	protected String productName;
	protected String deviceNameOrNumber;
	protected String activationDate;
	protected String runningHours;
	/**
	 * Unlike the text fields, chargeCycles and channelCount are int, so they read 0 until set;
	 * neither has a setter, so only subclasses or code in this package can write them.
	 */
	protected int chargeCycles;
	protected int channelCount;
	protected String firmwareRevision;
	protected String hardwareRevision;
	protected String softwareRevision;
	protected String serialNumber;
	protected String manufacturerName;
	protected String modelNumber;
	protected String timeDeviceRunning;
	protected String password;
	protected String inactivityTimer;
	protected String lowBatteryShutDown;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * deviceNameOrNumber and activationDate also have no setter, so they are written only by
	 * subclasses or same-package code.
	 */
	public String getDeviceNameOrNumber() {
		return deviceNameOrNumber;
	}

	public String getActivationDate() {
		return activationDate;
	}

	public String getRunningHours() {
		return runningHours;
	}

	public void setRunningHours(String runningHours) {
		this.runningHours = runningHours;
	}

	public int getChargeCycles() {
		return chargeCycles;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public String getFirmwareRevision() {
		return firmwareRevision;
	}

	public void setFirmwareRevision(String firmwareRevision) {
		this.firmwareRevision = firmwareRevision;
	}

	/**
	 * The hardware, software, serial, manufacturer, model and low-battery fields have setters but
	 * no getters here, so outside code can store them but only subclasses or same-package code can
	 * read them back.
	 */
	public void setHardwareRevision(String hardwareRevision) {
		this.hardwareRevision = hardwareRevision;
	}

	public void setSoftwareRevision(String softwareRevision) {
		this.softwareRevision = softwareRevision;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getTimeDeviceRunning() {
		return timeDeviceRunning;
	}

	public void setTimeDeviceRunning(String timeDeviceRunning) {
		this.timeDeviceRunning = timeDeviceRunning;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getInactivityTimer() {
		return inactivityTimer;
	}

	public void setInactivityTimer(String inactivityTimer) {
		this.inactivityTimer = inactivityTimer;
	}

	public void setLowBatteryShutDown(String lowBatteryShutDown) {
		this.lowBatteryShutDown = lowBatteryShutDown;
	}
}
