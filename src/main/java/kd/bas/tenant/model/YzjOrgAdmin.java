/*
 * Pairs a directory organisation with a person in charge of it; SyncUserAction sets fisincharge
 * from these pairs.
 */
package kd.bas.tenant.model;

/**
 * 云之家组织负责人
 */
public class YzjOrgAdmin {
	private String orgId;
	private String openId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
