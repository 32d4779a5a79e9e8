/*
 * Holds one user account record and converts it to and from a JSON string and an Android Parcel.
 * Both formats carry the same five fields: userId, loginName, userName, password and key.
 * resultCode and errorMessage describe the outcome of a call or parse, and neither format stores
 * them. fromJson reports a parse failure through those two fields rather than throwing a
 * JSONException.
 */
package cn.gov.zentatra.ui.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable {
	public int resultCode;
	public String errorMessage;
	public String userId;
	public String loginName;
	public String password;
	public String userName;
	public String key;
	public User() {

	}

	public User(String loginName, String pwd) {
		// Passes empty strings, so userId and key come out as "" rather than null.
		this(loginName, pwd, "", "", "");
	}

	/**
	 * This constructor leaves userId and key null.
	 */
	public User(String loginName, String pwd, String userName) {
		this.loginName = loginName;
		this.password = pwd;
		this.userName = userName;
	}

	public User(String loginName, String pwd, String username, String userId,
			String key) {
		this.loginName = loginName;
		this.password = pwd;
		this.userName = username;
		this.userId = userId;
		this.key = key;
	}

	public static User fromJson(String json) {
		User user = new User();
		JSONObject jsonObject;
		try {
			// optString yields "" for any absent key; malformed text raises JSONException, caught
			// below with resultCode set to -1.
			jsonObject = new JSONObject(json);
			user.userId = jsonObject.optString("userId");
			user.loginName = jsonObject.optString("loginName");
			user.userName = jsonObject.optString("userName");
			user.password = jsonObject.optString("password");
			user.key = jsonObject.optString("key");
		} catch (JSONException e) {
			e.printStackTrace();
			user.resultCode = -1;
			user.errorMessage = e.getMessage();
		}
		return user;
	}
	
	/**
	 * loginName is left untouched, and resultCode becomes -1.
	 */
	public void clear(){
		userId = "";
		password = "";
		userName = "";
		key = "";
		errorMessage = "";
		resultCode = -1;
	}

	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Under org.json, putting a null value removes the key, so null fields are left out
			// and read back by fromJson as "".
			jsonObject.put("userId", userId);
			jsonObject.put("loginName", loginName);
			jsonObject.put("userName", userName);
			jsonObject.put("password", password);
			jsonObject.put("key",key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order must match readFromParcel exactly, since Parcel strings are read back by
		// position.
		parcel.writeString(userId);
		parcel.writeString(loginName);
		parcel.writeString(userName);
		parcel.writeString(password);
		parcel.writeString(key);
		
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		
		@Override
		public User[] newArray(int size) {
			return createArray(size);
		}
		
		public User readFromParcel(Parcel source) {
			User user=new User();
			// Reads the strings in the order writeToParcel wrote them.
			user.userId=source.readString();
			user.loginName=source.readString();
			user.userName=source.readString();
			user.password=source.readString();
			user.key=source.readString();

			return user;
		}
		
		@Override
		public User createFromParcel(Parcel source) {
			return readFromParcel(source);
		}
		
		public User[] createArray(int size) {
			return new User[size];
		}
	};
}
