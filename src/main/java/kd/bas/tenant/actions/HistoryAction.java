/*
 * Keeps the organisation and person rows that an import replaces, and reports a finished import.
 */
package kd.bas.tenant.actions;

import java.util.Arrays;
import java.util.Map;

import kd.bas.tenant.model.SyncParam;
import kd.bos.dataentity.resource.ResManager;

public class HistoryAction {

	/**
	 * 备份组织和人员到历史表
	 */
	public static void backupTable(SyncParam syncParam) throws Exception {
		ErpDataSource.execErpDBSQL(syncParam.getParamMap(), Arrays.asList(
				"INSERT INTO t_org_org_h SELECT * FROM t_org_org",
				"INSERT INTO t_sec_user_h SELECT * FROM t_sec_user"));
	}

	/**
	 * 记录导入成功
	 */
	public static void record(Map<String, String> baseMap) {
		baseMap.put("errorCode", "0");
		baseMap.put("msg", ResManager.loadKDString("组织和人员导入成功。", "HistoryAction_0", "bas-tenant"));
	}
}
