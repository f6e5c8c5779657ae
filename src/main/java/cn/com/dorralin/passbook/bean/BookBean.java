/*
 * Holds one book's details, mostly as strings, with imgs carrying several image addresses beside
 * the single img. Only some fields have getters; id, totalRead, totalKid and scannum can be set
 * but not read through this class.
 */
package cn.com.dorralin.passbook.bean;

/**
 * One book as BookActivity shows it.
 */
public class BookBean {

	private int id;
	private String title;
	/**
	 * Kept as text, so the price reads exactly as it was set.
	 */
	private String price;
	private String summary;
	private String img;
	private String age;
	private String author;
	private String theme;
	private String press;
	private String type;
	private String totalRead;
	private String totalKid;
	private String scannum;
	/**
	 * getImgs returns this array itself, so a caller that changes its elements changes the bean;
	 * it stays null until setImgs is called.
	 */
	private String[] imgs;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTotalRead(String totalRead) {
		this.totalRead = totalRead;
	}

	public void setTotalKid(String totalKid) {
		this.totalKid = totalKid;
	}

	public void setScannum(String scannum) {
		this.scannum = scannum;
	}

	public String[] getImgs() {
		return imgs;
	}

	public void setImgs(String[] imgs) {
		this.imgs = imgs;
	}

}
