/*
 * Checks OpenTenant's tenant set-up calls against the database map from TenantDb.reset: system
 * parameters, languages, message channel, super admin and root organisation. Each JSON result is
 * read through TenantDb.result and its errorcode compared, 0 on success and 1 or 6 on the failures
 * shown, while sql and value write and read the tables directly.
 */
package kd.bas.tenant.actions;

import static kd.bas.tenant.actions.TenantDb.result;
import static kd.bas.tenant.actions.TenantDb.sql;
import static kd.bas.tenant.actions.TenantDb.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OpenTenantTest {
    private Map<String, String> paramMap;

    @BeforeEach
    void setUp() throws Exception {
        paramMap = TenantDb.reset();
    }

    @Test
    void setSysParamsInsertsThenUpdatesKeepingOtherKeys() throws Exception {
        // Timezone 7 and three languages, all disabled, for setSysParams to look up.
        sql("INSERT INTO t_int_timezone VALUES (7, 'Asia/Shanghai');"
                + "INSERT INTO t_int_language VALUES ('zh_CN', '0'), ('en_US', '0'), ('ja_JP', '0')");
        paramMap.put("isyzjenable", "true");
        paramMap.put("timezone", "Asia/Shanghai");
        // A semicolon list with one entry in double quotes. Both entries should be enabled and
        // ja_JP left off, which gives 2.
        paramMap.put("languagelist", "zh_CN;\"en_US\"");
        assertEquals(0, result(OpenTenant.setSysParams(paramMap)).getIntValue("errorcode"));
        // With no yzjurl in the map, a default directory URL is stored in fdata.
        assertEquals("https://www.yunzhijia.com", JSON.parseObject(value("SELECT fdata FROM t_bas_sysparameter")).getString("yzjurl"));
        // The timezone name is resolved to its id, 7, for system timezone row 1.
        assertEquals("7", value("SELECT ftimezoneid FROM T_INT_SysTimeZone WHERE fid = 1"));
        assertEquals("2", value("SELECT count(*) FROM t_int_language WHERE fenable = '1'"));

        // fdata is swapped for JSON holding another key. The second call must update yzjurl in
        // place, keep that key, and not add a row.
        sql("UPDATE t_bas_sysparameter SET fdata = '{\"other\":\"kept\"}'");
        paramMap.put("yzjurl", "http://127.0.0.1:1");
        assertEquals(0, result(OpenTenant.setSysParams(paramMap)).getIntValue("errorcode"));
        assertEquals("1", value("SELECT count(*) FROM t_bas_sysparameter"));
        Map<?, ?> data = JSON.parseObject(value("SELECT fdata FROM t_bas_sysparameter"));
        assertEquals("kept", data.get("other"));
        assertEquals("http://127.0.0.1:1", data.get("yzjurl"));
    }

    @Test
    void initLanguageReplacesRowsAndKeepsThemOnABadList() throws Exception {
        sql("INSERT INTO T_INT_EnabledLanguage (fid, fnumber) VALUES (99, 'old')");
        // ISDEFAULT comes once as the string 1 and once as the number 0, and one description holds
        // an apostrophe. The call should leave two rows, with zh_CN as the default.
        paramMap.put("languageList", "[{\"ID\":\"1\",\"NUMBER\":\"zh_CN\",\"NAME\":\"中文\",\"DESCRIPTION\":\"O'Neil\",\"ISDEFAULT\":\"1\"},"
                + "{\"ID\":\"2\",\"NUMBER\":\"en_US\",\"NAME\":\"English\",\"DESCRIPTION\":\"\",\"ISDEFAULT\":0}]");
        assertEquals(0, result(OpenTenant.initLanguage(paramMap)).getIntValue("errorcode"));
        assertEquals("2", value("SELECT count(*) FROM T_INT_EnabledLanguage"));
        assertEquals("zh_CN", value("SELECT fnumber FROM T_INT_EnabledLanguage WHERE fisdefault = '1'"));

        // An empty list fails with errorcode 1, and the two rows stay.
        paramMap.put("languageList", "[]");
        assertEquals(1, result(OpenTenant.initLanguage(paramMap)).getIntValue("errorcode"));
        assertEquals("2", value("SELECT count(*) FROM T_INT_EnabledLanguage"));

        // A non-numeric ID fails with errorcode 6, again leaving the two rows.
        paramMap.put("languageList", "[{\"ID\":\"x1\",\"NUMBER\":\"ja_JP\"}]");
        assertEquals(6, result(OpenTenant.initLanguage(paramMap)).getIntValue("errorcode"));
        assertEquals("2", value("SELECT count(*) FROM T_INT_EnabledLanguage"));
    }

    @Test
    void setMsgChannelWritesAndReplacesTheChannel() throws Exception {
        // The first channel names fid 5 and has two name rows; the second channel has no fid.
        paramMap.put("t_msg_channel", "{\"fid\":5,\"fnumber\":\"a\",\"fenable\":true}");
        paramMap.put("t_msg_channel_l", "[{\"flocaleid\":\"zh_CN\",\"fname\":\"站内信\"},{\"flocaleid\":\"en_US\",\"fname\":\"Inbox\"}]");
        assertEquals(0, result(OpenTenant.setMsgChannel(paramMap)).getIntValue("errorcode"));
        paramMap.put("t_msg_channel", "{\"fnumber\":\"b\",\"fenable\":false}");
        assertEquals(0, result(OpenTenant.setMsgChannel(paramMap)).getIntValue("errorcode"));
        // Both calls leave the channel at fid 100000, holding the second fnumber and two name
        // rows, not four.
        assertEquals("b", value("SELECT fnumber FROM t_msg_channel WHERE fid = 100000"));
        assertEquals("2", value("SELECT count(*) FROM t_msg_channel_l WHERE fid = 100000"));
    }

    @Test
    void setMsgChannelWithAnUnknownKeyKeepsTheOldChannel() throws Exception {
        paramMap.put("t_msg_channel", "{\"fnumber\":\"a\"}");
        paramMap.put("t_msg_channel_l", "[]");
        assertEquals(0, result(OpenTenant.setMsgChannel(paramMap)).getIntValue("errorcode"));
        paramMap.put("t_msg_channel", "{\"fnumber\":\"b\"}");
        // A name row with an unknown column fails with errorcode 6, and the first channel is still
        // the only one.
        paramMap.put("t_msg_channel_l", "[{\"nosuchcolumn\":\"x\"}]");
        assertEquals(6, result(OpenTenant.setMsgChannel(paramMap)).getIntValue("errorcode"));
        assertEquals("a", value("SELECT string_agg(fnumber, ',') FROM t_msg_channel"));
    }

    @Test
    void setSuperAdminCreatesTheAdminWhenMissing() throws Exception {
        paramMap.put("phone", "13900000000");
        paramMap.put("email", "admin@example.com");
        assertEquals(0, result(OpenTenant.setSuperAdmin(paramMap)).getIntValue("errorcode"));
        assertEquals("13900000000", value("SELECT fphone FROM t_sec_user WHERE fid = 1"));
        // The new admin's T_SEC_User_U row gets this fpswstrategyid and a non-null
        // fpsweffectivedate.
        assertEquals("338333884850648064", value("SELECT fpswstrategyid FROM T_SEC_User_U WHERE fid = 1 AND fpsweffectivedate IS NOT NULL"));
    }

    @Test
    void setSuperAdminUpdatesAnExistingAdmin() throws Exception {
        // Users 1 and 10 exist beforehand, and only user 1 has a T_SEC_User_U row.
        sql("INSERT INTO t_sec_user (fid) VALUES (1), (10); INSERT INTO T_SEC_User_U (fid) VALUES (1)");
        paramMap.put("phone", "13900000000");
        paramMap.put("email", "o'neil@example.com");
        assertEquals(0, result(OpenTenant.setSuperAdmin(paramMap)).getIntValue("errorcode"));
        // The email, apostrophe included, is expected on both users, while the avatar ending in
        // .png goes only to fid 1.
        assertEquals("2", value("SELECT count(*) FROM t_sec_user WHERE femail = 'o''neil@example.com'"));
        assertTrue(value("SELECT favatar FROM t_sec_user WHERE fid = 1").endsWith(".png"));
        assertEquals(null, value("SELECT favatar FROM t_sec_user WHERE fid = 10"));
        assertEquals("338333884850648064", value("SELECT fpswstrategyid FROM T_SEC_User_U WHERE fid = 1"));
    }

    @Test
    void setRootOrgWritesTheRootInEveryViewOnce() throws Exception {
        // A t_org_bizlist row 777, flagged '1', which schema 1 should take as its ftreetypeid.
        sql("INSERT INTO t_org_bizlist VALUES (777, '1')");
        paramMap.put("name", "Acme");
        assertEquals(0, result(OpenTenant.setRootOrg(paramMap)).getIntValue("errorcode"));
        // The second call must add nothing, leaving 16 named schemas and 16 named root structure
        // rows, each flagged FISCTRLUNIT and FISSTATSUM.
        assertEquals(0, result(OpenTenant.setRootOrg(paramMap)).getIntValue("errorcode"));
        assertEquals("16", value("SELECT count(*) FROM t_org_viewschema v JOIN t_org_viewschema_l l ON l.fid = v.fid"));
        assertEquals("777", value("SELECT ftreetypeid FROM t_org_viewschema WHERE fid = 1"));
        // The root's fnumber is its fid, its name comes from the map, and it is its own control
        // unit.
        assertEquals("100000 Acme 100000", value("SELECT o.fnumber || ' ' || l.fname || ' ' || o.fctrlunitid FROM t_org_org o JOIN t_org_org_l l ON l.fid = o.fid"));
        assertEquals("16", value("SELECT count(*) FROM t_org_structure s JOIN t_org_structure_l l ON l.forgid = s.forgid AND l.fviewid = s.fviewid"
                + " WHERE l.fname = 'Acme' AND s.fisctrlunit = '1' AND s.fisstatsum = '1'"));
        // The single root row should carry the administrative, control unit and HR duty flags.
        assertEquals("1", value("SELECT count(*) FROM t_org_org WHERE fisadministrative = '1' AND fiscontrolunit = '1' AND fishr = '1'"));
    }

    @Test
    void setRootOrgRefusesABlankNameAndReportsADatabaseError() throws Exception {
        // A blank name fails with errorcode 1 and writes nothing.
        paramMap.put("name", " ");
        assertEquals(1, result(OpenTenant.setRootOrg(paramMap)).getIntValue("errorcode"));
        assertEquals("0", value("SELECT count(*) FROM t_org_org"));

        // A structure row already at (100000, 1) makes the write fail. The errorcode is 1, and no
        // organisation row is left behind.
        sql("INSERT INTO t_org_structure (forgid, fviewid) VALUES (100000, 1)");
        paramMap.put("name", "Acme");
        assertEquals(1, result(OpenTenant.setRootOrg(paramMap)).getIntValue("errorcode"));
        assertEquals("0", value("SELECT count(*) FROM t_org_org"));
    }
}
