// Stand-in for LitePal: a small working replacement written from this app's calls.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database described by assets/litepal.xml. All database access is synchronised on
 * this class.
 */
public class Connector {

    private static SQLiteDatabase database;
    private static Context openedFor;

    /**
     * Returns the database of the context given to LitePal.initialize(), opening it (and creating
     * the mapped tables) on first use or after the context has changed.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (database != null && openedFor == context && database.isOpen()) {
            return database;
        }
        if (database != null) {
            database.close();
            database = null;
        }
        String name = "litepal";
        int version = 1;
        List<Class<?>> classes = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                int e = parser.getEventType();
                for (; e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName())) {
                        name = value.trim();
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(value.trim());
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(Class.forName(parser.getAttributeValue(null, "class").trim()));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (!name.endsWith(".db")) {
            name = name + ".db";
        }
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        DataSupport.createTables(db, classes);
        // Here the version is only stored on the database, whereas LitePal upgrades the mapped
        // tables when the version in litepal.xml rises; this stub runs no upgrade step, so a
        // higher version changes no existing table.
        db.setVersion(version);
        database = db;
        openedFor = context;
        return db;
    }
}
