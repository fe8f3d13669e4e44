/*
 * Serializable entry with a type, a detail text and an icon value; SpeechPasswordAdapter shows a
 * host row for type 0 and a user row for any other type.
 */
package com.lanraria.voice;

import android.os.Parcel;

import java.io.Serializable;

public class SpeechPassword implements Serializable{
	 
	int type; //HOST 0, otherwise CLIENT
    String detail;
    int iconRew;

    public SpeechPassword(Parcel mParcel)
    {
    	type = mParcel.readInt();
    	detail = mParcel.readString();
    	iconRew = mParcel.readInt();
    	
    }
    
    public SpeechPassword(){}
    
	 private static final long serialVersionUID = 1744837763765328233L;

}
