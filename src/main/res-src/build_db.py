#!/usr/bin/env python3
"""Builds the raw resource db_idiaa_data (the SQLite database that BelvaroDb copies out and
DBHouseOperator queries) from db_idiaa_data.sql beside this script.

Usage: python3 src/main/res-src/build_db.py [OUTPUT]
OUTPUT defaults to target/generated-res/raw/db_idiaa_data.sqlite (a resource folder for aapt -S)."""
import os
import sqlite3
import sys

here = os.path.dirname(os.path.abspath(__file__))
out = sys.argv[1] if len(sys.argv) > 1 else os.path.join('target', 'generated-res', 'raw', 'db_idiaa_data.sqlite')
os.makedirs(os.path.dirname(os.path.abspath(out)), exist_ok=True)
if os.path.exists(out):
    os.remove(out)
with open(os.path.join(here, 'db_idiaa_data.sql'), encoding='utf-8') as f:
    sql = f.read()
db = sqlite3.connect(out)
db.executescript(sql)
db.commit()
db.execute('VACUUM')
db.close()
