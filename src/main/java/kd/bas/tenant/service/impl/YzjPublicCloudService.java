/*
 * Fetches organisations, organisation admins, persons, part-time jobs and direct superiors from a
 * remote open-access API. Each request goes through Utils.post with the SyncParam held by this
 * instance. The organisation, person and superior queries log a failure and rethrow it; the admin
 * and part-time job queries log it and return the records collected so far, so there an empty list
 * can mean either no data or a failed request. The admin, person and superior queries page through
 * results 1000 at a time by advancing "begin". Each stops when a response is blank or carries a
 * null or empty data list. The department and part-time job queries make a single unpaged call.
 */
package kd.bas.tenant.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bas.tenant.model.SyncParam;
import kd.bas.tenant.model.YzjOrg;
import kd.bas.tenant.model.YzjOrgAdmin;
import kd.bas.tenant.model.YzjOrgAdminResult;
import kd.bas.tenant.model.YzjOrgResult;
import kd.bas.tenant.model.YzjPartJob;
import kd.bas.tenant.model.YzjPartJobResult;
import kd.bas.tenant.model.YzjPerson;
import kd.bas.tenant.model.YzjPersonResult;
import kd.bas.tenant.model.YzjPersonSuperior;
import kd.bas.tenant.model.YzjPersonSuperiorResult;
import kd.bas.tenant.service.interfaces.IYzjService;
import kd.bas.tenant.utils.Utils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.JSONUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class YzjPublicCloudService implements IYzjService {
	private final static Logger LOGGER = Logger.getLogger(YzjPublicCloudService.class);
	/**
	 * Replaceable through setSyncParam; each later request uses whatever value is current at call
	 * time.
	 */
	private SyncParam syncParam;

	public YzjPublicCloudService(SyncParam syncParam) {
		this.syncParam = syncParam;
	}

	public SyncParam getSyncParam() {
		return syncParam;
	}

	public void setSyncParam(SyncParam syncParam) {
		this.syncParam = syncParam;
	}

    /**
     * 获取所有部门
     */
	@Override
	public List<YzjOrg> getAllOrg() throws Exception {
		LOGGER.info(ResManager.loadKDString("获取云之家组织信息", "YzjPublicCloudService_0", "bas-tenant"));
		List<YzjOrg> yzjOrgList = new ArrayList<>();
		try {
			// Passing null sends no parameters, so every department must come in one response; a
			// blank body yields an empty list.
			String res = Utils.post(syncParam, "/openaccess/input/dept/getall", null);
			if (StringUtils.isBlank(res)) {
				return yzjOrgList;
			}
			YzjOrgResult yzjOrgResult = JSONUtils.cast(res, YzjOrgResult.class, true);
			List<YzjOrg> dataList = yzjOrgResult.getData();
			if (dataList != null && !dataList.isEmpty()) {
				yzjOrgList.addAll(dataList);
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			throw e;
		}
		return yzjOrgList;
	}

    /**
     * 获取所有部门的负责人
     */
	@Override
	public List<YzjOrgAdmin> getAllOrgAdmin() {
		LOGGER.info(ResManager.loadKDString("获取云之家组织负责人信息", "YzjPublicCloudService_1", "bas-tenant"));
		List<YzjOrgAdmin> adminList = new ArrayList<>();
		int beginIndex = 0;
		try {
			// The loop ends only on a blank or empty page, so a page of exactly 1000 always
			// triggers another request. For example, 2000 admins take three calls: begin 0, begin
			// 1000, then begin 2000, which returns empty.
			while (true) {
				Map<String, Object> param = new HashMap<>();
				param.put("begin", beginIndex);
				param.put("count", 1000);
				String res = Utils.post(syncParam, "/openaccess/input/company/queryOrgAdmins", param);
				if (StringUtils.isBlank(res)) {
					return adminList;
				}
				YzjOrgAdminResult yzjOrgAdminResult = JSONUtils.cast(res, YzjOrgAdminResult.class, true);
				List<YzjOrgAdmin> dataList = yzjOrgAdminResult.getData();
				if (dataList == null || dataList.isEmpty()) {
					return adminList;
				}
				adminList.addAll(dataList);
				beginIndex += 1000;
			}
		} catch (Exception e) {
			// A failure partway through paging keeps the pages already added; this method logs it
			// at info level, while the others use error.
			LOGGER.info(ResManager.loadKDString("获取云之家组织负责人信息失败：", "YzjPublicCloudService_2", "bas-tenant") + e.getMessage());
		}
		return adminList;
	}

    /**
     * 获取所有人员信息
     */
	@Override
	public List<YzjPerson> getAllUser() throws Exception {
		LOGGER.info(ResManager.loadKDString("获取云之家人员信息", "YzjPublicCloudService_3", "bas-tenant"));
		List<YzjPerson> userList = new ArrayList<>();
		int beginIndex = 0;
		try {
			while (true) {
				Map<String, Object> param = new HashMap<>();
				param.put("begin", beginIndex);
				param.put("count", 1000);
				String res = Utils.post(syncParam, "/openaccess/input/person/getall", param);
				if (StringUtils.isBlank(res)) {
					return userList;
				}
				YzjPersonResult yzjPersonResult = JSONUtils.cast(res, YzjPersonResult.class, true);
				List<YzjPerson> dataList = yzjPersonResult.getData();
				if (dataList == null || dataList.isEmpty()) {
					return userList;
				}
				userList.addAll(dataList);
				beginIndex += 1000;
			}
		} catch (Exception e) {
			LOGGER.error(ResManager.loadKDString("获取人员数据失败：", "YzjPublicCloudService_4", "bas-tenant") + e.getMessage());
			throw e;
		}
	}

    /**
     * 获取人员兼职列表数据
     */
	@Override
	public List<YzjPartJob> getAllUserPartJob() {
		LOGGER.info(ResManager.loadKDString("获取云之家人员兼职信息", "YzjPublicCloudService_5", "bas-tenant"));
		List<YzjPartJob> partJobList = new ArrayList<>();
		try {
			// The whole part-time job list must arrive in one response, because no begin/count
			// parameters are sent.
			String res = Utils.post(syncParam, getPartJobApi(), null);
			YzjPartJobResult yzjPartJobResult = JSONUtils.cast(res, YzjPartJobResult.class, true);
			List<YzjPartJob> dataList = yzjPartJobResult.getData();
			if (dataList != null && !dataList.isEmpty()) {
				partJobList.addAll(dataList);
			}
		} catch (Exception e) {
			LOGGER.error(ResManager.loadKDString("获取云之家人员兼职信息失败: ", "YzjPublicCloudService_6", "bas-tenant") + e.getMessage());
		}
		return partJobList;
	}
    /**
     * 获取人员兼职列表数据的api地址
     */
	public String getPartJobApi() {
		return "/openaccess/input/company/queryPartTimeJobs";
	}

    /**
     * 查询所有人员的直接上级
     */
	@Override
	public List<YzjPersonSuperior> getAllUserSuperior() throws Exception {
		LOGGER.info(ResManager.loadKDString("获取云之家人员直接上级信息", "YzjPublicCloudService_7", "bas-tenant"));
		List<YzjPersonSuperior> userSuperiorList = new ArrayList<>();
		int beginIndex = 0;
		try {
			// Pages the same way as getAllOrgAdmin; a failure on any page is rethrown.
			while (true) {
				Map<String, Object> param = new HashMap<>();
				param.put("begin", beginIndex);
				param.put("count", 1000);
				String res = Utils.post(syncParam, "/openaccess/input/company/queryRelations", param);
				if (StringUtils.isBlank(res)) {
					return userSuperiorList;
				}
				YzjPersonSuperiorResult result = JSONUtils.cast(res, YzjPersonSuperiorResult.class, true);
				List<YzjPersonSuperior> dataList = result.getData();
				if (dataList == null || dataList.isEmpty()) {
					return userSuperiorList;
				}
				userSuperiorList.addAll(dataList);
				beginIndex += 1000;
			}
		} catch (Exception e) {
			LOGGER.error(ResManager.loadKDString("获取人员直接上级失败：", "YzjPublicCloudService_8", "bas-tenant") + e.getMessage());
			throw e;
		}
	}
}
