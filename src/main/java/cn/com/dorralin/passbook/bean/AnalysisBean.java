/*
 * Plain holder of fourteen values, three of them ints (total, loveBookNum, status) and eleven
 * Strings. Every field is reached only through its getter and setter, which store and return
 * values with no checks or conversion. Unset ints read as 0 and unset Strings as null.
 */
package cn.com.dorralin.passbook.bean;

public class AnalysisBean {

	/**
	 * total and loveBookNum are kept as ints, while readEveryday and kidAge are kept as text
	 * exactly as set.
	 */
	private int total;
	private String date;
	private String msg;
	private String loveBookTheme;
	private int loveBookNum;
	private String loveBookAge;
	private String readEveryday;
	private String kidAge;
	/**
	 * Each _sameAge field is stored apart from its counterpart, so setting loveBookTheme never
	 * changes loveBookTheme_sameAge.
	 */
	private String loveBookTheme_sameAge;
	private String readEveryday_sameAge;
	private String headimg;
	private String username;
	private String kidname;
	/**
	 * Stays 0 until setStatus is called; nothing here gives its values meaning.
	 */
	private int status;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLoveBookNum() {
		return loveBookNum;
	}

	public void setLoveBookNum(int loveBookNum) {
		this.loveBookNum = loveBookNum;
	}

	public String getReadEveryday() {
		return readEveryday;
	}

	public void setReadEveryday(String readEveryday) {
		this.readEveryday = readEveryday;
	}

	public String getReadEveryday_sameAge() {
		return readEveryday_sameAge;
	}

	public void setReadEveryday_sameAge(String readEveryday_sameAge) {
		this.readEveryday_sameAge = readEveryday_sameAge;
	}

	public String getLoveBookAge() {
		return loveBookAge;
	}

	public void setLoveBookAge(String loveBookAge) {
		this.loveBookAge = loveBookAge;
	}

	public String getKidAge() {
		return kidAge;
	}

	public void setKidAge(String kidAge) {
		this.kidAge = kidAge;
	}

	public String getLoveBookTheme_sameAge() {
		return loveBookTheme_sameAge;
	}

	public void setLoveBookTheme_sameAge(String loveBookTheme_sameAge) {
		this.loveBookTheme_sameAge = loveBookTheme_sameAge;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLoveBookTheme() {
		return loveBookTheme;
	}

	public void setLoveBookTheme(String loveBookTheme) {
		this.loveBookTheme = loveBookTheme;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getKidname() {
		return kidname;
	}

	public void setKidname(String kidname) {
		this.kidname = kidname;
	}

}
