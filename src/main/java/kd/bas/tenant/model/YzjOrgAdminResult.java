/*
 * Holds a list of YzjOrgAdmin pairs in its data field.
 */
package kd.bas.tenant.model;

import java.util.List;

public class YzjOrgAdminResult {
	private List<YzjOrgAdmin> data;

	public List<YzjOrgAdmin> getData() {
		return data;
	}

	public void setData(List<YzjOrgAdmin> data) {
		this.data = data;
	}
}
