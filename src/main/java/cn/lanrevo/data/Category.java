package cn.lanrevo.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of articles. Without a code it shows as a text header; with one it shows as a web view
 * of its title's HTML, or of its code as a URL when it has no title.
 */
public class Category {
	private String name;
	private String code;
	private String title;
	private List articles = new ArrayList();

	public Category() {
	}

	public Category(String name) {
		this.name = name;
	}

	public Category(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List getArticles() {
		return articles;
	}

	public void addArticle(Article article) {
		articles.add(article);
	}

	public void clearArticles() {
		articles.clear();
	}
}
