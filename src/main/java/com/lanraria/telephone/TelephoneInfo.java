/*
 * Plain data holder pairing an icon bitmap with a name and a number.
 */
package com.lanraria.telephone;

import android.graphics.Bitmap;

public class TelephoneInfo {
	public Bitmap icon;
	public String name;
	public String number;
}
