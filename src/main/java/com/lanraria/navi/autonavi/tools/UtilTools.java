package com.lanraria.navi.autonavi.tools;

import android.content.Context;
import android.location.LocationManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Stores lists in preferences as strings (Java serialization, Base64 text) and checks the GPS
 * switch.
 */
public class UtilTools {

	/**
	 * The list and its items must be Serializable.
	 */
	public static String SceneList2String(List<?> sceneList) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(sceneList);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Reads back a string made by SceneList2String; null, as nothing stored, reads as null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> String2SceneList(String sceneListString) throws IOException, ClassNotFoundException {
		if (sceneListString == null) {
			return null;
		}
		byte[] bytes;
		try {
			bytes = Base64.decode(sceneListString, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return (List<T>) in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * True when the GPS location provider is switched on.
	 */
	public static boolean checkGps(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
