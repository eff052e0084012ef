-- System database: modules, menus, databases, forms and reports, as the loaders in
-- com.framework.core.loader read them. Columns named with SQL keywords are quoted here only.
set client_min_messages = warning;

create table if not exists menus (id integer primary key, name varchar(60));
create table if not exists options (id integer primary key, parent integer default 0,
  icon varchar(60), option varchar(60), url varchar(200));
create table if not exists menu_options (menu integer, option integer, primary key (menu, option));
create table if not exists module_menus (module varchar(30), menu integer, primary key (module, menu));

create table if not exists database_mappings (alias varchar(30) primary key, type varchar(30),
  schema varchar(30), url varchar(200), "user" varchar(30), password varchar(60), value varchar(100));
create table if not exists module_databases (module varchar(30), database varchar(30),
  primary key (module, database));

create table if not exists forms (id varchar(30) primary key, dbName varchar(30),
  display_name varchar(60), "order" varchar(100), "where" varchar(200));
create table if not exists module_forms (module varchar(30), form varchar(30), primary key (module, form));
create table if not exists form_tables (form varchar(30), "table" varchar(60), database varchar(30),
  primary key (form, "table"));
create table if not exists form_init_params (form varchar(30), init_param varchar(60), value varchar(200),
  primary key (form, init_param));
create table if not exists form_preferences (form varchar(30), preference varchar(60), value varchar(200),
  primary key (form, preference));
create table if not exists form_actions (form varchar(30), name varchar(60), label varchar(60),
  primary key (form, name));
create table if not exists form_options (form varchar(30), name varchar(60), label varchar(60),
  url varchar(200), icon varchar(100), target varchar(30), primary key (form, name));
create table if not exists form_links (form varchar(30), label varchar(60), url varchar(200),
  primary key (form, label));
create table if not exists form_special_fields (form varchar(30), field varchar(60), reason varchar(20),
  primary key (form, field, reason));
create table if not exists form_parameters (form varchar(30), name varchar(60), type varchar(20),
  request_name varchar(60), primary key (form, name));
create table if not exists form_fields_labels (form varchar(30), name varchar(60), label varchar(60),
  primary key (form, name));

create table if not exists reports (id varchar(30) primary key, dbName varchar(30),
  display_name varchar(60), query varchar(2000));
create table if not exists module_reports (module varchar(30), report varchar(30), primary key (module, report));
create table if not exists report_preferences (report varchar(30), preference varchar(60), value varchar(200),
  primary key (report, preference));
create table if not exists report_actions (report varchar(30), name varchar(60), label varchar(60),
  primary key (report, name));
create table if not exists report_options (report varchar(30), name varchar(60), label varchar(60),
  url varchar(200), icon varchar(100), target varchar(30), primary key (report, name));
create table if not exists report_links (report varchar(30), label varchar(60), url varchar(200),
  primary key (report, label));
create table if not exists report_parameters (report varchar(30), name varchar(60), request_name varchar(60),
  type varchar(20), number integer, label varchar(60), dataset varchar(1000), primary key (report, name));
create table if not exists dimensions (dimension varchar(30) primary key, name varchar(60),
  value varchar(60), "table" varchar(60), type varchar(20));
create table if not exists report_dimensions (report varchar(30), dimension varchar(30),
  columnsAdded varchar(200), condition varchar(200), "group" varchar(200), primary key (report, dimension));

-- Column types of a CSV import, read by DataManager through the setting mappingQuery
create table if not exists csv_mappings (mapping varchar(60), position integer, column_name varchar(60),
  java_type varchar(60), primary key (mapping, position));

-- Sheet imports, read by MappingLoader and DataSaver
create table if not exists mapping (mapping varchar(60) primary key, description varchar(200));
create table if not exists grid (id_grid integer primary key, mapping varchar(60), "wsSheetName" varchar(60),
  database_alias varchar(30), sql_expression varchar(2000));
create table if not exists header (name varchar(60) primary key, formattype varchar(30), format varchar(60));
create table if not exists grid_header (id_grid integer, header varchar(60), position integer,
  primary key (id_grid, header));

-- Profiles of GenericMail and MultiProtocolFtpManager: one feature/value row each
create table if not exists meta_mail_profile (profileID varchar(60), feature varchar(60), value varchar(1000),
  primary key (profileID, feature));
create table if not exists meta_ftp_profile (profileId varchar(60), feature varchar(60), value varchar(1000),
  primary key (profileId, feature));
