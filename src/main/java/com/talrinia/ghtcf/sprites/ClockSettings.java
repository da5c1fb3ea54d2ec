package com.talrinia.ghtcf.sprites;

/**
 * Colours live only in memory and nothing here stores them, so each starts at 0 in a new process.
 */
public final class ClockSettings {
	
	private static ClockSettings instance = null;

	/**
	 * Indices 0 to 2 name the three clock kinds in this order.
	 */
	public static final String[] clockTypes = {
		"Analog clock", "Digital clock", "Solar clock"
	};
	/**
	 * This is public and not final. SettingsActivity uses it as its prefs file name, so changing
	 * it moves where settings are read and written.
	 */
	public static String prefsName = "SolarClockPrefs";
	
	private int dialColor;
	private int hourHandColor;
	private int minuteHandColor;
	private int secondHandColor;
	private int borderColor;
	private int digitColor;
	
	public static final ClockSettings getInstance() {
		if(instance == null) instance = new ClockSettings();
		return instance;
	}
	
	public final void setDialColor(int color) { dialColor = color; }
	public final int getDialColor() { return dialColor; }
	
	public final void setHourHandColor(int color) { hourHandColor = color; }
	public final int getHourHandColor() { return hourHandColor; }
	
	public final void setMinuteHandColor(int color) { minuteHandColor = color; }
	public final int getMinuteHandColor() { return minuteHandColor; }
	
	public final void setSecondHandColor(int color) { secondHandColor = color; }
	public final int getSecondHandColor() { return secondHandColor; }
	
	public final void setBorderColor(int color) { borderColor = color; }
	public final int getBorderColor() { return borderColor; }
	
	public final void setDigitColor(int color) { digitColor = color; }
	public final int getDigitColor() { return digitColor; }
}
