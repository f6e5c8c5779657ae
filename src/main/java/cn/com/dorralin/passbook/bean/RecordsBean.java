/*
 * Holds one reading record: the book's title, image and detail link, the time, the star and isRead
 * values, plus ids of the record, book and child. The ids, author, age and theme can be set but
 * not read here.
 */
package cn.com.dorralin.passbook.bean;

/**
 * One reading record of a child, as RecordsAdapter shows it.
 */
public class RecordsBean {

	private int id;
	private int bid;
	private int kid;
	private String title;
	private String author;
	private String age;
	private String theme;
	private String img;
	private String time;
	private String detailUrl;
	/**
	 * star and isRead are plain ints with no range check; each is whatever its setter received, 0
	 * by default.
	 */
	private int star;
	private int isRead;

	public void setId(int id) {
		this.id = id;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public void setKid(int kid) {
		this.kid = kid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

}
