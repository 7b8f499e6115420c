package cn.lanrevo.data;

/**
 * One list entry: a server article, a bundled page or a header row. The adapters decide the row
 * kind from link and type.
 */
public class Article {
	public String id;
	public String code;
	public String title;
	public String date;
	public String image;
	public String type;
	public String url;
	public String link;
	public String summary;
}
