/*
 * Holds a list of YzjPartJob part-time posts in its data field.
 */
package kd.bas.tenant.model;

import java.util.List;

public class YzjPartJobResult {
	private List<YzjPartJob> data;

	public List<YzjPartJob> getData() {
		return data;
	}

	public void setData(List<YzjPartJob> data) {
		this.data = data;
	}
}
