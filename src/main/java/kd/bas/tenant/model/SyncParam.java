/*
 * Carries one sync run's inputs. paramMap is the JDBC entry map handed to ErpDataSource; eid,
 * yzjUrl and privateKey build and sign directory requests in Utils.post; admin's phone picks the
 * person given fid 1; localeId tags organisation names. Utils.post casts privateKey to PrivateKey,
 * so it must hold one.
 */
package kd.bas.tenant.model;

import java.security.Key;
import java.util.Map;

/**
 * 同步参数
 */
public class SyncParam {
	private Map<String, String> paramMap;
	private int dbType;
	private String eid;
	private UserModel admin;
	private String yzjUrl;
	private Key privateKey;
	private String localeId;

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public UserModel getAdmin() {
		return admin;
	}

	public void setAdmin(UserModel admin) {
		this.admin = admin;
	}

	public String getYzjUrl() {
		return yzjUrl;
	}

	public void setYzjUrl(String yzjUrl) {
		this.yzjUrl = yzjUrl;
	}

	public Key getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(Key privateKey) {
		this.privateKey = privateKey;
	}

	public String getLocaleId() {
		return localeId;
	}

	public void setLocaleId(String localeId) {
		this.localeId = localeId;
	}
}
