/*
 * Turns mission durations into display strings: the two remaining-time methods take the mission's
 * start timestamp in milliseconds, add its modified duration converted to milliseconds, subtract
 * the current clock and divide down to whole seconds, while getMissionTimeFormatted uses the base
 * duration as it is. A null mission yields "--:--".
 */
package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.datamodel.Mission;

import java.text.DecimalFormat;

public class TimeFormatter {

	/**
	 * Time formatted with number of hours only when at least one hour is left
	 */
	private static String getTimeFormatted(long timeInSeconds) {

		// The hours part and unit "h" appear from 3600 seconds on: 3725 gives "01:02:05 h", while
		// 125 gives "02:05 m".
		String unit = (timeInSeconds > 3599) ? "h" : "m";
		long sec = 0;
		long min = 0;
		long hrs = 0;
		// Zero or negative input, such as a mission past its end, leaves every part at zero and
		// gives "00:00 m".
		if (timeInSeconds > 0) {
			sec = timeInSeconds % 60;
			min = (timeInSeconds / 60) % 60;
			hrs = timeInSeconds / 3600;
		}

		DecimalFormat formatter = new DecimalFormat("00"); 
		StringBuffer sb = new StringBuffer(); 

		if(timeInSeconds > 3599)
		{
			sb.append(formatter.format(hrs)).append(":") ;
		}
		sb.append(formatter.format(min)).append(":").append(formatter.format(sec)).append(" " + unit);


		return sb.toString();
	}

	/**
	 * Format time always as min:sek
	 */
	public static String getRemainingTimeFormattedInMinutes(Mission mission) {

		String time = "--:--";
		if (mission != null) {
			long sec = 0;
			long min = 0;
			long currentTimeMillis = System.currentTimeMillis();
			long timeInSeconds = (mission.getMissionInstanceStartTimer() + mission.getDuratinInSecondsModified() * 1000L
					- currentTimeMillis) / 1000L;
			if (timeInSeconds > 0) {
				sec = timeInSeconds % 60;
				// Minutes are not wrapped at 60, so 3725 seconds left shows as "62:05", and an
				// expired mission shows "00:00".
				min = (timeInSeconds / 60);
			} 
			DecimalFormat formatter = new DecimalFormat("00"); 
			StringBuffer sb = new StringBuffer(); 

			sb.append(formatter.format(min)).append(":").append(formatter.format(sec));
			time = sb.toString();
		} 
		return time;
	}

	/**
	 * Include all vehicle specific timer modifications
	 */
	public static String getRemainingTimeFormatted(Mission mission) {

		String time = "--:--";
		if (mission != null) {
			long currentTimeMillis = System.currentTimeMillis();
			time = getTimeFormatted((mission.getMissionInstanceStartTimer()
					+ mission.getDuratinInSecondsModified() * 1000L - currentTimeMillis) / 1000L); 
		} 
		return time;
	}

	/**
	 * Do not include any timer modifications, return base value in seconds only
	 */
	public static String getMissionTimeFormatted(Mission mission) {

		String time = "--:--";
		if (mission != null) {
			time = getTimeFormatted(mission.getDuratinInSecondsBaseValue());
		} 
		return time;
	}

}
