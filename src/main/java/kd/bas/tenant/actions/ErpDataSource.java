/*
 * The tenant database, reached by JDBC with the dburl, dbuser and dbpassword entries of the map
 * that the host passes in. A query hands its ResultSet to a handler; a list of statements runs in
 * one transaction, all or none, and the failure is rethrown to the caller.
 */
package kd.bas.tenant.actions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import kd.bos.util.ExceptionUtils;

import org.apache.log4j.Logger;

public class ErpDataSource {

    private static final Logger LOGGER = Logger.getLogger(ErpDataSource.class);

    /**
     * 结果集处理
     */
    @FunctionalInterface
    public interface ResultSetHandler<T> {
        T handle(ResultSet rs) throws Exception;
    }

    @FunctionalInterface
    private interface Work {
        void run(Connection conn) throws Exception;
    }

    private static Connection getConnection(Map<String, String> paramMap) throws Exception {
        return DriverManager.getConnection(paramMap.get("dburl"), paramMap.get("dbuser"), paramMap.get("dbpassword"));
    }

    public static <T> T getErpRs(Map<String, String> paramMap, String sql, ResultSetHandler<T> handler) throws Exception {
        try (Connection conn = getConnection(paramMap);
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {
            return handler.handle(rs);
        }
    }

    public static void execErpDBSQL(Map<String, String> paramMap, List<String> sqlList) throws Exception {
        execErpDBSQL(paramMap, sqlList, true);
    }

    /**
     * @param logError false when the caller itself reports the failure, which is rethrown either way
     */
    public static void execErpDBSQL(Map<String, String> paramMap, List<String> sqlList, boolean logError) throws Exception {
        inTransaction(paramMap, logError, conn -> {
            try (Statement stmt = conn.createStatement()) {
                for (String sql : sqlList) {
                    stmt.execute(sql);
                }
            }
        });
    }

    /**
     * Runs each statement once per row of values bound as parameters, in the map's order.
     */
    public static void execErpDBSQL(Map<String, String> paramMap, Map<String, List<Object[]>> sqlRows) throws Exception {
        inTransaction(paramMap, true, conn -> {
            for (Map.Entry<String, List<Object[]>> entry : sqlRows.entrySet()) {
                try (PreparedStatement stmt = conn.prepareStatement(entry.getKey())) {
                    for (Object[] row : entry.getValue()) {
                        for (int i = 0; i < row.length; i++) {
                            stmt.setObject(i + 1, row[i]);
                        }
                        stmt.addBatch();
                    }
                    stmt.executeBatch();
                }
            }
        });
    }

    private static void inTransaction(Map<String, String> paramMap, boolean logError, Work work) throws Exception {
        try (Connection conn = getConnection(paramMap)) {
            conn.setAutoCommit(false);
            try {
                work.run(conn);
                conn.commit();
            } catch (Exception e) {
                conn.rollback();
                if (logError) {
                    LOGGER.error(ExceptionUtils.getExceptionStackTraceMessage(e));
                }
                throw e;
            }
        }
    }
}
