/*
 * One directory person. openId becomes fnumber and keys the superior and in-charge lookups; name,
 * phone and email fill t_sec_user; orgId is the main post, written with flag 0.
 */
package kd.bas.tenant.model;

/**
 * 云之家人员，orgId 为主职组织
 */
public class YzjPerson {
	private String openId;
	private String name;
	private String phone;
	private String email;
	private String orgId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
}
