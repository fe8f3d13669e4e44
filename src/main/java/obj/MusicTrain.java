/*
 * Serializable value holding a name and an integer id, both set by its one constructor.
 */
package obj;

import java.io.Serializable;

public class MusicTrain implements Serializable{

	private static final long serialVersionUID = -8190484186858595785L;
	public  int id = -1;
	public String name;

	public MusicTrain(String name, int id ) {
		this.id = id;
		this.name = name;
		 
	}
	
	 

}
