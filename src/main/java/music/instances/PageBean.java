/*
 * Holds one page of SongQQ results with its page index, page count, title and picture URL.
 */
package music.instances;

import java.util.ArrayList;

public class PageBean {
	public int currentPage;
	public int totalpage;
	public String picUrl;
	public String title;
	public ArrayList<SongQQ> songlist;
}
