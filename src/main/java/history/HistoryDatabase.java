/*
 * SQLiteOpenHelper for history.db that keeps one writable connection for its whole lifetime.
 * onCreate makes the visited_pages table on first open, addVisitedPage appends a row, and
 * getVisitedPages reads every row back, newest first.
 */
package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The browsing history: table visited_pages(title, link).
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    public final SQLiteDatabase database;

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
        // Opened in the constructor, so creating one may run onCreate and touches disk on the
        // calling thread.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key column, so a page visited twice is stored twice; the implicit rowid
        // records the order of insertion.
        db.execSQL("CREATE TABLE visited_pages (title TEXT, link TEXT)");
    }

    /**
     * The version is fixed at 1, so no upgrade path is defined.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The visited pages, newest first.
     */
    public List<VisitedPage> getVisitedPages() {
        List<VisitedPage> pages = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws. Rows are only
        // appended, so rowid DESC lists the latest visit first.
        try (Cursor cursor = database.query("visited_pages", new String[] {"title", "link"},
                null, null, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                VisitedPage page = new VisitedPage();
                page.title = cursor.getString(0);
                page.link = cursor.getString(1);
                pages.add(page);
            }
        }
        return pages;
    }

    public void addVisitedPage(String title, String link) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("link", link);
        // insert reports failure by returning -1, not by throwing; a null title is stored as NULL.
        database.insert("visited_pages", null, values);
    }
}
