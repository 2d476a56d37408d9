/*
 * Base for types holding a raw device byte buffer, which subclasses turn into bytes to write and
 * into text.
 */
package club.obvotec.antelopesdk.bluetooth.Data.AbstractDataStructure;

public abstract class BoosterDataInterpretor {
	protected byte[] dataArray;

	public synchronized void setDataArray(byte[] dataArray){
		this.dataArray=dataArray;
	}

	public abstract byte[] getWriteArray();

	public String getRawData(){
		StringBuilder builder=new StringBuilder();
		// Each byte becomes two lowercase hex digits and a space, so {10, -1} gives "0a ff ".
		for(byte byteInstance:dataArray) {builder.append(String.format("%02x", byteInstance)).append(" ");}
		return builder.toString();
	}

	public abstract String dataArrayToString();


}
