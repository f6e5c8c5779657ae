/*
 * Plain holder for one ranking entry, with four int and four String fields and unchecked getters
 * and setters. RankAdapter reads headimg, place, username, kidname and readnum from it to fill a
 * row.
 */
package cn.com.dorralin.passbook.bean;

public class RankBean {

	/**
	 * Printed as the rank number, separately from the list position that RankAdapter uses to pick
	 * a medal.
	 */
	private int place;
	private int readnum;
	private int kid;
	private String kidname;
	/**
	 * A null or empty value makes RankAdapter show the default head drawable instead of loading an
	 * image.
	 */
	private String headimg;
	private String detailurl;
	private String username;
	private int uid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public String getKidname() {
		return kidname;
	}

	public void setKidname(String kidname) {
		this.kidname = kidname;
	}

	public int getReadnum() {
		return readnum;
	}

	public void setReadnum(int readnum) {
		this.readnum = readnum;
	}

	public int getKid() {
		return kid;
	}

	public void setKid(int kid) {
		this.kid = kid;
	}

}
