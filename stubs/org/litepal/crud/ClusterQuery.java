// Stand-in for LitePal: a small working replacement written from this app's calls.
package org.litepal.crud;

import android.database.DatabaseUtils;

import org.litepal.tablemanager.Connector;

/**
 * A query over the rows matching some conditions, made by DataSupport.where().
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Number of rows of modelClass's table matching the conditions. */
    public int count(Class<?> modelClass) {
        synchronized (Connector.class) {
            return (int) DatabaseUtils.queryNumEntries(Connector.getDatabase(),
                    DataSupport.table(modelClass), DataSupport.whereClause(conditions),
                    DataSupport.args(conditions));
        }
    }
}
