/*
 * Prepares a newly opened tenant's database: each public method covers one setup step and returns
 * a JSON-style result string. Most steps first read the current rows through
 * ErpDataSource.getErpRs to decide between INSERT and UPDATE. They then gather the statements in a
 * list and pass the whole list to ErpDataSource.execErpDBSQL, so nothing is written while
 * statements are still being built. The same paramMap supplies the request values and is also
 * passed on to every ErpDataSource call. The private helpers at the end turn loose values into SQL
 * text: escapeSql doubles quotes, columnName admits only identifier-shaped keys, and sqlValue
 * chooses between bare and quoted literals.
 */
package kd.bas.tenant.actions;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bas.tenant.model.OrgViewTypeEnum;
import kd.bas.tenant.model.SyncParam;
import kd.bas.tenant.model.UserModel;
import kd.bas.tenant.model.YzjOrg;
import kd.bas.tenant.utils.SQLUtils;
import kd.bas.tenant.utils.Utils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.ksql.util.StringUtil;
import kd.bos.util.ExceptionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 开通参数相关操作
 */
@SuppressWarnings("unchecked")
public class OpenTenant {

    private static final Logger LOGGER = Logger.getLogger(OpenTenant.class);

    /**
     * 同步云之家人员数据
     *
     * @param baseMap 部门、人员等基础数据
     */
    public static String importYzjData4TenantMgr(Map<String, String> baseMap) {
        // The import reports its outcome through the same map, so errorCode and msg are read back
        // from baseMap after the call; a missing or non-numeric errorCode makes Integer.parseInt
        // throw NumberFormatException.
        YzjActionNew.handleImportYzjData(baseMap);
        return Utils.generateResultMsg(
                Integer.parseInt(baseMap.get("errorCode")),
                baseMap.get("msg"));
    }

    /**
     * 开户时，设置“系统参数”
     *
     * @param paramMap 请求参数
     * @return 操作结果 JSON字符串
     */
    public static String setSysParams(Map<String, String> paramMap) {
        // Preset success message; it is replaced by whatever handleOpenTenantParams returns.
        String reJSON = String.format("{\"errorcode\":0,\"description\":\"%s\"}",
                ResManager.loadKDString("成功设置租户开通参数。", "OpenTenant_0", "bas-tenant"));
        try {
            // If handleOpenTenantParams throws, the stack trace is logged and the preset success
            // JSON is returned.
            reJSON = handleOpenTenantParams(paramMap);
        } catch (Exception e) {
            LOGGER.error(ExceptionUtils.getExceptionStackTraceMessage(e));
        }
        return reJSON;
    }

    /**
     * 开户时，设置“系统参数”逻辑处理
     *
     * @param paramMap 请求参数
     * @return 操作结果 JSON字符串
     */
    private static String handleOpenTenantParams(Map<String, String> paramMap) {
        String reJSON = String.format("{\"errorcode\":0,\"description\":\"%s\"}",
                ResManager.loadKDString("成功设置租户开通参数。", "OpenTenant_0", "bas-tenant"));
        try {
            // Shared by the three builders below, which append to it in this order: parameter row,
            // time zone, languages. All of it then runs in the single execErpDBSQL call.
            List<String> lstOrgSQL = new ArrayList<>();

            //设置系统参数
            setSysParams(paramMap, lstOrgSQL);

            //设置系统时区
            setSysTimezone(paramMap, lstOrgSQL);

            //设置启用语言类型
            setEnableLanguage(paramMap, lstOrgSQL);

            // Executed only after all three builders succeed; an exception in any builder skips
            // execution and yields errorcode 6.
            ErpDataSource.execErpDBSQL(paramMap, lstOrgSQL);
        } catch (Exception e) {
            LOGGER.error(ExceptionUtils.getExceptionStackTraceMessage(e));
            reJSON = String.format("{\"errorcode\":6,\"description\":\"%s\"}",
                    ResManager.loadKDString("租户开通时设置系统参数错误。", "OpenTenant_1", "bas-tenant"));
        }
        return reJSON;
    }

