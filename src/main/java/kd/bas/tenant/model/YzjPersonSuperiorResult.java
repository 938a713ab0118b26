/*
 * Holds a list of YzjPersonSuperior links in its data field.
 */
package kd.bas.tenant.model;

import java.util.List;

public class YzjPersonSuperiorResult {
	private List<YzjPersonSuperior> data;

	public List<YzjPersonSuperior> getData() {
		return data;
	}

	public void setData(List<YzjPersonSuperior> data) {
		this.data = data;
	}
}
