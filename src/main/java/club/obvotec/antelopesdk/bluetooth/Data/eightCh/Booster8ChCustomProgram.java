/*
 * Keeps settings for eight channels and turns each setting into a ten-byte packet: 0x17, a
 * sub-code naming the setting, then eight payload bytes. Polarity, voltage and pulse on-time take
 * one byte per channel and fit one packet; the six 16-bit timings need two packets, picked by
 * FIRST_4_CHANNELS or LAST_4_CHANNELS. Setters and getters take 1-based channel numbers, and the
 * write methods read the arrays at call time, so a packet holds only values set before it is
 * built.
 */
package club.obvotec.antelopesdk.bluetooth.Data.eightCh;

public class Booster8ChCustomProgram {
	/**
	 * Selector for the 16-bit write methods meaning channels 1-4; LAST_4_CHANNELS means 5-8, and
	 * any other value makes those methods return null.
	 */
	public final static int FIRST_4_CHANNELS = 1;
	public final static int LAST_4_CHANNELS = 2;

	/**
	 * One-byte settings, index 0 for channel 1; they start at zero, so an unset channel is sent as
	 * 0.
	 */
	private byte[] polarity = new byte[8];
	private byte[] voltage = new byte[8];
	private byte[] pulseOnTime = new byte[8];
	/**
	 * 16-bit timings kept as int but sent as two bytes, so only the low 16 bits reach a packet.
	 */
	private int[] deathTime = new int[8];
	private int[] burstPauseTime = new int[8];
	private int[] burstRiseTime = new int[8];
	private int[] burstFallTime = new int[8];
	private int[] burstStopPauseTime = new int[8];
	private int[] burstOnTime = new int[8];

	/**
	 * Sub-code 0x01; payload is the polarity of channels 1 to 8 in order.
	 */
	public byte[] getPolarityToWrite() {
		return new byte[]{
				0x17, 0x01,
				polarity[0], polarity[1], polarity[2], polarity[3],
				polarity[4], polarity[5], polarity[6], polarity[7]
		};
	}

	/**
	 * Channel runs 1 to 8; 0 or 9 throws ArrayIndexOutOfBoundsException. The cast keeps the low 8
	 * bits, so 300 is stored as 44.
	 */
	public void setPolarity(int channel, int polarity) {
		this.polarity[channel-1] = (byte) polarity;
	}

	/**
	 * Returns the signed byte, so a stored 200 reads back as -56.
	 */
	public int getPolarity(int channel){
		return polarity[channel-1];
	}

	/**
	 * Sub-code 0x02 with one voltage byte per channel.
	 */
	public byte[] getVoltageToWrite() {
		return new byte[]{
				0x17, 0x02,
				voltage[0], voltage[1], voltage[2], voltage[3],
				voltage[4], voltage[5], voltage[6], voltage[7]
		};
	}

	public void setVoltage(int channel, int voltage) {
		this.voltage[channel - 1] = (byte) voltage;
	}

	/**
	 * Stores the given array itself; the write packet reads indexes 0 to 7, so it needs at least
	 * eight entries.
	 */
	public void setVoltage(byte[] voltage) {
		this.voltage = voltage;
	}

	public int getVoltage(int channel){
		return voltage[channel-1];
	}

	/**
	 * Sub-code 0x03 with one pulse on-time byte per channel.
	 */
	public byte[] getPulseOnTimeToWrite() {
		return new byte[]{
				0x17, 0x03,
				pulseOnTime[0], pulseOnTime[1], pulseOnTime[2], pulseOnTime[3],
				pulseOnTime[4], pulseOnTime[5], pulseOnTime[6], pulseOnTime[7]
		};
	}

	public void setPulseOnTime(int channel, int pulseOnTime) {
		this.pulseOnTime[channel-1] = (byte) pulseOnTime;
	}

	public void setPulseOnTime(byte[] pulseOnTime) {
		this.pulseOnTime = pulseOnTime;
	}

	/**
	 * Same 1-based indexing and signed read-back as getPolarity.
	 */
	public int getPuleOnTime(int channel){
		return pulseOnTime[channel-1];
	}

	// Values are written as 16-bit little-endian pairs, four channels per packet
	public byte[] getDeadTimeToWriteChannel(int channelSet) {
		// Sub-code 0x04 carries channels 1-4 and 0x05 channels 5-8; a stored 1000 becomes 0xE8,
		// 0x03, and 70000 keeps only its low 16 bits, giving 0x70, 0x11.
		if(channelSet==FIRST_4_CHANNELS)
		{
			return new byte[]{
					0x17, 0x04,
					(byte)(deathTime[0] & 0xff), (byte)((deathTime[0]>>8) & 0xff),
					(byte)(deathTime[1] & 0xff), (byte)((deathTime[1]>>8) & 0xff),
					(byte)(deathTime[2] & 0xff), (byte)((deathTime[2]>>8) & 0xff),
					(byte)(deathTime[3] & 0xff), (byte)((deathTime[3]>>8) & 0xff)
			};
		}
		else if(channelSet==LAST_4_CHANNELS) {
			return new byte[]{
					0x17, 0x05,
					(byte)(deathTime[4] & 0xff), (byte)((deathTime[4]>>8) & 0xff),
					(byte)(deathTime[5] & 0xff), (byte)((deathTime[5]>>8) & 0xff),
					(byte)(deathTime[6] & 0xff), (byte)((deathTime[6]>>8) & 0xff),
					(byte)(deathTime[7] & 0xff), (byte)((deathTime[7]>>8) & 0xff)
			};

		}
		else return null;
	}

