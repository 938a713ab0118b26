/*
 * Lists the organisation view types, each with a numeric id, a display name loaded through
 * ResManager and two field keys. In every constant proName and fieldKey hold the same string, and
 * for ORGUNIT and MAINDATACONTROL both are empty, so callers that build a column from these keys
 * must handle the empty case.
 */
package kd.bas.tenant.model;

import kd.bos.dataentity.resource.ResManager;

public enum OrgViewTypeEnum {
	/**
	 * Declaration order does not follow id: ADMINISTRATIVE (1) is followed by ORGUNIT (15) and
	 * MAINDATACONTROL (16), then ids 2 to 14. Ordinals therefore do not match ids; match on getId
	 * instead.
	 */
	ADMINISTRATIVE(1, ResManager.loadKDString("行政组织视图", "OrgViewTypeEnum_0", "bas-tenant"), "fisadministrative", "fisadministrative"),
	
	ORGUNIT(15, ResManager.loadKDString("业务单元视图", "OrgViewTypeEnum_1", "bas-tenant"), "", ""),
	
	MAINDATACONTROL(16, ResManager.loadKDString("主数据控制视图", "OrgViewTypeEnum_2", "bas-tenant"), "", ""),
	
	PURCHASE(2, ResManager.loadKDString("采购业务单元视图", "OrgViewTypeEnum_3", "bas-tenant"), "fispurchase", "fispurchase"),
	
	SALE(3, ResManager.loadKDString("销售业务单元视图", "OrgViewTypeEnum_4", "bas-tenant"), "fissale", "fissale"),
	
	PRODUCE(4, ResManager.loadKDString("生产业务单元视图", "OrgViewTypeEnum_5", "bas-tenant"), "fisproduce", "fisproduce"),
	
	INVENTORY(5, ResManager.loadKDString("库存业务单元视图", "OrgViewTypeEnum_6", "bas-tenant"), "fisinventory", "fisinventory"),
	
	QC(6, ResManager.loadKDString("质检业务单元视图", "OrgViewTypeEnum_7", "bas-tenant"), "fisqc", "fisqc"),
	
	SETTLEMENT(7, ResManager.loadKDString("结算业务单元视图", "OrgViewTypeEnum_8", "bas-tenant"), "fissettlement", "fissettlement"),
	
	BANKROLL(8, ResManager.loadKDString("资金业务单元视图", "OrgViewTypeEnum_9", "bas-tenant"), "fisbankroll", "fisbankroll"),
	
	ASSET(9, ResManager.loadKDString("资产业务单元视图", "OrgViewTypeEnum_10", "bas-tenant"), "fisasset", "fisasset"),
	
	ACCOUNTING(10, ResManager.loadKDString("核算主体视图", "OrgViewTypeEnum_11", "bas-tenant"), "fisaccounting", "fisaccounting"),
	
	HR(11, ResManager.loadKDString("HR业务单元视图", "OrgViewTypeEnum_12", "bas-tenant"), "fishr", "fishr"),
	
	SCC(12, ResManager.loadKDString("共享中心视图", "OrgViewTypeEnum_13", "bas-tenant"), "fisscc", "fisscc"),
	
	BUDGET(13, ResManager.loadKDString("预算业务单元视图", "OrgViewTypeEnum_14", "bas-tenant"), "fisbudget", "fisbudget"),
	
	CONTROLUNIT(14, ResManager.loadKDString("控制单元视图", "OrgViewTypeEnum_15", "bas-tenant"), "fiscontrolunit", "fiscontrolunit");

	/**
	 * The ids cover 1 to 16 once each; the enum offers no lookup by id, so callers must scan
	 * values().
	 */
	private long id;
	private String name;
	private String proName;
	private String fieldKey;

	OrgViewTypeEnum(long id, String name, String proName, String fieldKey) {
		this.id = id;
		// The name is computed once, when the enum class initializes, and getName returns that
		// stored string.
		this.name = name;
		this.proName = proName;
		this.fieldKey = fieldKey;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProName() {
		return proName;
	}

	public String getFieldKey() {
		return fieldKey;
	}

}
