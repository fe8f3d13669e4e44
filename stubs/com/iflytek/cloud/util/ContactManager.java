// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.util.ContactManager), a cloud service no registry serves.
// Reads the contacts' names through the platform's contacts provider, one name a line, off the caller's thread.
package com.iflytek.cloud.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactManager {
	private final Context context;
	private final ContactListener listener;

	public interface ContactListener {
		void onContactQueryFinish(String contactInfos, boolean changeFlag);
	}

	private ContactManager(Context context, ContactListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static ContactManager createManager(Context context, ContactListener listener) {
		return new ContactManager(context, listener);
	}

	public void asyncQueryAllContactsName() {
		new Thread() {
			public void run() {
				StringBuilder names = new StringBuilder();
				try {
					Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
							new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
					if (c != null) {
						while (c.moveToNext()) {
							if (c.getString(0) != null) names.append(c.getString(0)).append('\n');
						}
						c.close();
					}
				} catch (SecurityException e) {
					// contacts not readable: no names
				}
				listener.onContactQueryFinish(names.toString(), true);
			}
		}.start();
	}
}
