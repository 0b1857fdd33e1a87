/*
 * One shared array of activity types, in the form that getPlusClientFragment's visibleActivities
 * parameter takes.
 */
package com.lannozo.saveelephants.gplus;

public class MomentUtil {
	/** The kinds of app activity that the app may write to the person's Google+ profile. */
	public static final String[] VISIBLE_ACTIVITIES = { "http://schemas.google.com/AddActivity" };
}
