-- The tables, views and sequences that the code's SQL names, in Oracle's types. Safe to run on
-- every new connection.

-- files and printers
CREATE TABLE IF NOT EXISTS filelist (fileuid NUMBER(10) PRIMARY KEY, filename VARCHAR2(255), filelength NUMBER(19),
  uploadtime DATE, fileserver NUMBER(10), viewtimes NUMBER(10), commonid VARCHAR2(50));
CREATE TABLE IF NOT EXISTS file_server_fileserver (commonid NUMBER(10) PRIMARY KEY, serverip VARCHAR2(50),
  serverport VARCHAR2(10), path VARCHAR2(255), readonly VARCHAR2(10), isbackup NUMBER(10), running NUMBER(10));
CREATE TABLE IF NOT EXISTS doc_printer (common_id NUMBER(10) PRIMARY KEY, printer_name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS doc_printer_tufu (printer_id NUMBER(10), item_name VARCHAR2(100));
CREATE TABLE IF NOT EXISTS doc_printer_paperprice (common_id NUMBER(10) PRIMARY KEY, papertype_id NUMBER(10));

-- document tree and the rows its nodes point at
CREATE TABLE IF NOT EXISTS doctree (mainid NUMBER(10), nodename VARCHAR2(255), parentid NUMBER(10),
  nodetype NUMBER(10), ancestor VARCHAR2(1000), secureclass NUMBER(10), orderid NUMBER(10), treetype NUMBER(10),
  isout NUMBER(10) DEFAULT 0, truetype NUMBER(10), hideflag NUMBER(10), autosyncid NUMBER(10),
  autosyncname VARCHAR2(255), memo VARCHAR2(1000), importflagi1 NUMBER(10));
CREATE TABLE IF NOT EXISTS doc_projectinfo (commonid NUMBER(10) PRIMARY KEY, projectname VARCHAR2(255),
  clientname VARCHAR2(255), projectid VARCHAR2(50), flag1 NUMBER(10), flag2 NUMBER(10), flag3 NUMBER(10),
  flag4 NUMBER(10));
CREATE TABLE IF NOT EXISTS doc_drawing (commonid NUMBER(10) PRIMARY KEY, picname VARCHAR2(255),
  picnumber VARCHAR2(50), annex VARCHAR2(255), reservenumber VARCHAR2(50), projectid NUMBER(10),
  specialid NUMBER(10));
CREATE TABLE IF NOT EXISTS doc_document (commonid NUMBER(10) PRIMARY KEY, dname VARCHAR2(255),
  dnumber VARCHAR2(50), downloaded NUMBER(10));
CREATE TABLE IF NOT EXISTS doc_specialinfo (commonid NUMBER(10) PRIMARY KEY, specialid VARCHAR2(50),
  specname VARCHAR2(255));

-- rights
CREATE TABLE IF NOT EXISTS role (mainid NUMBER(10) PRIMARY KEY, secondlevel NUMBER(10));
CREATE TABLE IF NOT EXISTS role_roleofauths (roleid NUMBER(10), authname VARCHAR2(255), authlevel NUMBER(10));
CREATE TABLE IF NOT EXISTS user_usertorole (userid NUMBER(10), roleid NUMBER(10));
CREATE TABLE IF NOT EXISTS pdmuser (mainid NUMBER(10) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS frame_frametree (mainid NUMBER(10) PRIMARY KEY, nodename VARCHAR2(255),
  parentid NUMBER(10));
CREATE TABLE IF NOT EXISTS frame_frametoflow (frameid NUMBER(10), flowname VARCHAR2(255));
CREATE TABLE IF NOT EXISTS flow_template (flowname VARCHAR2(255), displayname VARCHAR2(255));
CREATE TABLE IF NOT EXISTS frame_frametomodel (frameid NUMBER(10), modelname VARCHAR2(255));

-- organisation and users
CREATE TABLE IF NOT EXISTS puser (mainid NUMBER(10) PRIMARY KEY, username VARCHAR2(100), account VARCHAR2(100),
  email VARCHAR2(100), mobilephone VARCHAR2(50), officephone VARCHAR2(50), gender NUMBER(10),
  disabled NUMBER(10) DEFAULT 0);
CREATE TABLE IF NOT EXISTS orgtree (mainid NUMBER(10) PRIMARY KEY, parentid NUMBER(10), nodetype NUMBER(10),
  nodename VARCHAR2(255), nodeptr NUMBER(10), ancestor VARCHAR2(1000), orderid NUMBER(10));
CREATE VIEW IF NOT EXISTS vorgtree AS SELECT * FROM orgtree;
CREATE TABLE IF NOT EXISTS orgnization (mainid NUMBER(10) PRIMARY KEY, orgname VARCHAR2(255));
CREATE TABLE IF NOT EXISTS user_duty (orgid NUMBER(10), userid NUMBER(10), dutyclass VARCHAR2(100),
  undutytime DATE);

-- customer maintenance
CREATE TABLE IF NOT EXISTS flow_huizhi_xiangmu (prjid NUMBER PRIMARY KEY, xmmc VARCHAR2(255), fzr NUMBER(10),
  jsr NUMBER(10));
CREATE TABLE IF NOT EXISTS hz_maintenance_info (common_id NUMBER(10) PRIMARY KEY, prjid NUMBER(10),
  phone VARCHAR2(50), attach VARCHAR2(1000), advice VARCHAR2(4000), promises VARCHAR2(1000), linkman VARCHAR2(100),
  userid NUMBER(10), status NUMBER(10) DEFAULT 0, intime DATE DEFAULT sysdate);
CREATE TABLE IF NOT EXISTS hz_maintenance_fee (common_id NUMBER(10) PRIMARY KEY, prjid NUMBER(10), start_time DATE,
  end_time DATE, fee NUMBER(12,2), recordid NUMBER(10), attach VARCHAR2(1000), linkman VARCHAR2(100));
CREATE TABLE IF NOT EXISTS hz_maintenance_distribute (commonid NUMBER(10) PRIMARY KEY, userid NUMBER(10),
  advice VARCHAR2(4000), complete_time DATE, attach VARCHAR2(1000), info_id NUMBER(10), distribute_id NUMBER(10),
  intime DATE DEFAULT sysdate);
CREATE TABLE IF NOT EXISTS hz_maintenance_solution (common_id NUMBER(10) PRIMARY KEY, info_id NUMBER(10),
  solution VARCHAR2(4000), solution_test VARCHAR2(4000), solution_attach VARCHAR2(1000));
CREATE SEQUENCE IF NOT EXISTS hz_maintenance_seq;
CREATE SEQUENCE IF NOT EXISTS hz_maintenance_free_seq;
CREATE SEQUENCE IF NOT EXISTS hz_maintenace_distribute_sql;
CREATE SEQUENCE IF NOT EXISTS hz_maintenance_solution_sqe;
