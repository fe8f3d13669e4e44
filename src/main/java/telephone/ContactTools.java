/*
 * Looks up contacts and call history through the system content providers. getPeople and
 * getContactName each read one column of the first matching row through queryFirst, while getCalls
 * collects every call-log row; a SecurityException is printed and turned into null or an empty
 * list.
 */
package telephone;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人与通话记录查询 (系统的联系人/通话记录 provider). Without the permission to read them, or
 * without a provider, nothing is found.
 */
public class ContactTools
{

	/**
	 * 根据联系人名字查电话号码, as stored (it may hold spaces); null when there is none.
	 */
	public static String getPeople(Context context, String name)
	{
		if (name == null)
			return null;
		// Matches the display name exactly; when several rows match, only the first the provider
		// returns is used.
		return queryFirst(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[] { name });
	}

	/**
	 * 根据电话号码查联系人名字; null when the number belongs to no contact.
	 */
	public static String getContactName(Context context, String number)
	{
		if (number == null || number.length() == 0)
			return null;
		// Uri.encode escapes characters such as '+' or '#' that would otherwise break the appended
		// path segment.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		return queryFirst(context, uri, ContactsContract.PhoneLookup.DISPLAY_NAME, null, null);
	}

	/**
	 * 通话记录, newest first.
	 */
	public static List<ContactInfo> getCalls(Context context)
	{
		List<ContactInfo> calls = new ArrayList<ContactInfo>();
		try
		{
			Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME }, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER);
			if (c != null)
			{
				while (c.moveToNext())
				{
					ContactInfo info = new ContactInfo();
					info.number = c.getString(0);
					// CACHED_NAME is the name stored with the call entry and may be null for
					// numbers that had no contact.
					info.name = c.getString(1);
					calls.add(info);
				}
				c.close();
			}
		} catch (SecurityException e)
		{
			e.printStackTrace();
		}
		return calls;
	}

	private static String queryFirst(Context context, Uri uri, String column, String selection, String[] args)
	{
		String value = null;
		try
		{
			Cursor c = context.getContentResolver().query(uri, new String[] { column }, selection, args, null);
			if (c != null)
			{
				// Only the first row counts; an empty cursor leaves value null.
				if (c.moveToFirst())
					value = c.getString(0);
				c.close();
			}
		} catch (SecurityException e)
		{
			e.printStackTrace();
		}
		return value;
	}
}
