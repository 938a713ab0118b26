/*
 * Replaces the tenant's organisations with the directory's: its top organisation becomes org
 * 100000, every other one gets the next fid, and each is placed in the administrative view under
 * its parent. The directory's id is kept in fyzjid, where SyncUserAction finds it.
 */
package kd.bas.tenant.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bas.tenant.model.OrgViewTypeEnum;
import kd.bas.tenant.model.SyncParam;
import kd.bas.tenant.model.YzjOrg;
import kd.bas.tenant.service.impl.YzjPublicCloudService;
import kd.bos.dataentity.resource.ResManager;

import org.apache.commons.lang3.StringUtils;

public class SyncOrgAction {
	private static final long ROOT_ORG_ID = 100000L;

	/**
	 * @return 空：成功，否则：提示信息
	 */
	public static String start(SyncParam syncParam) throws Exception {
		List<YzjOrg> orgs = new YzjPublicCloudService(syncParam).getAllOrg();
		// The first organisation with a blank parentId is taken as the top, and any later one with
		// a blank parent is numbered like the rest. If there is none, the message is returned
		// before anything is deleted.
		YzjOrg top = null;
		for (YzjOrg org : orgs) {
			if (StringUtils.isBlank(org.getParentId())) {
				top = org;
				break;
			}
		}
		if (top == null) {
			return ResManager.loadKDString("未获取到云之家顶级组织，组织未导入。", "SyncOrgAction_0", "bas-tenant");
		}

		Map<String, Long> orgIds = new HashMap<>();
		orgIds.put(top.getId(), ROOT_ORG_ID);
		// The other organisations are numbered in list order from 100001. For the list [d1, top,
		// d2], d1 gets 100001 and d2 gets 100002.
		long nextId = ROOT_ORG_ID;
		for (YzjOrg org : orgs) {
			if (org != top) {
				orgIds.put(org.getId(), ++nextId);
			}
		}

		List<Object[]> orgRows = new ArrayList<>(orgs.size());
		List<Object[]> nameRows = new ArrayList<>(orgs.size());
		List<Object[]> structureRows = new ArrayList<>(orgs.size());
		for (YzjOrg org : orgs) {
			Long fid = orgIds.get(org.getId());
			orgRows.add(new Object[]{fid, org.getNumber(), org.getId()});
			nameRows.add(new Object[]{fid, syncParam.getLocaleId(), org.getName()});
			// A parentId that is not the id of a listed organisation is bound as a null fparentid,
			// which is how the top gets no parent.
			structureRows.add(new Object[]{fid, OrgViewTypeEnum.ADMINISTRATIVE.getId(), orgIds.get(org.getParentId())});
		}

		// One empty parameter row makes each DELETE run exactly once in its batch.
		List<Object[]> once = Collections.singletonList(new Object[0]);
		Map<String, List<Object[]>> sqlRows = new LinkedHashMap<>();
		// The map keeps insertion order, which is the order the statements run in. Names and
		// structure rows are deleted before the organisations they point at, the inserts follow,
		// and everything commits or rolls back together.
		sqlRows.put("DELETE FROM t_org_structure_l", once);
		sqlRows.put("DELETE FROM t_org_structure", once);
		sqlRows.put("DELETE FROM t_org_org_l", once);
		sqlRows.put("DELETE FROM t_org_org", once);
		sqlRows.put("INSERT INTO t_org_org (fid, fnumber, fyzjid) VALUES (?, ?, ?)", orgRows);
		sqlRows.put("INSERT INTO t_org_org_l (fid, flocaleid, fname) VALUES (?, ?, ?)", nameRows);
		sqlRows.put("INSERT INTO t_org_structure (forgid, fviewid, fparentid) VALUES (?, ?, ?)", structureRows);
		ErpDataSource.execErpDBSQL(syncParam.getParamMap(), sqlRows);
		return "";
	}
}
