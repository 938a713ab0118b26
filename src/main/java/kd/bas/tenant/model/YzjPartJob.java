/*
 * One part-time post: a person's openId and an organisation, written to t_sec_userorg with
 * fisparttime 1.
 */
package kd.bas.tenant.model;

/**
 * 云之家人员兼职
 */
public class YzjPartJob {
	private String openId;
	private String orgId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
}
