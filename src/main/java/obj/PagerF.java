/*
 * Serializable pairing of a header string, taken from the constructor's name argument, with an
 * EAFragment.
 */
package obj;

import ea.base.EAFragment;

import java.io.Serializable;

public class PagerF implements Serializable{

	public String  header;
	public  EAFragment fragment;
	
	public PagerF(String name, EAFragment fragment) {
		this.header = name;
		this.fragment = fragment;
	}
	
	
}