    /**
     * 设置启用语言类型
     *
     * @param paramMap   参数
     * @param lstOrgSQL  待执行的SQL
     */
    private static void setEnableLanguage(Map<String, String> paramMap, List<String> lstOrgSQL) {
        //setting enable language
        String languagelist = paramMap.get("languagelist");

        // A blank or missing languagelist leaves the enabled languages untouched.
        if (StringUtils.isBlank(languagelist)) {
            return;
        }

        String[] languageArray = languagelist.split(";");

        // String.split drops trailing empty strings, so a value of ";" is not blank but still
        // produces zero elements and ends here.
        if (languageArray.length == 0) {
            return;
        }

        StringBuilder lanNumberList = new StringBuilder();

        boolean isFirst = true;
        // Builds a comma-separated list of quoted codes; blank pieces are skipped, and isFirst
        // keeps a comma from leading the list. For example, "zh_CN;\"en_US\"" becomes
        // 'zh_CN','en_US' once the double quotes are stripped.
        for (String lan : languageArray) {
            if (!StringUtils.isBlank(lan)) {
                lan = lan.replaceAll("\"", "");
                if (isFirst) {
                    isFirst = false;
                    lanNumberList.append(String.format("'%s'", escapeSql(lan)));
                } else {
                    lanNumberList.append(String.format(",'%s'", escapeSql(lan)));
                }
            }
        }

        LOGGER.info(ResManager.loadKDString("设置启用语言类型：", "OpenTenant_2", "bas-tenant") + lanNumberList);
        // Only marks the listed languages as enabled; rows not in the list keep their current
        // fenable value.
        String updateLanSql = "UPDATE t_int_language set fenable = '1' where fnumber in(" + lanNumberList + ")";
        lstOrgSQL.add(updateLanSql);
    }

    /**
     * 设置系统时区
     *
     * @param paramMap   参数
     * @param lstOrgSQL  待执行的SQL
     * @throws Exception 处理异常
     */
    private static void setSysTimezone(Map<String, String> paramMap, List<String> lstOrgSQL) throws Exception {
        //set system time zone
        String timezone = paramMap.get("timezone");

        LOGGER.info(ResManager.loadKDString("系统时区：", "OpenTenant_3", "bas-tenant") + timezone);

        // The loop below keeps the FTIMEZONEID of the last row returned; zero, meaning no row,
        // selects the INSERT path later.
        String sysTimezoneSql = "SELECT fid, FTIMEZONEID from T_INT_SysTimeZone";
        Long sysTimezoneID = ErpDataSource.getErpRs(paramMap, sysTimezoneSql,
                rs -> {
                    long timezoneID = 0L;
                    if (rs == null) {
                        return timezoneID;
                    }
                    while (rs.next()) {
                        timezoneID = rs.getLong("FTIMEZONEID");
                    }
                    return timezoneID;
                });
        boolean isNeedInsertSysTZ = false;

        if (Objects.isNull(sysTimezoneID) || sysTimezoneID == 0) {
            isNeedInsertSysTZ = true;
        }

        // Resolves the requested time zone number to its fid; escapeSql doubles single quotes
        // before the value is embedded.
        String timezoneSql = String.format("SELECT fid from t_int_timezone where FNUMBER = '%s'", escapeSql(timezone));
        Long timezoneID = ErpDataSource.getErpRs(paramMap, timezoneSql,
                rs -> {
                    long fid = 0L;
                    if (rs == null) {
                        return fid;
                    }
                    while (rs.next()) {
                        fid = rs.getLong("fid");
                    }
                    return fid;
                });

        // If the number matches no t_int_timezone row, no statement is queued, so an existing
        // system time zone stays unchanged.
        if (Objects.isNull(timezoneID) || timezoneID == 0) {
            return;
        }

        if (isNeedInsertSysTZ) {
            LOGGER.info(ResManager.loadKDString("新增系统时区，ID：", "OpenTenant_4", "bas-tenant") + timezoneID);
            // The new row always gets fid 1.
            String insertSql = "INSERT into T_INT_SysTimeZone(fid, FTIMEZONEID) VALUES(1, " + timezoneID +")";
            lstOrgSQL.add(insertSql);
        } else {
            LOGGER.info(ResManager.loadKDString("更新系统时区，ID：", "OpenTenant_5", "bas-tenant") + timezoneID);
            // Has no WHERE clause, so every row in T_INT_SysTimeZone receives the new FTIMEZONEID.
            String updateSql = "UPDATE T_INT_SysTimeZone set FTIMEZONEID = " + timezoneID;
            lstOrgSQL.add(updateSql);
        }
    }

