/*
 * Opens the per-agent database through DbUtilsHelper and checks that each draft table was created.
 * It then saves offers under two projects and reads them back with the selectors the screens use.
 * A project's rows must never show under another project, and type 5 rows must stay out of the
 * offer list.
 */
package com.cydetec.anchang.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The agent's own database, which logging in creates: its draft tables, kept apart per project. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftTablesTest {

    @Test
    public void loginCreatesTheDraftTablesAndDraftsStayWithTheirProject() throws Exception {
        DbUtils db = new DbUtilsHelper(RuntimeEnvironment.getApplication(), "1001").dbUtils;
        // The assert message is the class's simple name, so a failure names the missing table.
        for (Class<?> table : new Class<?>[]{Common.class, AgentShare.class, BatchAgentShare.class, Preferential.class,
                ProjectMarketingControl.class, ProjectOtherInformation.class, ProjectKeyInfo.class}) {
            assertTrue(table.getSimpleName(), db.tableIsExist(table));
        }
        db.save(offer("p1", "1", "0", "九五折"));
        db.save(offer("p1", "5", "0", "排队原因"));
        db.save(offer("p2", "1", "0", "送车位"));

        // Of the three saved rows only the first matches: the second is excluded by type 5, the
        // third by project p2.
        List<Preferential> p1 = db.findAll(Selector.from(Preferential.class).where("type", "<>", "5")
                .and("isedit", "=", "0").and("project_id", "=", "p1"));
        assertEquals(1, p1.size());
        assertEquals("九五折", p1.get(0).getContent());
        Preferential reason = db.findFirst(Selector.from(Preferential.class).where("type", "=", "5")
                .and("project_id", "=", "p1"));
        assertEquals("排队原因", reason.getContent());
    }

    /**
     * Builds an unsaved draft row with the four fields the selectors filter or read.
     */
    private static Preferential offer(String project, String type, String isedit, String content) {
        Preferential p = new Preferential();
        p.setProject_id(project);
        p.setType(type);
        p.setIsedit(isedit);
        p.setContent(content);
        return p;
    }
}
