/*
 * Process-wide settings holder reached through getInstance, which creates the single instance the
 * first time it is called. Every caller then shares one clock type and one set of part resource
 * ids. It also exposes the clock type display names and the name of the preferences file that
 * other classes open.
 */
package com.talrinia.ghtcf.sprites;

/**
 * Values live only in memory and nothing here stores them, so each starts at 0 in a new process.
 */
public final class ClockSettings {
	
	private static ClockSettings instance = null;

	public static final String[] clockTypes = {
		"Analog clock", "Digital clock", "Solar clock"
	};
	/**
	 * This field is not final, so reader and writer must see the same value when they open the
	 * file.
	 */
	public static String prefsName = "SolarClockPrefs";
	
	private int clockType;
	private int dialId;
	private int borderId;
	private int hourHandId;
	private int minuteHandId;
	private int digitsId;
	
	public static final ClockSettings getInstance() {
		if(instance == null) instance = new ClockSettings();
		return instance;
	}
	
	public final void setClockType(int type) { clockType = type; }
	public final int getClockType() { return clockType; }
	
	public final void setDialId(int id) { dialId = id; }
	public final int getDialId() { return dialId; }
	
	public final void setBorderId(int id) { borderId = id; }
	public final int getBorderId() { return borderId; }
	
	public final void setHourHandId(int id) { hourHandId = id; }
	public final int getHourHandId() { return hourHandId; }
	
	public final void setMinuteHandId(int id) { minuteHandId = id; }
	public final int getMinuteHandId() { return minuteHandId; }
	
	public final void setDigitsId(int id) { digitsId = id; }
	public final int getDigitsId() { return digitsId; }
}
