/*
 * Holds the login status and message, the auth value, names, avatar address, and the child's id
 * with its days and readnum counters. MainActivity reads userName, kidName, days, readnum and
 * headImg for display, and kid and auth for the extras it passes on.
 */
package cn.com.dorralin.passbook.bean;

/**
 * The signed-in user: the login reply of the server and what SharedPrefs keeps.
 */
public class UserBean {

	private int status;
	private String msg;
	private String userName;
	private String auth;
	private String alias;
	/**
	 * Read through isAutoLogin but written through setIsAutoLogin.
	 */
	private boolean autoLogin;
	private String headImg;
	private String kidName;
	/**
	 * Ints default to 0 and strings to null until set, so an unfilled bean shows 0 days and 0
	 * books.
	 */
	private int kid;
	private int days;
	private int readnum;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setIsAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getKidName() {
		return kidName;
	}

	public void setKidName(String kidName) {
		this.kidName = kidName;
	}

	public int getKid() {
		return kid;
	}

	public void setKid(int kid) {
		this.kid = kid;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getReadnum() {
		return readnum;
	}

	public void setReadnum(int readnum) {
		this.readnum = readnum;
	}

}
