package com.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Utilities {

	public static float Clamp(float value, float min, float max){
		
		if (value < min)
		{
		    return min;
		}
		else if (value > max)
		{
		    return max;
		}
		else if (value > 0 || value < 0 )
		{
		    return value;
		} 
		else
		{
		    return 0;
		}
	}

	/**
	 * Durations of an hour or more wrap: 3,725,000 ms gives "02:05".
	 */
	public static String getFormattedTime(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		// A duration, so no zone offset: a half-hour zone would shift the minutes.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date(millis));
	}
}
