package kd.bas.tenant.actions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A fresh copy of schema.sql in its own PostgreSQL schema, and the map that points the jobs at it.
 */
class TenantDb {
    static final String URL = "jdbc:postgresql://127.0.0.1:5432/test?currentSchema=tenant_test";

    static Map<String, String> reset() throws Exception {
        sql("DROP SCHEMA IF EXISTS tenant_test CASCADE; CREATE SCHEMA tenant_test;"
                + Files.readString(Path.of("src/main/resources/schema.sql")));
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("dburl", URL);
        paramMap.put("dbuser", "postgres");
        paramMap.put("dbpassword", "");
        return paramMap;
    }

    static void sql(String sql) throws Exception {
        try (Connection conn = DriverManager.getConnection(URL, "postgres", ""); Statement stmt = conn.createStatement()) {
            stmt.execute(sql);
        }
    }

    /** First column of the first row, as text; null when there is no row. */
    static String value(String sql) throws Exception {
        try (Connection conn = DriverManager.getConnection(URL, "postgres", ""); Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static JSONObject result(String json) {
        return JSON.parseObject(json);
    }
}
