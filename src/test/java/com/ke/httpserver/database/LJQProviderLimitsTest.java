/*
 * Fills the "ljq" table through the LJQDbHelper singleton with MAX_SAVE_COUNT_FOR_DEFAULT + 5
 * crash rows and one anr row, then trims the crash rows to the limit. Exactly the five oldest
 * crash rows should go, the anr row should stay, and a second trim should remove nothing.
 */
package com.ke.httpserver.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reports over a table's limit are dropped oldest first, and only those of the given type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LJQProviderLimitsTest {
    @Test
    public void clearKeepsTheNewestRowsOfTheType() {
        LJQDbHelper db = LJQDbHelper.getInstance(RuntimeEnvironment.getApplication());
        // Five rows over the limit, with "list" values "report 0" to "report MAX+4" in insert
        // order, so _id order matches age.
        for (int i = 0; i < LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT + 5; i++) {
            ContentValues v = new ContentValues();
            v.put("type", "crash");
            v.put("list", "report " + i);
            db.insert("ljq", v);
        }
        ContentValues other = new ContentValues();
        other.put("type", "anr");
        db.insert("ljq", other);

        // The call returns how many rows it deleted: 5.
        assertEquals(5, db.clearOverMaxThresholdData("ljq", "crash", LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT));

        // The oldest crash row left by ascending _id is "report 5", so reports 0 to 4 were the
        // ones removed.
        Cursor oldest = db.query("ljq", new String[]{"list"}, "type=?", new String[]{"crash"}, "_id");
        oldest.moveToFirst();
        assertEquals("report 5", oldest.getString(0));
        oldest.close();
        // Counting only anr rows shows the trim left other types alone.
        Cursor count = db.queryCount("ljq", "type=?", new String[]{"anr"});
        count.moveToFirst();
        assertEquals(1, count.getInt(0));
        count.close();
        // At exactly the limit nothing is over it, so 0 rows are deleted.
        assertEquals(0, db.clearOverMaxThresholdData("ljq", "crash", LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT));
    }
}