    /**
     * 设置系统参数
     *
     * @param paramMap   请求参数
     * @param lstOrgSQL  待执行的SQL
     * @throws Exception 处理异常
     */
    private static void setSysParams(Map<String, String> paramMap, List<String> lstOrgSQL) throws Exception {
        //setting sysparams
        String commonParamsSql =
                "SELECT FDATA from t_bas_sysparameter "
                        + "where FSUBSYSTEM = 'application/SYS/base' and FORGID = 100000 ";
        // Reads the stored JSON parameter document for org 100000; if several rows match, the last
        // one read wins.
        String commonParams = ErpDataSource.getErpRs(paramMap, commonParamsSql,
                rs -> {
                    String data = null;
                    if (rs == null) {
                        return null;
                    }
                    while (rs.next()) {
                        data = rs.getString("FDATA");
                    }
                    return data;
                }
        );
        Map<String, String> comParamsMap;
        boolean isNeedInsertParams = false;
        // With no stored document, a fresh map is started with the _Type_ marker and the row is
        // inserted later. Otherwise the existing JSON is parsed, so keys other than the three set
        // below are kept when the document is written back.
        if (StringUtil.isEmpty(commonParams)) {
            isNeedInsertParams = true;
            comParamsMap = new HashMap<>();
            comParamsMap.put("_Type_", "bos_publicparametertpl");
        } else {
            comParamsMap = JSONObject.parseObject(commonParams, HashMap.class);
        }

        String isyzjenable = paramMap.get("isyzjenable");
        String yzjurl = paramMap.get("yzjurl");
        if (StringUtils.isBlank(yzjurl)) {
            // Default applied only when yzjurl is blank.
            yzjurl = "https://www.yunzhijia.com";
        }

        String tenantmgrurl = paramMap.get("tenantmgrurl");
        // isyzjenable and tenantmgrurl are stored exactly as received, including null when the
        // request omits them.
        comParamsMap.put("isyunzhijiaenable", isyzjenable);
        comParamsMap.put("yzjurl", yzjurl);
        comParamsMap.put("tenantmgrurl", tenantmgrurl);

        // The whole map is serialized again and stored as a single FDATA string, with quotes
        // escaped in both the INSERT and the UPDATE statement below.
        commonParams = JSONObject.toJSONString(comParamsMap);

        LOGGER.info(ResManager.loadKDString("设置是否启用云之家，云之家地址参数：", "OpenTenant_6", "bas-tenant") + commonParams);
        if (isNeedInsertParams) {
            String insertSql =
                    "INSERT INTO t_bas_sysparameter(FORGID, FVIEWTYPEID, FACCTBOOKID, FSUBSYSTEM, FDATA, FLOCKFIELDS) VALUES "
                            + "('100000', '15', '0', 'application/SYS/base', '" + escapeSql(commonParams) + "', NULL)";
            lstOrgSQL.add(insertSql);
        } else {
            String updateSql =
                    "UPDATE t_bas_sysparameter set FDATA = '" + escapeSql(commonParams) + "' "
                            + "where FSUBSYSTEM = 'application/SYS/base' and FORGID = 100000 ";
            lstOrgSQL.add(updateSql);
        }
    }

