/*
 * Carries one profile between storage, the profile screens and the blocking checks as plain
 * mutable fields. Every setter stores its argument as given, so the day and time forms described
 * on the class are kept only by the code that fills the model.
 */
package com.draterel.screenaway.models;

import java.util.List;

/**
 * One row of table_profiles. Days are "1" (Monday) to "7" (Sunday); start and end times are
 * "H:M" in 24-hour form, or null for a profile that is active all day.
 */
public class ProfilesModel {
	private int id, profileTypeImage, profileStatus;
	private String profileName, profileStartTime, profileEndTime, profileText;
	/**
	 * Both lists are held by reference, so a caller that later changes the list it passed in also
	 * changes what this model returns.
	 */
	private List<String> daysList, blockApplicationsList;
	/**
	 * Despite the names, true in isAllowAppLaunch and isAllowNotification turns on the blocking of
	 * launches and of notifications, as the blocking tests store and expect them.
	 */
	private boolean profileEnabled, isAllowAppLaunch, isAllowNotification;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProfileTypeImage() {
		return profileTypeImage;
	}

	public void setProfileTypeImage(int profileTypeImage) {
		this.profileTypeImage = profileTypeImage;
	}

	public int getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(int profileStatus) {
		this.profileStatus = profileStatus;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileStartTime() {
		return profileStartTime;
	}

	public void setProfileStartTime(String profileStartTime) {
		this.profileStartTime = profileStartTime;
	}

	public String getProfileEndTime() {
		return profileEndTime;
	}

	public void setProfileEndTime(String profileEndTime) {
		this.profileEndTime = profileEndTime;
	}

	public String getProfileText() {
		return profileText;
	}

	public void setProfileText(String profileText) {
		this.profileText = profileText;
	}

	public List<String> getDaysList() {
		return daysList;
	}

	public void setDaysList(List<String> daysList) {
		this.daysList = daysList;
	}

	public List<String> getBlockApplicationsList() {
		return blockApplicationsList;
	}

	public void setBlockApplicationsList(List<String> blockApplicationsList) {
		this.blockApplicationsList = blockApplicationsList;
	}

	/**
	 * The on/off switch of the profile; a profile with it false blocks nothing, even within its
	 * days and hours.
	 */
	public boolean isProfileEnabled() {
		return profileEnabled;
	}

	public void setProfileEnabled(boolean profileEnabled) {
		this.profileEnabled = profileEnabled;
	}

	public boolean getIsAllowAppLaunch() {
		return isAllowAppLaunch;
	}

	public void setIsAllowAppLaunch(boolean isAllowAppLaunch) {
		this.isAllowAppLaunch = isAllowAppLaunch;
	}

	public boolean getIsAllowNotification() {
		return isAllowNotification;
	}

	public void setIsAllowNotification(boolean isAllowNotification) {
		this.isAllowNotification = isAllowNotification;
	}
}
