package com.draterel.screenaway.models;

/**
 * One row of installed_applications: an app blocked for a profile. appName holds the package name.
 */
public class AppDetailsModel {
	private int id, isMarked;
	private String appName, profileName;

	public void setId(int id) {
		this.id = id;
	}

	public int getIsMarked() {
		return isMarked;
	}

	public void setIsMarked(int isMarked) {
		this.isMarked = isMarked;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
}