    /**
     * 开户时，设置租户的超级管理员账号
     *
     * @param paramMap 参数
     * @return 操作结果 JSON格式字符串
     */
    public static String setSuperAdmin(Map<String, String> paramMap) {

        String phone = paramMap.get("phone");
        String email = paramMap.get("email");
        String reJSON = String.format("{\"errorcode\":0,\"description\":\"%s\"}",
                ResManager.loadKDString("成功设置超级管理员。", "OpenTenant_7", "bas-tenant"));
        try {
            List<String> lstOrgSQL = new ArrayList<>();

            //setting superadmin
            String superAdminSql = "SELECT fid from t_sec_user where fid = 1";

            // User fid 1 is the row checked; zero, meaning not found, selects creation through
            // SyncUserAction instead of plain UPDATE statements.
            Long superAdminID = ErpDataSource.getErpRs(paramMap, superAdminSql,
                    rs -> {
                        long userID = 0L;
                        if (rs == null) {
                            return userID;
                        }
                        while (rs.next()) {
                            userID = rs.getLong("fid");
                        }
                        return userID;
                    }
            );
            boolean isNeedInsertSuperAdmin = false;
            if (Objects.isNull(superAdminID) || superAdminID == 0) {
                isNeedInsertSuperAdmin = true;
            }

            //保存超级管理员
            if (isNeedInsertSuperAdmin) {
                // The new admin gets only phone and email here; the rest of the save is done by
                // SyncUserAction.saveSuperAdmin, which runs before the queued batch below.
                SyncParam syncParam = new SyncParam();
                syncParam.setParamMap(paramMap);
                UserModel admin = new UserModel();
                admin.setPhone(phone);
                admin.setEmail(email);
                syncParam.setAdmin(admin);
                SyncUserAction.saveSuperAdmin(syncParam);
            } else {
                // Existing admin: phone and email are copied onto both user fid 1 and user fid 10,
                // and only fid 1 gets the avatar path.
                String updateSql = " UPDATE t_sec_user set FPHONE = " + sqlValue(phone) + ", FEMAIL = " + sqlValue(email) + " where fid = 1 ";
                lstOrgSQL.add(updateSql);

                String updateCosmic = "UPDATE t_sec_user set FPHONE = " + sqlValue(phone) + ", FEMAIL = " + sqlValue(email) + " where fid = 10 ";
                lstOrgSQL.add(updateCosmic);

                //自定义图标-超级管理员
                String updateIcon = String.format(" UPDATE t_sec_user set FAVATAR = '%s' where fid = 1", "/icons/pc/other/superAdministrators_38_38.png");
                lstOrgSQL.add(updateIcon);
            }

            //设置系统加载的超级管理员密码生效日期
            lstOrgSQL.add(" UPDATE T_SEC_User_U set FPswEffectiveDate = NOW() "
                    + "where FPswEffectiveDate is null");
            //增加超级管理员初始化的密码策略
            lstOrgSQL.add(String.format(
                    " UPDATE T_SEC_User_U set fpswstrategyid = %s "
                            + "where fpswstrategyid = 0 or fpswstrategyid is null", 338333884850648064L));

            ErpDataSource.execErpDBSQL(paramMap, lstOrgSQL);
        } catch (Exception e) {
            LOGGER.error(ExceptionUtils.getExceptionStackTraceMessage(e));
            reJSON = String.format("{\"errorcode\":6,\"description\":\"%s\"}",
                    ResManager.loadKDString("设置超级管理员信息失败。", "OpenTenant_8", "bas-tenant"));
        }
        return reJSON;
    }

