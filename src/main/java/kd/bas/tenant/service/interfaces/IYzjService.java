/*
 * Reads the whole directory as one list per kind: organisations, organisation admins, persons,
 * part-time posts and direct superiors. SyncOrgAction and SyncUserAction read these same five
 * lists.
 */
package kd.bas.tenant.service.interfaces;

import java.util.List;

import kd.bas.tenant.model.YzjOrg;
import kd.bas.tenant.model.YzjOrgAdmin;
import kd.bas.tenant.model.YzjPartJob;
import kd.bas.tenant.model.YzjPerson;
import kd.bas.tenant.model.YzjPersonSuperior;

/**
 * 云之家数据读取
 */
public interface IYzjService {

	List<YzjOrg> getAllOrg() throws Exception;

	List<YzjOrgAdmin> getAllOrgAdmin();

	List<YzjPerson> getAllUser() throws Exception;

	List<YzjPartJob> getAllUserPartJob();

	List<YzjPersonSuperior> getAllUserSuperior() throws Exception;
}
