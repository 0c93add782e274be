#!/usr/bin/env bash
# Starts the MDS NETview MS Server from this folder; creates CMPDb.accdb from db/CMPDb.sql when it is absent.
cd "$(dirname "$0")"
CP="target/classes:target/lib/*"
if [ ! -f CMPDb.accdb ]; then
  java -cp "$CP" org.hsqldb.cmdline.SqlTool --autoCommit --driver=net.ucanaccess.jdbc.UcanaccessDriver \
    "--inlineRc=url=jdbc:ucanaccess://CMPDb.accdb;newdatabaseversion=V2010,user=,password=" db/CMPDb.sql || exit 1
fi
exec java -Djava.awt.headless=true -cp "$CP" com.MelriFen.MDSServer.MDSAppServer "$@"