    /**
     * 增加系统默认的消息渠道
     *
     * @param paramMap 参数，含消息渠道主表及多语言表数据
     * @return 操作结果 JSON字符串
     */
    public static String setMsgChannel(Map<String, String> paramMap) {
        String reJSON = String.format("{\"errorcode\":0,\"description\":\"%s\"}",
                ResManager.loadKDString("成功设置消息渠道。","OpenTenant_19","bas-tenant"));

        List<String> sqlList = new ArrayList<>();

        // 若存在则删除
        try {
            // Existence check for channel 100000; if it is found, the deletes of both the main row
            // and its multilingual rows are queued ahead of the inserts, and run with them.
            String channelSql = "SELECT fid FROM t_msg_channel WHERE fid = 100000";
            Long id = ErpDataSource.getErpRs(paramMap, channelSql, rs -> {
                if (rs.next()) {
                    return rs.getLong("fid");
                } else {
                    return null;
                }
            });
            if (Objects.nonNull(id)) {
                sqlList.add("DELETE FROM t_msg_channel WHERE fid = 100000");
                sqlList.add("DELETE FROM t_msg_channel_l WHERE fid = 100000");
            }
        } catch (Exception e) {
            // A failure while reading returns errorcode 6 at once, with the exception message
            // appended, and the insert step is skipped.
            return Utils.generateResultMsg(6,
                    ResManager.loadKDString("读取已有消息渠道信息失败：", "OpenTenant_20", "bas-tenant")
                    + e.getMessage());
        }

        try {
            JSONObject info = JSONObject.parseObject(paramMap.get("t_msg_channel"));
            // An empty main record raises an exception whose message becomes the description of
            // the errorcode 6 result.
            if (info.isEmpty()) {
                String str = ResManager.loadKDString("消息渠道主表数据获取失败。","OpenTenant_21","bas-tenant");
                throw new Exception(str);
            }

            // 移除多余字段
            info.remove("fid");
            // The identifier and the two date columns from the payload are dropped; fid is forced
            // to 100000 below, and the date columns are left out of the INSERT.
            info.remove("fcreatedate");
            info.remove("fmodifydate");

            List<String> fields = new ArrayList<>(info.size());
            fields.add("fid");
            List<String> values = new ArrayList<>(info.size());
            values.add("100000");
            // Columns and values are appended in the same pass, so they stay aligned in whatever
            // order the JSON object iterates. For example, {"fnumber":"a","fenable":true} yields
            // INSERT INTO t_msg_channel (fid,fnumber,fenable) VALUES (100000,'a',true).
            for (Map.Entry<String, Object> e : info.entrySet()) {
                fields.add(columnName(e.getKey()));
                values.add(sqlValue(e.getValue()));
            }
            sqlList.add(String.format("INSERT INTO t_msg_channel (%s) VALUES (%s)",
                    String.join(",",fields),
                    String.join(",",values)));

            // Each multilingual row reuses the two lists, cleared here, and links to the main row
            // through fid 100000.
            JSONArray list = JSONArray.parseArray(paramMap.get("t_msg_channel_l"));
            for (int i = 0; i < list.size(); i++) {
                JSONObject infoL = (JSONObject)list.get(i);

                // 移除多余字段
                infoL.remove("fid");
                infoL.remove("fpkid");

                fields.clear();
                fields.add("fid");
                fields.add("fpkid");
                values.clear();
                values.add("100000");
                // fpkid comes from the array position: the first entry gets 100000 and the second
                // gets 100001.
                values.add(String.valueOf(100000 + i));

                for (Map.Entry<String, Object> e : infoL.entrySet()){
                    fields.add(columnName(e.getKey()));
                    values.add(sqlValue(e.getValue()));
                }

                sqlList.add(String.format("INSERT INTO t_msg_channel_l (%s) VALUES (%s)",
                        String.join(",",fields),
                        String.join(",",values)));

            }
            // The deletes, the main insert and all multilingual inserts are sent in one call, so a
            // failure keeps the old channel; any exception becomes errorcode 6 with its message as
            // the description.
            ErpDataSource.execErpDBSQL(paramMap, sqlList);
        } catch (Exception e) {
            reJSON = Utils.generateResultMsg(6, e.getMessage());
        }
        return reJSON;
    }

