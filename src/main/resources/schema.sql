-- Tables that the tenant-setup jobs read and write (PostgreSQL).
CREATE TABLE t_bas_sysparameter (forgid bigint, fviewtypeid bigint, facctbookid bigint, fsubsystem varchar(100), fdata text, flockfields text);
CREATE TABLE t_int_timezone (fid bigint PRIMARY KEY, fnumber varchar(50));
CREATE TABLE T_INT_SysTimeZone (fid bigint PRIMARY KEY, ftimezoneid bigint);
CREATE TABLE t_int_language (fnumber varchar(20) PRIMARY KEY, fenable char(1));
CREATE TABLE T_INT_EnabledLanguage (fid bigint PRIMARY KEY, fmasterid bigint, fnumber varchar(20), fisdefault char(1), fname varchar(100), fdescription varchar(255));

CREATE TABLE t_sec_user (fid bigint PRIMARY KEY, fnumber varchar(100), fname varchar(100), fphone varchar(50), femail varchar(100), favatar varchar(255));
CREATE TABLE T_SEC_User_U (fid bigint PRIMARY KEY, fpsweffectivedate timestamp, fpswstrategyid bigint);
CREATE TABLE t_sec_userorg (fuserid bigint, forgid bigint, fisparttime char(1), fsuperiorid bigint, fisincharge char(1));
CREATE TABLE t_sec_user_h (LIKE t_sec_user);

CREATE TABLE t_msg_channel (fid bigint PRIMARY KEY, fnumber varchar(50), fenable boolean, fcreatedate timestamp, fmodifydate timestamp);
CREATE TABLE t_msg_channel_l (fpkid bigint PRIMARY KEY, fid bigint, flocaleid varchar(20), fname varchar(100));

CREATE TABLE t_org_bizlist (fid bigint PRIMARY KEY, fnumber varchar(50));
CREATE TABLE t_org_viewschema (fid bigint PRIMARY KEY, ftreetype varchar(50), ftreetypeid bigint);
CREATE TABLE t_org_viewschema_l (fid bigint, flocaleid varchar(20), fname varchar(100));
CREATE TABLE t_org_org (fid bigint PRIMARY KEY, fnumber varchar(100), fyzjid varchar(100), fctrlunitid bigint,
    fisadministrative char(1), fispurchase char(1), fissale char(1), fisproduce char(1), fisinventory char(1), fisqc char(1), fissettlement char(1),
    fisbankroll char(1), fisasset char(1), fisaccounting char(1), fishr char(1), fisscc char(1), fisbudget char(1), fiscontrolunit char(1));
CREATE TABLE t_org_org_l (fid bigint, flocaleid varchar(20), fname varchar(255));
CREATE TABLE t_org_structure (forgid bigint, fviewid bigint, fparentid bigint, fisctrlunit char(1), fisstatsum char(1), PRIMARY KEY (forgid, fviewid));
CREATE TABLE t_org_structure_l (forgid bigint, fviewid bigint, flocaleid varchar(20), fname varchar(255));
CREATE TABLE t_org_org_h (LIKE t_org_org);
