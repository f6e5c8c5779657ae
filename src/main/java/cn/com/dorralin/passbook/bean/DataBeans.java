/*
 * Generic envelope of a reply: status and msg, paging fields such as total and nextpage, a few
 * fields about the user and child, and the payload either as dataList for lists or as t for one
 * object. T is the payload type, for example RecordsBean for a list of records.
 */
package cn.com.dorralin.passbook.bean;

import java.util.List;

/**
 * One server reply: status, msg, the page fields and either a list of rows or a single item.
 */
public class DataBeans<T> {

	private int status;
	private String msg;
	private int total;
	private String username;
	private String analysisurl;
	private String nextpage;
	private String headimg;
	/**
	 * An int, not a boolean; this field and headimg have setters only.
	 */
	private int isMyKidReadlist;
	private String date;
	private String kidName;
	/**
	 * Null until set; getDataList returns the list itself, not a copy.
	 */
	private List<T> dataList;
	/**
	 * The single-object payload; reference fields stay null unless set, and int fields stay 0.
	 */
	private T t;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAnalysisurl() {
		return analysisurl;
	}

	public void setAnalysisurl(String analysisurl) {
		this.analysisurl = analysisurl;
	}

	public String getNextpage() {
		return nextpage;
	}

	public void setNextpage(String nextpage) {
		this.nextpage = nextpage;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public void setIsMyKidReadlist(int isMyKidReadlist) {
		this.isMyKidReadlist = isMyKidReadlist;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getKidName() {
		return kidName;
	}

	public void setKidName(String kidName) {
		this.kidName = kidName;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}

}