    /**
     * 开户时，设置租户的根组织（不同步云之家数据时）
     *
     * @param paramMap 参数
     * @return 操作结果 JSON字符串
     */
    public static String setRootOrg(Map<String, String> paramMap) {
        // insert missing view schemas
        String reJSON = initViewSchema(paramMap);
        // initViewSchema returns an empty string on success, so any text here is an error result
        // and the root organization is not touched.
        if (StringUtils.isNotBlank(reJSON)) {
            return reJSON;
        }

        //setting rootOrg
        reJSON = initRootOrg(paramMap);
        // initRootOrg also reports success as an empty string; only non-blank text is passed
        // through as the result.
        if (StringUtils.isBlank(reJSON)) {
            reJSON = String.format("{\"errorcode\":0,\"description\":\"%s\"}",
                    ResManager.loadKDString("成功设置根组织。", "OpenTenant_9", "bas-tenant"));
        }
        return reJSON;
    }

    /**
     * 初始化组织视图 "组织视图类型" 类型
     *
     * @param paramMap 参数
     * @return 空：成功，否则：提示信息
     */
    private static String initViewSchema(Map<String, String> paramMap) {
        String reJSON = "";
        String localeId = "zh_CN";

        // Every OrgViewTypeEnum constant contributes its id to the IN list, so the query returns
        // those default view schemas that already exist.
        OrgViewTypeEnum[] viewTypeEnums = OrgViewTypeEnum.values();
        final int viewTypeCount = viewTypeEnums.length;
        List<String> viewIds = new ArrayList<>(viewTypeCount);
        for (OrgViewTypeEnum orgView : viewTypeEnums) {
            viewIds.add(String.valueOf(orgView.getId()));
        }

        try {
            String viewIdStr = String.join(",", viewIds);
            String selectViewSql = String.format("select fid from t_org_viewschema where fid in (%s)", viewIdStr);
            //已有视图类型id
            List<Long> currentViewIds = ErpDataSource.getErpRs(
                    paramMap, selectViewSql,
                    rs -> {
                        List<Long> ids = new ArrayList<>(viewTypeCount);
                        if (rs == null) {
                            return ids;
                        }
                        while (rs.next()) {
                            ids.add(rs.getLong("fid"));
                        }
                        return ids;
                    });
            // A null result from getErpRs is treated as success and nothing is inserted.
            if (Objects.isNull(currentViewIds)) {
                return reJSON;
            }

            //比对默认视图类型
            List<String> sqlList = new ArrayList<>();
            for (OrgViewTypeEnum orgView : viewTypeEnums) {
                long id = orgView.getId();
                // id is a primitive long, autoboxed to Long, so contains matches the Long values
                // read with rs.getLong.
                if (!currentViewIds.contains(id)) {
                    String name = orgView.getName();
                    LOGGER.info(String.format(ResManager.loadKDString("记录%s组织视图方案信息到数据库", "OpenTenant_10", "bas-tenant"), name));
                    SQLUtils.genInsertOrgViewSchemaSql(sqlList, id, name, localeId);
                }
            }
            // Runs even when the list is empty, which happens when all view schemas already exist;
            // a failure becomes errorcode 1.
            ErpDataSource.execErpDBSQL(paramMap, sqlList);
        } catch (Exception e) {
            LOGGER.error(ExceptionUtils.getExceptionStackTraceMessage(e));
            reJSON = String.format("{\"errorcode\":1,\"description\":\"%s\"}",
                    ResManager.loadKDString("执行生成组织视图类型的SQL失败。", "OpenTenant_11", "bas-tenant"));
        }
        return reJSON;
    }

