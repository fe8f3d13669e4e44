/*
 * Plain public-field holder for a contact's number, name and bitmap; any may be null.
 */
package telephone;

import android.graphics.Bitmap;

public class ContactInfo
{

	public String number;
	public String name;
	public Bitmap icon;

	//在ContactInfo中定义自己的变量number、name和icon
}
