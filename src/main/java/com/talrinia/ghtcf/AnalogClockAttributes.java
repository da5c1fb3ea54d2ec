/*
 * Holds a five-entry attribute id array and the position of each named entry in it, from dial at 0
 * to border at 4.
 */
package com.talrinia.ghtcf;

public final class AnalogClockAttributes {
	
	public static final int[] AnalogClockEx = {
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
	};
	public static final int AnalogClockEx_dial = 0;
	public static final int AnalogClockEx_hand_hour = 1;
	public static final int AnalogClockEx_hand_minute = 2;
	public static final int AnalogClockEx_digs = 3;
	public static final int AnalogClockEx_border = 4;
}
