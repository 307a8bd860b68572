/*
 * Builds the SQL that creates the plugin dependence table. Each column name comes from the name()
 * of a constant in the nested enum, so renaming a constant renames its column.
 */
package com.baidu.searchbox.plugins.dependence;

import com.baidu.searchbox.AppRuntime;

public final class PluginDependenceControl {
    private static final boolean DEBUG = (true & AppRuntime.GLOBAL_DEBUG);

    public enum PluginDependenceTable {
        COL_ID,
        COL_PACKAGENAME,
        COL_VERSION,
        COL_DEPENDENCE_NAME,
        COL_DEPENDENCE_PACKAGENAME,
        COL_DEPENDENCE_VERSION,
        COL_DEPENDENCE_TIPS;

        public static final String TABLE_NAME = "T_PLUGIN_DEPENDENCE";

        private PluginDependenceTable() {
        }
    }

    /**
     * The statement lists tips before dependence version, which differs from the enum order. IF
     * NOT EXISTS makes a run against an existing table change nothing. The table name is written
     * as a literal, so it must be kept equal to TABLE_NAME by hand.
     */
    public static String getCreateTableSql() {
        StringBuilder fileCreateSql = new StringBuilder();
        fileCreateSql.append("CREATE TABLE IF NOT EXISTS T_PLUGIN_DEPENDENCE( ");
        fileCreateSql.append(PluginDependenceTable.COL_ID.name()).append(" INTEGER PRIMARY KEY").append(",");
        fileCreateSql.append(PluginDependenceTable.COL_PACKAGENAME.name()).append(" TEXT NOT NULL").append(",");
        fileCreateSql.append(PluginDependenceTable.COL_VERSION.name()).append(" TEXT").append(",");
        fileCreateSql.append(PluginDependenceTable.COL_DEPENDENCE_NAME.name()).append(" TEXT NOT NULL").append(",");
        fileCreateSql.append(PluginDependenceTable.COL_DEPENDENCE_PACKAGENAME.name()).append(" TEXT NOT NULL").append(",");
        fileCreateSql.append(PluginDependenceTable.COL_DEPENDENCE_TIPS.name()).append(" TEXT").append(",");
        fileCreateSql.append(PluginDependenceTable.COL_DEPENDENCE_VERSION.name()).append(" TEXT");
        fileCreateSql.append(");");
        return fileCreateSql.toString();
    }
}
