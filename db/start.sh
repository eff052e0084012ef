#!/usr/bin/env bash
# Installs PostgreSQL from Debian's packages if it is missing, starts it on 127.0.0.1:5432,
# creates the role and database named in ApplicationResources.properties and loads the system
# schema and the demo data. It can run again: existing tables and rows are kept.
set -e
cd "$(dirname "$0")/.."
if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
ver=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
pg_lsclusters -h | grep -q "^$ver *main " || pg_createcluster "$ver" main
pg_ctlcluster "$ver" main status >/dev/null 2>&1 || pg_ctlcluster "$ver" main start
until pg_isready -q -h 127.0.0.1 -p 5432; do sleep 1; done
psql_admin() { su postgres -c "psql -v ON_ERROR_STOP=1 -qtA $*"; }
[ "$(psql_admin "-c \"select 1 from pg_roles where rolname='framework'\"")" = 1 ] ||
  psql_admin "-c \"create role framework login password 'framework'\""
[ "$(psql_admin "-c \"select 1 from pg_database where datname='framework'\"")" = 1 ] ||
  psql_admin "-c \"create database framework owner framework\""
for f in src/main/sql/schema.sql src/main/sql/demo.sql; do
  PGPASSWORD=framework psql -v ON_ERROR_STOP=1 -q -h 127.0.0.1 -U framework -d framework -f "$f"
done