    /**
     * 初始化根组织
     *
     * @param paramMap 参数
     */
    private static String initRootOrg(Map<String, String> paramMap) {
        String reJSON = "";
        String localeId = "zh_CN";

        String rootOrgSql = "SELECT fid from t_org_org where fid = 100000";

        try {
            // Looks for organization 100000; zero, meaning no row, selects full creation, and
            // otherwise only the flags of the existing structure row are updated.
            Long rootOrgID = ErpDataSource.getErpRs(paramMap, rootOrgSql,
                    rs -> {
                        long orgID = 0L;
                        if (rs == null) {
                            return orgID;
                        }
                        while (rs.next()) {
                            orgID = rs.getLong("fid");
                        }
                        return orgID;
                    });

            boolean isNeedInsertRootOrg = false;
            if (Objects.isNull(rootOrgID) || rootOrgID == 0) {
                isNeedInsertRootOrg = true;
            }

            //保存根组织
            if (isNeedInsertRootOrg) {

                String name = paramMap.get("name");
                if (StringUtils.isBlank(name)) {
                    // A blank name returns errorcode 1 before anything is written.
                    return Utils.generateResultMsg(1, ResManager.loadKDString("初始化根组织失败：名称不能为空", "OpenTenant_12", "bas-tenant"));
                }

                //根组织默认编码
                String number = paramMap.get("number");
                if (StringUtils.isBlank(number)) {
                    // Without a supplied number the root organization is numbered "100000".
                    number = Integer.toString(100000);
                }

                List<String> lstOrgSQL = new ArrayList<>();

                //生成组织模型对象
                YzjOrg org = new YzjOrg();
                org.setId("");
                org.setName(name);
                org.setNumber(number);

                //生成组织基础信息SQL（视图无关）
                SQLUtils.genInsertRootOrgSql(lstOrgSQL, org, localeId);

                //生成组织结构（视图相关）
                for (OrgViewTypeEnum orgView : OrgViewTypeEnum.values()) {
                    // One structure entry per view type, passing 100000L and that view type's id,
                    // so the root exists in every view that initViewSchema ensured.
                    SQLUtils.genInsertOrgStructureSql(lstOrgSQL,
                            org,
                            100000L,
                            orgView.getId(),
                            localeId);
                }

                // Base rows and structure rows are written first; the name, control-unit and duty
                // statements then run in their own calls, in this order, after them.
                ErpDataSource.execErpDBSQL(paramMap, lstOrgSQL);

                //生成根组织结构名称，名称独立提交
                List<String> lstOrgNameSQL = new ArrayList<>();
                SQLUtils.genInsertRootOrgStructureNameSql(lstOrgNameSQL, localeId);
                ErpDataSource.execErpDBSQL(paramMap, lstOrgNameSQL);

                //更新根组织所属控制单元SQL
                ErpDataSource.execErpDBSQL(paramMap, SQLUtils.genUpdateCtrlUnitSQL());

                //更新根组织职能信息
                ErpDataSource.execErpDBSQL(paramMap, Collections.singletonList(SQLUtils.genUpdateRootOrgDutySQL()));

            } else {
                List<String> lstOrgSQL = new ArrayList<>();
                // Existing root: its structure rows are set as control unit and statistical
                // summary, and no other statement in this branch runs.
                lstOrgSQL.add(" update t_org_structure set FISCTRLUNIT = '1', FISSTATSUM = '1' where forgid = 100000");
                ErpDataSource.execErpDBSQL(paramMap, lstOrgSQL);
            }

            try {
                // Fills any ftreetypeid still 0 with the largest matching t_org_bizlist fid,
                // keeping 0 when there is no match; the extra false argument is passed on to
                // execErpDBSQL unchanged.
                List<String> sqlList = Collections.singletonList(
                        "UPDATE t_org_viewschema " +
                                "SET ftreetypeid = CASE WHEN (SELECT max(t.fid) FROM t_org_bizlist t WHERE fnumber = t_org_viewschema.ftreetype) IS NULL THEN 0 " +
                                "ELSE (SELECT max(t.fid) FROM t_org_bizlist t WHERE fnumber = t_org_viewschema.ftreetype) END " +
                                "WHERE ftreetypeid = 0;");
                ErpDataSource.execErpDBSQL(paramMap, sqlList, false);
            } catch (Exception ex) {
                LOGGER.info(ex.getMessage());
                LOGGER.info(ResManager.loadKDString("尝试执行更新根组织SQL文件抛出异常，若当前苍穹环境版本较低（5.0以下），则无需执行。",
                        "OpenTenant_13", "bas-tenant"));
            }
        } catch (Exception e) {
            // Failures in the main steps are logged and returned as errorcode 1.
            String msg = ResManager.loadKDString("执行生成根组织的SQL失败。", "OpenTenant_14", "bas-tenant");
            LOGGER.error(msg, e);
            reJSON = Utils.generateResultMsg(1, msg);
        }
        return reJSON;
    }

