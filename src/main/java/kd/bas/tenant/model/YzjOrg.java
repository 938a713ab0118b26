/*
 * One directory organisation: id is stored as fyzjid, number as fnumber and name as fname.
 * SyncOrgAction.start takes the first one with a blank parentId as the top, fid 100000.
 */
package kd.bas.tenant.model;

/**
 * 云之家组织：上级为空的是顶级组织
 */
public class YzjOrg {
	private String id;
	private String name;
	private String number;
	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
