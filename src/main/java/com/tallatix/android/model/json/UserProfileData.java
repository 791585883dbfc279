/*
 * Editable profile in which nickname, email, birthday and gender can be set while the user image
 * is only read. clone gives a copy so edits can be made apart from the loaded object.
 */
package com.tallatix.android.model.json;

public class UserProfileData implements Cloneable {
	private String userImage;
	private String nickName;
	private String email;
	private String birthday;
	private String gender;

	public String getUserImage() {
		return userImage;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	/** A copy to edit, so the loaded profile stays as it was. */
	@Override
	public UserProfileData clone() {
		try {
			// Object.clone copies each field; all are Strings, which cannot change, so the copy
			// and the original share nothing that edits could alter.
			return (UserProfileData) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot occur since the class implements Cloneable, so it is rethrown unchecked
			// instead of being declared.
			throw new AssertionError(e);
		}
	}
}
