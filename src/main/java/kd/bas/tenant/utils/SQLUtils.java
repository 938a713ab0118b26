/*
 * Builds the SQL text that sets up the root organisation and the organisation view schemas. Text
 * values are quoted with their single quotes doubled; numbers are written bare.
 */
package kd.bas.tenant.utils;

import java.util.ArrayList;
import java.util.List;

import kd.bas.tenant.model.OrgViewTypeEnum;
import kd.bas.tenant.model.YzjOrg;

public class SQLUtils {

    /**
     * Equal to SyncOrgAction's root fid, so both write the root organisation as 100000.
     */
    private static final long ROOT_ORG_ID = 100000L;

    /**
     * Only text goes through here: it's becomes 'it''s', and null becomes a bare NULL. Numbers are
     * written with %d instead.
     */
    private static String quote(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * 组织视图方案及其名称；ftreetype 为视图类型id
     */
    public static void genInsertOrgViewSchemaSql(List<String> sqlList, long id, String name, String localeId) {
        // ftreetype holds the id as text, so id 3 gives '3'; ftreetypeid is written as 0.
        sqlList.add(String.format("INSERT INTO t_org_viewschema (fid, ftreetype, ftreetypeid) VALUES (%d, %s, 0)",
                id, quote(String.valueOf(id))));
        sqlList.add(String.format("INSERT INTO t_org_viewschema_l (fid, flocaleid, fname) VALUES (%d, %s, %s)",
                id, quote(localeId), quote(name)));
    }

    /**
     * 根组织100000及其名称
     */
    public static void genInsertRootOrgSql(List<String> sqlList, YzjOrg org, String localeId) {
        // Only fid and fnumber are set, so fyzjid stays unset, unlike the rows SyncOrgAction
        // writes.
        sqlList.add(String.format("INSERT INTO t_org_org (fid, fnumber) VALUES (%d, %s)",
                ROOT_ORG_ID, quote(org.getNumber())));
        sqlList.add(String.format("INSERT INTO t_org_org_l (fid, flocaleid, fname) VALUES (%d, %s, %s)",
                ROOT_ORG_ID, quote(localeId), quote(org.getName())));
    }

    /**
     * 组织在视图中的结构，无上级
     */
    public static void genInsertOrgStructureSql(List<String> sqlList, YzjOrg org, long orgId, long viewId, String localeId) {
        // fparentid is not listed, so the row takes the column's default. orgId and viewId go in
        // as bare numbers.
        sqlList.add(String.format("INSERT INTO t_org_structure (forgid, fviewid) VALUES (%d, %d)", orgId, viewId));
    }

    /**
     * 根组织结构名称，取自根组织名称
     */
    public static void genInsertRootOrgStructureNameSql(List<String> sqlList, String localeId) {
        // Must run after the root's name row and its structure rows exist. It copies the root's
        // name in localeId onto each of the root's structure rows, one per view.
        sqlList.add(String.format("INSERT INTO t_org_structure_l (forgid, fviewid, flocaleid, fname) "
                + "SELECT s.forgid, s.fviewid, l.flocaleid, l.fname FROM t_org_structure s "
                + "JOIN t_org_org_l l ON l.fid = s.forgid AND l.flocaleid = %s WHERE s.forgid = %d",
                quote(localeId), ROOT_ORG_ID));
    }

    /**
     * 根组织为自身的控制单元
     */
    public static List<String> genUpdateCtrlUnitSQL() {
        // Points the root's fctrlunitid at itself and sets FISCTRLUNIT and FISSTATSUM on every
        // structure row the root has.
        List<String> sqlList = new ArrayList<>();
        sqlList.add(String.format("UPDATE t_org_org SET fctrlunitid = %d WHERE fid = %d", ROOT_ORG_ID, ROOT_ORG_ID));
        sqlList.add(String.format("UPDATE t_org_structure SET FISCTRLUNIT = '1', FISSTATSUM = '1' WHERE forgid = %d", ROOT_ORG_ID));
        return sqlList;
    }

    /**
     * 根组织具有每个视图类型的职能
     */
    public static String genUpdateRootOrgDutySQL() {
        // Collects every view type with a non-empty field key. With the keys fisadministrative and
        // fishr, the result is UPDATE t_org_org SET fisadministrative = '1', fishr = '1' WHERE fid
        // = 100000.
        List<String> sets = new ArrayList<>();
        for (OrgViewTypeEnum orgView : OrgViewTypeEnum.values()) {
            if (!orgView.getFieldKey().isEmpty()) {
                sets.add(orgView.getFieldKey() + " = '1'");
            }
        }
        return String.format("UPDATE t_org_org SET %s WHERE fid = %d", String.join(", ", sets), ROOT_ORG_ID);
    }
}
