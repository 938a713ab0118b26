/*
 * Imports organisation and user data from a remote directory into the tenant database, and reports
 * the outcome by writing "errorCode" and "msg" back into the caller's map. The Base64 "key" entry
 * is first restored into a private key. A SyncParam is then built from the map and passed through
 * a fixed sequence: a check of the history tables, a table backup, organisation sync, user sync
 * and a history record. The first failing step writes its message and returns, so no later step
 * runs after a failure.
 */
package kd.bas.tenant.actions;

import java.security.Key;
import java.util.Map;
import java.util.Objects;

import kd.bas.tenant.model.SyncParam;
import kd.bas.tenant.model.UserModel;
import kd.bas.tenant.utils.EncryptUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.ExceptionUtils;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class YzjActionNew {
	private final static Logger LOGGER = Logger.getLogger(YzjActionNew.class);

	public static void handleImportYzjData(Map<String, String> baseMap) {
		long start = System.currentTimeMillis();
		// 获取语言信息
		String sLocaleID = "zh_CN";
		String dbtypeStr = baseMap.get("dbtype");
		// "dbtype" must be present and numeric, because it picks the row-limit SQL in
		// isExistsData; a bad value throws out of this method before any errorCode is written.
		int iDbType = Integer.parseInt(dbtypeStr);

		LOGGER.info(ResManager.loadKDString("解码云之家密钥", "YzjActionNew_0", "bas-tenant"));
		String originalKeyString = baseMap.get("key");
		byte[] keyByte = Base64.decodeBase64(originalKeyString);
		Key privateKey;
		try {
			// If the key cannot be restored, errorCode "1" is set and the method returns before
			// any database access.
			privateKey = EncryptUtils.restorePrivateKey(keyByte);
		} catch (Exception e) {
			String msg = ResManager.loadKDString("解析云之家密钥失败，请确认密钥是否正确：", "YzjActionNew_1", "bas-tenant")
					+ e.getMessage();
			baseMap.put("errorCode", "1");
			baseMap.put("msg", msg);
			LOGGER.error(msg);
			return;
		}

		// 将入参封装成同步参数syncParam
		SyncParam syncParam = new SyncParam();
		syncParam.setParamMap(baseMap);
		syncParam.setDbType(iDbType);
		syncParam.setEid(baseMap.get("eid"));
		UserModel admin = new UserModel();
		admin.setPhone(baseMap.get("superUserPhone"));
		syncParam.setAdmin(admin);
		syncParam.setYzjUrl(baseMap.getOrDefault("yzjurl", "https://www.yunzhijia.com"));// 云之家服务地址
		syncParam.setPrivateKey(privateKey);
		syncParam.setLocaleId(sLocaleID);
		try {
			// 判断是否存在历史数据
			if (isExistsData(syncParam)) {
				String msg = ResManager.loadKDString("已存在历史数据，请确认是否已开通过租户：已开通过租户时，请在苍穹进行云之家差异对比；未开通时，请将组织和人员相关历史表的数据清空后，重新执行！",
						"YzjActionNew_2", "bas-tenant")
						+ ResManager.loadKDString("（开通租户时会清理组织和人员相关数据，重复开通租户可能会丢失原有数据！）",
						"YzjActionNew_3", "bas-tenant");
				baseMap.put("errorCode", "0");
				baseMap.put("msg", msg);
				LOGGER.error(msg);
				return;
			}
			// 备份组织和人员相关的历史表
			HistoryAction.backupTable(syncParam);

			// 组织同步操作
			String result = SyncOrgAction.start(syncParam);
			if (StringUtils.isNotBlank(result)) {
				baseMap.put("errorCode", "1");
				baseMap.put("msg", result);
				return;
			}
			result = SyncUserAction.start(syncParam);
			if (StringUtils.isNotBlank(result)) {
				baseMap.put("errorCode", "1");
				baseMap.put("msg", result);
				return;
			}

			// 记录组织同步的后续操作
			HistoryAction.record(baseMap);

			LOGGER.info(ResManager.loadKDString("组织和人员导入成功", "YzjActionNew_4", "bas-tenant"));
		} catch (Exception e) {
			String msg = ResManager.loadKDString("执行数据库更新SQL异常：", "YzjActionNew_5", "bas-tenant") + e.getMessage();
			baseMap.put("errorCode", "1");
			baseMap.put("msg", msg);
			LOGGER.error(ExceptionUtils.getExceptionStackTraceMessage(e));
		}
		long end = System.currentTimeMillis();
		// Integer division drops fractions, so 2500 ms logs as 2(s).
		LOGGER.info(ResManager.loadKDString("执行云之家数据同步总共耗时：", "YzjActionNew_6", "bas-tenant") + ((end - start) / 1000)
				+ "(s)");
	}

	/**
	 * 判断是否存在历史数据
	 * @return true存在，false不存在
	 */
	private static boolean isExistsData(SyncParam syncParam) throws Exception {
		// For a dbType not matched below, this unlimited query is kept; only its first row is
		// tested through next().
		String sql = "select fid from %s";
		int dbType = syncParam.getDbType();
		// 按数据库类型只查询一行
		switch (dbType) {
			case 2:
				sql = "SELECT fid FROM %s WHERE ROWNUM <= 1";
				break;

			case 3:
				sql = "SELECT TOP 1 fid FROM %s";
				break;

			case 6:
				sql = "select fid from %s LIMIT 0, 1";
				break;

			case 5:
				sql = "select fid from %s LIMIT 1";
				break;

			default:
				break;
		}
		String querySql = String.format(sql, "t_org_org_h");
		// The lambda yields true when the result set has at least one row; a null result is
		// treated as no data.
		Boolean isExistsData = ErpDataSource.getErpRs(syncParam.getParamMap(), querySql, rs -> rs.next());
		if (Objects.isNull(isExistsData)) {
			isExistsData = Boolean.FALSE;
		}
		// t_sec_user_h is queried only when t_org_org_h is empty, so the result is true if either
		// table has a row.
		if (!isExistsData) {
			querySql = String.format(sql, "t_sec_user_h");
			isExistsData = ErpDataSource.getErpRs(syncParam.getParamMap(), querySql, rs -> rs.next());
		}
		if (Objects.isNull(isExistsData)) {
			isExistsData = Boolean.FALSE;
		}
		return isExistsData;
	}

}