    /**
     * 初始化语言表
     *
     * @param paramMap 前置数据
     */
    public synchronized static String initLanguage(Map<String, String> paramMap) {
        //get languageList
        JSONArray languageList = JSONArray.parseArray(paramMap.get("languageList"));
        // An empty languageList returns code 1 before anything is deleted.
        if (languageList.isEmpty()) {
            return Utils.generateResultMsg(1, ResManager.loadKDString("初始化语言数据失败：数据不能为空", "OpenTenant_15", "bas-tenant"));
        }

        //initLanguage
        String reJSON = String.format("{\"errorcode\":0,\"description\":\"%s\"}",
                ResManager.loadKDString("成功执行初始化语言表数据。", "OpenTenant_16", "bas-tenant"));
        try {
            List<String> lstOrgSQL = new ArrayList<>(languageList.size());
            // Clears the whole enabled-language table in the same call as the inserts, so a failure
            // keeps the current rows.
            lstOrgSQL.add("delete from T_INT_EnabledLanguage");

            List<String> existIds = new ArrayList<>(languageList.size());
            for (Object o : languageList) {
                JSONObject language = (JSONObject) o;
                String langId = language.getString("ID");
                // Entries are deduplicated by the raw ID string, so the first entry with a given
                // ID wins and later ones are skipped.
                if (existIds.contains(langId)) {
                    continue;
                }
                // Long.parseLong reduces the ID to plain digits, for example "007" becomes "7". A
                // non-numeric ID throws, which makes the method return errorcode 6 and run none of
                // the statements.
                String fid = String.valueOf(Long.parseLong(langId));

                String isDefault;
                // Only the exact string "1" marks the default language; any other value, or a
                // missing value, stores '0'.
                if ("1".equals(language.getString("ISDEFAULT"))) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
                // FID and FMASTERID receive the same number; NUMBER, NAME and DESCRIPTION are
                // converted with String.valueOf and have their quotes escaped.
                String insertSqlLanguage = "INSERT INTO T_INT_EnabledLanguage (FID,FMASTERID, FNUMBER, FISDEFAULT, FName, FDescription) VALUES ("
                        + fid + "," + fid
                        + ", '" + escapeSql(String.valueOf(language.get("NUMBER"))) + "', '" + isDefault + "', '"
                        + escapeSql(String.valueOf(language.get("NAME"))) + "', '"
                        + escapeSql(String.valueOf(language.get("DESCRIPTION"))) + "')";
                lstOrgSQL.add(insertSqlLanguage);
                existIds.add(langId);
            }

            ErpDataSource.execErpDBSQL(paramMap, lstOrgSQL);
        } catch (Exception e) {
            LOGGER.error(ExceptionUtils.getExceptionStackTraceMessage(e));
            reJSON = String.format("{\"errorcode\":6,\"description\":\"%s\"}",
                    ResManager.loadKDString("初始化语言表错误。", "OpenTenant_18", "bas-tenant"));
        }
        return reJSON;
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles every single quote so the value stays inside a quoted SQL literal: O'Neil
        // becomes O''Neil. Null is passed through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 校验字段名为合法的 SQL 标识符
     */
    private static String columnName(String name) {
        // Accepts only a letter or underscore followed by letters, digits or underscores: "fname"
        // passes, while "1col" or "f name" throws IllegalArgumentException and so fails the whole
        // setMsgChannel insert step.
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("Invalid column name.");
        }
        return name;
    }

    /**
     * 生成 SQL 字面量：数值、布尔值及空值原样输出，其余按字符串处理
     */
    private static String sqlValue(Object value) {
        // Numbers and booleans are written bare, for example 5 or true, and null becomes the SQL
        // keyword null. Any other value, including nested JSON, is turned into text and quoted, so
        // a'b becomes 'a''b'.
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return String.format("'%s'", escapeSql(String.valueOf(value)));
    }
}
