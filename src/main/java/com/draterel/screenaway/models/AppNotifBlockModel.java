/*
 * Holds one notification-block record: an id, a marked flag, the app and profile names, and the
 * package, title, text and time of a notification. Each value is read and written through plain
 * getters and setters with no checks.
 */
package com.draterel.screenaway.models;

public class AppNotifBlockModel {
	/**
	 * isNotifBMarked is an int, not a boolean, so any number can be stored and nothing here limits
	 * it.
	 */
	private int id, isNotifBMarked;
	private String notifBAppName, notifBProfileName;
	/**
	 * These four fields have package access, so classes in this package can use them without the
	 * getters.
	 */
	String notifPkgName, notifTitle, notifText, notifTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsNotifBMarked() {
		return isNotifBMarked;
	}

	public void setIsNotifBMarked(int isNotifBMarked) {
		this.isNotifBMarked = isNotifBMarked;
	}

	public String getNotifBAppName() {
		return notifBAppName;
	}

	public void setNotifBAppName(String notifBAppName) {
		this.notifBAppName = notifBAppName;
	}

	public String getNotifBProfileName() {
		return notifBProfileName;
	}

	public void setNotifBProfileName(String notifBProfileName) {
		this.notifBProfileName = notifBProfileName;
	}

	public String getNotifPkgName() {
		return notifPkgName;
	}

	public void setNotifPkgName(String notifPkgName) {
		this.notifPkgName = notifPkgName;
	}

	public String getNotifTitle() {
		return notifTitle;
	}

	public void setNotifTitle(String notifTitle) {
		this.notifTitle = notifTitle;
	}

	public String getNotifText() {
		return notifText;
	}

	public void setNotifText(String notifText) {
		this.notifText = notifText;
	}

	public String getNotifTime() {
		return notifTime;
	}

	public void setNotifTime(String notifTime) {
		this.notifTime = notifTime;
	}

	
}