	/**
	 * Replaces one entry, while the array setter below replaces the whole array reference.
	 */
	public void setDeadTime(int channel, int dtMicroSeconds) {
		this.deathTime[channel-1] = dtMicroSeconds;
	}
	/**
	 * Keeps the caller's array, so later changes to it show up in the next packet.
	 */
	public void setDeadTime(int deathTime[]) {
		this.deathTime = deathTime;
	}

	/**
	 * Sub-codes 0x06 and 0x07, same layout as the dead-time packets.
	 */
	public byte[] getBurstPauseTimeToWriteChannel(int channelSet) {
		if(channelSet==FIRST_4_CHANNELS)
		{
			return new byte[]{
					0x17, 0x06,
					(byte)(burstPauseTime[0] & 0xff), (byte)((burstPauseTime[0]>>8) & 0xff),
					(byte)(burstPauseTime[1] & 0xff), (byte)((burstPauseTime[1]>>8) & 0xff),
					(byte)(burstPauseTime[2] & 0xff), (byte)((burstPauseTime[2]>>8) & 0xff),
					(byte)(burstPauseTime[3] & 0xff), (byte)((burstPauseTime[3]>>8) & 0xff)
			};
		}
		else if(channelSet==LAST_4_CHANNELS) {
			return new byte[]{
					0x17, 0x07,
					(byte)(burstPauseTime[4] & 0xff), (byte)((burstPauseTime[4]>>8) & 0xff),
					(byte)(burstPauseTime[5] & 0xff), (byte)((burstPauseTime[5]>>8) & 0xff),
					(byte)(burstPauseTime[6] & 0xff), (byte)((burstPauseTime[6]>>8) & 0xff),
					(byte)(burstPauseTime[7] & 0xff), (byte)((burstPauseTime[7]>>8) & 0xff)
			};
		}
		else return null;
	}

	public void setBurstPauseTime(int channel, int microSecond) {
		this.burstPauseTime[channel-1] = microSecond;
	}

	/**
	 * Keeps the caller's array; it needs eight entries, since the packet reads indexes 0 to 7.
	 */
	public void setBurstOnTime(int burstOnTime[]) {
		this.burstOnTime = burstOnTime;
	}

	public int getBurstPauseTime(int channel){
		return burstPauseTime[channel-1];
	}

	/**
	 * Sub-codes 0x08 and 0x09; the codes do not follow field order, as on-time uses 0x0A/0x0B and
	 * fall time 0x0C/0x0D.
	 */
	public byte[] getBurstRiseTimeToWriteChannel(int channelSet) {
		if(channelSet==FIRST_4_CHANNELS)
		{
			return new byte[]{
					0x17, 0x08,
					(byte)(burstRiseTime[0] & 0xff), (byte)((burstRiseTime[0]>>8) & 0xff),
					(byte)(burstRiseTime[1] & 0xff), (byte)((burstRiseTime[1]>>8) & 0xff),
					(byte)(burstRiseTime[2] & 0xff), (byte)((burstRiseTime[2]>>8) & 0xff),
					(byte)(burstRiseTime[3] & 0xff), (byte)((burstRiseTime[3]>>8) & 0xff)
			};
		}
		else if(channelSet==LAST_4_CHANNELS) {
			return new byte[]{
					0x17, 0x09,
					(byte)(burstRiseTime[4] & 0xff), (byte)((burstRiseTime[4]>>8) & 0xff),
					(byte)(burstRiseTime[5] & 0xff), (byte)((burstRiseTime[5]>>8) & 0xff),
					(byte)(burstRiseTime[6] & 0xff), (byte)((burstRiseTime[6]>>8) & 0xff),
					(byte)(burstRiseTime[7] & 0xff), (byte)((burstRiseTime[7]>>8) & 0xff)
			};
		}
		else return null;
	}

	public void setBurstRiseTime(int channel, int microSecond) {
		this.burstRiseTime[channel-1] = microSecond;
	}

	public void setBurstRiseTime(int burstRiseTime[]) {
		this.burstRiseTime = burstRiseTime;
	}

	public int getBurstRiseTime(int channel){
		return burstRiseTime[channel-1];
	}

