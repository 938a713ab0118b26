/*
 * Holds the super administrator's phone and email; SyncUserAction matches this phone to assign fid
 * 1.
 */
package kd.bas.tenant.model;

/**
 * 超级管理员
 */
public class UserModel {
	private String phone;
	private String email;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
