/*
 * Links a person's openId to their direct superior's; SyncUserAction puts the superior's fid on
 * every post of that person.
 */
package kd.bas.tenant.model;

/**
 * 云之家人员直接上级
 */
public class YzjPersonSuperior {
	private String openId;
	private String superiorOpenId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getSuperiorOpenId() {
		return superiorOpenId;
	}

	public void setSuperiorOpenId(String superiorOpenId) {
		this.superiorOpenId = superiorOpenId;
	}
}
