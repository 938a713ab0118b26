/*
 * Replaces the tenant's persons with the directory's: a user per person, fid 1 for the one whose
 * phone is the admin's, and a t_sec_userorg row per person and organisation, main or part-time,
 * with the direct superior and whether the person is in charge of that organisation.
 */
package kd.bas.tenant.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bas.tenant.model.SyncParam;
import kd.bas.tenant.model.UserModel;
import kd.bas.tenant.model.YzjOrgAdmin;
import kd.bas.tenant.model.YzjPartJob;
import kd.bas.tenant.model.YzjPerson;
import kd.bas.tenant.model.YzjPersonSuperior;
import kd.bas.tenant.service.impl.YzjPublicCloudService;
import kd.bos.dataentity.resource.ResManager;

/**
 * Stateless. start expects t_org_org to hold the fyzjid values written by SyncOrgAction.start,
 * since every organisation id is resolved through them.
 */
public class SyncUserAction {
	private static final long SUPER_ADMIN_ID = 1L;
	private static final String INSERT_USER = "INSERT INTO t_sec_user (fid, fnumber, fname, fphone, femail) VALUES (?, ?, ?, ?, ?)";
	private static final String INSERT_USER_U = "INSERT INTO T_SEC_User_U (fid) VALUES (?)";

	/**
	 * @return 空：成功，否则：提示信息
	 */
	public static String start(SyncParam syncParam) throws Exception {
		YzjPublicCloudService service = new YzjPublicCloudService(syncParam);
		List<YzjPerson> persons = service.getAllUser();
		// An empty person list returns before any table is touched, so the existing users stay.
		if (persons.isEmpty()) {
			return ResManager.loadKDString("未获取到云之家人员，人员未导入。", "SyncUserAction_0", "bas-tenant");
		}
		// Maps each directory organisation id to its tenant fid. A post in an organisation not
		// found here gets a null forgid.
		Map<String, Long> orgIds = ErpDataSource.getErpRs(syncParam.getParamMap(), "SELECT fid, fyzjid FROM t_org_org", rs -> {
			Map<String, Long> ids = new HashMap<>();
			while (rs.next()) {
				ids.put(rs.getString("fyzjid"), rs.getLong("fid"));
			}
			return ids;
		});

		String adminPhone = syncParam.getAdmin().getPhone();
		Map<String, Long> userIds = new HashMap<>();
		List<Object[]> userRows = new ArrayList<>(persons.size());
		List<Object[]> userURows = new ArrayList<>(persons.size());
		List<String[]> jobs = new ArrayList<>();
		long nextId = 100000L;
		for (YzjPerson person : persons) {
			// The person whose phone equals the admin's gets fid 1 without advancing the counter,
			// and the others count up from 100001. For [admin, B, C], B gets 100001 and C gets
			// 100002. A null admin phone gives no one fid 1.
			long fid = adminPhone != null && adminPhone.equals(person.getPhone()) ? SUPER_ADMIN_ID : ++nextId;
			userIds.put(person.getOpenId(), fid);
			userRows.add(new Object[]{fid, person.getOpenId(), person.getName(), person.getPhone(), person.getEmail()});
			userURows.add(new Object[]{fid});
			// Each person's main post gets flag 0, and the directory's part-time posts are
			// appended after it with flag 1.
			jobs.add(new String[]{person.getOpenId(), person.getOrgId(), "0"});
		}
		for (YzjPartJob partJob : service.getAllUserPartJob()) {
			jobs.add(new String[]{partJob.getOpenId(), partJob.getOrgId(), "1"});
		}
		Map<String, String> superiors = new HashMap<>();
		for (YzjPersonSuperior superior : service.getAllUserSuperior()) {
			// If an openId is repeated, the last superior listed for it wins.
			superiors.put(superior.getOpenId(), superior.getSuperiorOpenId());
		}
		Set<String> inCharge = new HashSet<>();
		for (YzjOrgAdmin orgAdmin : service.getAllOrgAdmin()) {
			// The key joins organisation and person with a slash, so being in charge is set per
			// post, not per person.
			inCharge.add(orgAdmin.getOrgId() + "/" + orgAdmin.getOpenId());
		}

		List<Object[]> userOrgRows = new ArrayList<>(jobs.size());
		for (String[] job : jobs) {
			// The superior's openId is resolved to that person's fid, so a superior outside the
			// person list gives a null fsuperiorid. Every post of a person carries the same
			// superior.
			userOrgRows.add(new Object[]{userIds.get(job[0]), orgIds.get(job[1]), job[2],
					userIds.get(superiors.get(job[0])), inCharge.contains(job[1] + "/" + job[0]) ? "1" : "0"});
		}

		List<Object[]> once = Collections.singletonList(new Object[0]);
		Map<String, List<Object[]>> sqlRows = new LinkedHashMap<>();
		// Link rows are deleted before the users they point at. All six statements commit or roll
		// back together, so a failed insert keeps the previous users.
		sqlRows.put("DELETE FROM t_sec_userorg", once);
		sqlRows.put("DELETE FROM T_SEC_User_U", once);
		sqlRows.put("DELETE FROM t_sec_user", once);
		sqlRows.put(INSERT_USER, userRows);
		sqlRows.put(INSERT_USER_U, userURows);
		sqlRows.put("INSERT INTO t_sec_userorg (fuserid, forgid, fisparttime, fsuperiorid, fisincharge) VALUES (?, ?, ?, ?, ?)", userOrgRows);
		ErpDataSource.execErpDBSQL(syncParam.getParamMap(), sqlRows);
		return "";
	}

	/**
	 * 保存超级管理员，fid为1
	 */
	public static void saveSuperAdmin(SyncParam syncParam) throws Exception {
		// Writes only fid 1 with the admin's phone and email, leaving number and name null, and
		// deletes nothing first.
		UserModel admin = syncParam.getAdmin();
		Map<String, List<Object[]>> sqlRows = new LinkedHashMap<>();
		sqlRows.put(INSERT_USER, Collections.singletonList(new Object[]{SUPER_ADMIN_ID, null, null, admin.getPhone(), admin.getEmail()}));
		sqlRows.put(INSERT_USER_U, Collections.singletonList(new Object[]{SUPER_ADMIN_ID}));
		ErpDataSource.execErpDBSQL(syncParam.getParamMap(), sqlRows);
	}
}
