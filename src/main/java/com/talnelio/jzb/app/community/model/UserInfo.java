/*
 * Holds the logged-in user's profile as plain fields, filled from a server JSON object by fromJson
 * and then read or edited through getters and setters. Each fromJson call overwrites every field.
 * The setters change only this local copy.
 */
package com.talnelio.jzb.app.community.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONObject;

import com.talnelio.jzb.app.community.util.JsonUtil;

/**
 * The logged-in user, read from the user object of the server (login, full profile).
 */
public class UserInfo {
	/**
	 * Birthdays are parsed as dates only, with no time part, for example "1990-05-01". One static
	 * instance is shared by every UserInfo.
	 */
	private static final DateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd");

	private String loginName;
	private String communityName;
	private String communityCode;
	private long points;
	private String nick;
	private String realName;
	private int sex;
	private Date birthday;
	private String mobile;
	private String buildNum;
	private String unitNum;
	private String roomNum;

	/**
	 * A null object returns at once and leaves every field as it was. Otherwise a key that is
	 * absent gets the default passed here: null for the strings and 0 for points and sex.
	 */
	public void fromJson(JSONObject json) {
		if (json == null)
			return;
		loginName = JsonUtil.optString(json, "loginName", null);
		communityName = JsonUtil.optString(json, "communityName", null);
		communityCode = JsonUtil.optString(json, "communityCode", null);
		points = JsonUtil.optLong(json, "points", 0);
		nick = JsonUtil.optString(json, "nick", null);
		realName = JsonUtil.optString(json, "realName", null);
		sex = JsonUtil.optInt(json, "sex", 0);
		// The birthday goes through birthdayFormat, so the field becomes a Date rather than the
		// raw string.
		birthday = JsonUtil.optDate(json, "birthday", birthdayFormat);
		mobile = JsonUtil.optString(json, "mobile", null);
		buildNum = JsonUtil.optString(json, "buildNum", null);
		unitNum = JsonUtil.optString(json, "unitNum", null);
		roomNum = JsonUtil.optString(json, "roomNum", null);
	}

	public String getLoginName() {
		return loginName;
	}

	public String getCommunityName() {
		return communityName;
	}

	public String getCommunityCode() {
		return communityCode;
	}

	public void setCommunityCode(String communityCode) {
		this.communityCode = communityCode;
	}

	public long getPoints() {
		return points;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * The nickname, which the project screens show in the header.
	 */
	public String getDisplayName() {
		// This returns the nickname, not realName. A user with only a real name therefore shows
		// whatever nick holds, which may be null.
		return nick;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * 0 保密, 1 男, 2 女.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBuildNum() {
		return buildNum;
	}

	public void setBuildNum(String buildNum) {
		this.buildNum = buildNum;
	}

	public String getUnitNum() {
		return unitNum;
	}

	public void setUnitNum(String unitNum) {
		this.unitNum = unitNum;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}
}
