/*
 * Holds one installed app for a chooser list: its label, package, icon and a selected flag tied to
 * profileName. Each member is a plain getter or setter, so nothing here is checked or derived.
 */
package com.draterel.screenaway.models;

import android.graphics.drawable.Drawable;

/**
 * An installed app as listed for choosing, with whether it is blocked for profileName.
 */
public class InstalledApplicationModel {
	private String appName, profileName, packageName;
	private Drawable icon;
	/**
	 * True when the app is marked for profileName; nothing in this class keeps it in step with the
	 * stored block list.
	 */
	private boolean selected;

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

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
