/*
 * Holds a list of YzjPerson records in its data field.
 */
package kd.bas.tenant.model;

import java.util.List;

public class YzjPersonResult {
	private List<YzjPerson> data;

	public List<YzjPerson> getData() {
		return data;
	}

	public void setData(List<YzjPerson> data) {
		this.data = data;
	}
}
