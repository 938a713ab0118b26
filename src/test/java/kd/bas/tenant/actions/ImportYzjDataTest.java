/*
 * Runs OpenTenant.importYzjData4TenantMgr against the database map from TenantDb.reset and a local
 * DirectoryServer fed from the sample JSON plus 1000 extra persons. setUp creates the super admin
 * first and then adds the import entries. The tests cover a full import with a rerun, an
 * unreadable person entry, and a bad key.
 */
package kd.bas.tenant.actions;

import static kd.bas.tenant.actions.TenantDb.result;
import static kd.bas.tenant.actions.TenantDb.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import host.DirectoryServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportYzjDataTest {
    @TempDir
    private Path dir;
    private JSONObject data;
    private HttpServer server;
    private Map<String, String> paramMap;

    @BeforeEach
    void setUp() throws Exception {
        data = JSON.parseObject(Files.readString(Path.of("stubs/directory-sample.json")));
        // Adds 1000 persons, bulk0 to bulk999, each with only an openId and main post d2, on top
        // of the sample's persons.
        for (int i = 0; i < 1000; i++) {
            data.getJSONArray("persons").add(new JSONObject().fluentPut("openId", "bulk" + i).fluentPut("orgId", "d2"));
        }

        paramMap = TenantDb.reset();
        // The super admin exists before the import, so the import's backup should hold it at fid 1
        // with this phone.
        paramMap.put("phone", "13900000000");
        assertEquals(0, result(OpenTenant.setSuperAdmin(paramMap)).getIntValue("errorcode"));
        paramMap.put("dbtype", "5");
        paramMap.put("eid", "10001");
        paramMap.put("superUserPhone", "13800000001");
        serve();
    }

    /** Starts the directory on the current data and points the map at it. */
    private void serve() throws Exception {
        Files.writeString(dir.resolve("data.json"), data.toJSONString());
        // Port 0 lets the server take a free port. The key file named in the call is read back
        // into the map, and yzjurl uses the port actually bound.
        server = DirectoryServer.start(dir.resolve("data.json"), 0, dir.resolve("key"));
        paramMap.put("key", Files.readString(dir.resolve("key")));
        paramMap.put("yzjurl", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterEach
    void tearDown() {
        server.stop(0);
    }

    @Test
    void importsOrganisationsAndPersonsOnce() throws Exception {
        // After one import, the old admin is in history, the top organisation is fid 100000 with
        // two children in view 1, and 1003 users each have a T_SEC_User_U row.
        assertEquals(0, result(OpenTenant.importYzjData4TenantMgr(paramMap)).getIntValue("errorcode"));
        assertEquals("13900000000", value("SELECT fphone FROM t_sec_user_h WHERE fid = 1"));
        assertEquals("EX Example Co", value("SELECT o.fnumber || ' ' || l.fname FROM t_org_org o JOIN t_org_org_l l ON l.fid = o.fid WHERE o.fid = 100000"));
        assertEquals("2", value("SELECT count(*) FROM t_org_structure WHERE fparentid = 100000 AND fviewid = 1"));
        assertEquals("1003", value("SELECT count(*) FROM t_sec_user u JOIN T_SEC_User_U uu ON uu.fid = u.fid"));
        assertEquals("Ann", value("SELECT fname FROM t_sec_user WHERE fid = 1"));
        // p2's main post in d1 is expected to have superior fid 1 and fisincharge 1, read as the
        // pair "1 1".
        assertEquals("1 1", value("SELECT uo.fsuperiorid || ' ' || uo.fisincharge FROM t_sec_userorg uo JOIN t_sec_user u ON u.fid = uo.fuserid"
                + " JOIN t_org_org o ON o.fid = uo.forgid WHERE u.fnumber = 'p2' AND o.fyzjid = 'd1' AND uo.fisparttime = '0'"));
        assertEquals("EX01", value("SELECT o.fnumber FROM t_sec_userorg uo JOIN t_sec_user u ON u.fid = uo.fuserid"
                + " JOIN t_org_org o ON o.fid = uo.forgid WHERE u.fnumber = 'p3' AND uo.fisparttime = '1'"));

        // A second run reports errorcode 0 with the existing-history message and changes nothing:
        // there is still one history row and there are still 1003 users.
        JSONObject again = result(OpenTenant.importYzjData4TenantMgr(paramMap));
        assertEquals(0, again.getIntValue("errorcode"));
        assertTrue(again.getString("description").startsWith("已存在历史数据"));
        assertEquals("1", value("SELECT count(*) FROM t_sec_user_h"));
        assertEquals("1003", value("SELECT count(*) FROM t_sec_user"));
    }

    @Test
    void keepsThePersonsWhenALaterPageCannotBeRead() throws Exception {
        // Restarts the server with a persons entry that is not an object. The import fails with
        // errorcode 1, and only the admin stays in t_sec_user.
        server.stop(0);
        data.getJSONArray("persons").add("not a person");
        serve();
        assertEquals(1, result(OpenTenant.importYzjData4TenantMgr(paramMap)).getIntValue("errorcode"));
        assertEquals("1", value("SELECT count(*) FROM t_sec_user"));
    }

    @Test
    void refusesAKeyThatIsNotAPrivateKey() throws Exception {
        // With a key that is not a private key, the import fails before any backup is taken, and
        // the admin row keeps its phone.
        paramMap.put("key", "bm90IGEga2V5");
        assertEquals(1, result(OpenTenant.importYzjData4TenantMgr(paramMap)).getIntValue("errorcode"));
        assertEquals("0", value("SELECT count(*) FROM t_sec_user_h"));
        assertEquals("13900000000", value("SELECT fphone FROM t_sec_user WHERE fid = 1"));
    }
}
