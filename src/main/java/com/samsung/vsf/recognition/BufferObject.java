/*
 * Pairs a byte array with an EPD flag; both are set once in the constructor and never changed.
 */
package com.samsung.vsf.recognition;

public class BufferObject {

	private boolean isEPD = false;

	private byte[] buffer;

	public BufferObject(byte[] buff, boolean isEPDDetected) {
		buffer = buff;
		isEPD = isEPDDetected;
	}

	public byte[] getByteBuffer() {
		return buffer;
	}

	public boolean isEPDDetected() {
		return isEPD;
	}
}
