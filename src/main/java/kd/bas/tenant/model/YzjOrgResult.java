/*
 * Holds a list of YzjOrg records in its data field.
 */
package kd.bas.tenant.model;

import java.util.List;

public class YzjOrgResult {
	private List<YzjOrg> data;

	public List<YzjOrg> getData() {
		return data;
	}

	public void setData(List<YzjOrg> data) {
		this.data = data;
	}
}