	/**
	 * Sub-codes 0x0C and 0x0D.
	 */
	public byte[] getBurstFallTimeToWriteChannel(int channelSet) {
		if(channelSet==FIRST_4_CHANNELS)
		{
			return new byte[]{
					0x17, 0x0C,
					(byte)(burstFallTime[0] & 0xff), (byte)((burstFallTime[0]>>8) & 0xff),
					(byte)(burstFallTime[1] & 0xff), (byte)((burstFallTime[1]>>8) & 0xff),
					(byte)(burstFallTime[2] & 0xff), (byte)((burstFallTime[2]>>8) & 0xff),
					(byte)(burstFallTime[3] & 0xff), (byte)((burstFallTime[3]>>8) & 0xff)
			};
		}
		else if(channelSet==LAST_4_CHANNELS) {
			return new byte[]{
					0x17, 0x0D,
					(byte)(burstFallTime[4] & 0xff), (byte)((burstFallTime[4]>>8) & 0xff),
					(byte)(burstFallTime[5] & 0xff), (byte)((burstFallTime[5]>>8) & 0xff),
					(byte)(burstFallTime[6] & 0xff), (byte)((burstFallTime[6]>>8) & 0xff),
					(byte)(burstFallTime[7] & 0xff), (byte)((burstFallTime[7]>>8) & 0xff)
			};
		}
		else return null;
	}

	public void setBurstFallTime(int channel, int microSecond) {
		this.burstFallTime[channel-1] = microSecond;
	}

	public void setBurstFallTime(int burstFallTime[]) {
		this.burstFallTime = burstFallTime;
	}

	/**
	 * Sub-codes 0x0E and 0x0F, the highest pair used here.
	 */
	public byte[] getBurstStopPauseTimeToWriteChannel(int channelSet) {
		if(channelSet==FIRST_4_CHANNELS)
		{
			return new byte[]{
					0x17, 0x0E,
					(byte)(burstStopPauseTime[0] & 0xff), (byte)((burstStopPauseTime[0]>>8) & 0xff),
					(byte)(burstStopPauseTime[1] & 0xff), (byte)((burstStopPauseTime[1]>>8) & 0xff),
					(byte)(burstStopPauseTime[2] & 0xff), (byte)((burstStopPauseTime[2]>>8) & 0xff),
					(byte)(burstStopPauseTime[3] & 0xff), (byte)((burstStopPauseTime[3]>>8) & 0xff)
			};
		}
		else if(channelSet==LAST_4_CHANNELS) {
			return new byte[]{
					0x17, 0x0F,
					(byte)(burstStopPauseTime[4] & 0xff), (byte)((burstStopPauseTime[4]>>8) & 0xff),
					(byte)(burstStopPauseTime[5] & 0xff), (byte)((burstStopPauseTime[5]>>8) & 0xff),
					(byte)(burstStopPauseTime[6] & 0xff), (byte)((burstStopPauseTime[6]>>8) & 0xff),
					(byte)(burstStopPauseTime[7] & 0xff), (byte)((burstStopPauseTime[7]>>8) & 0xff)
			};
		}
		else return null;
	}

	public void setBurstStopPauseTime(int channel, int microSecond) {
		this.burstStopPauseTime[channel-1] = microSecond;
	}

	public void setBurstStopPauseTime(int burstStopPauseTime[]) {
		this.burstStopPauseTime = burstStopPauseTime;
	}

	public int getBurstStopPauseTime(int channel){
		return burstStopPauseTime[channel-1];
	}

	/**
	 * Sub-codes 0x0A and 0x0B, between the rise and fall packets.
	 */
	public byte[] getBurstOnTimeToWriteChannel(int channelSet) {
		if(channelSet==FIRST_4_CHANNELS)
		{
			return new byte[]{
					0x17, 0x0A,
					(byte)(burstOnTime[0] & 0xff), (byte)((burstOnTime[0]>>8) & 0xff),
					(byte)(burstOnTime[1] & 0xff), (byte)((burstOnTime[1]>>8) & 0xff),
					(byte)(burstOnTime[2] & 0xff), (byte)((burstOnTime[2]>>8) & 0xff),
					(byte)(burstOnTime[3] & 0xff), (byte)((burstOnTime[3]>>8) & 0xff)
			};
		}
		else if(channelSet==LAST_4_CHANNELS) {
			return new byte[]{
					0x17, 0x0B,
					(byte)(burstOnTime[4] & 0xff), (byte)((burstOnTime[4]>>8) & 0xff),
					(byte)(burstOnTime[5] & 0xff), (byte)((burstOnTime[5]>>8) & 0xff),
					(byte)(burstOnTime[6] & 0xff), (byte)((burstOnTime[6]>>8) & 0xff),
					(byte)(burstOnTime[7] & 0xff), (byte)((burstOnTime[7]>>8) & 0xff)
			};
		}
		else return null;
	}

	public void setBurstOnTime(int channel, int microSecond) {
		this.burstOnTime[channel-1] = microSecond;
	}

	public int getBurstOnTime(int channel){
		return burstOnTime[channel-1];
	}

	/**
	 * Like the other array setters, stores the reference without copying it.
	 */
	public void setBurstPauseTime(int burstPauseTime[]) {
		this.burstPauseTime = burstPauseTime;
	}
}
