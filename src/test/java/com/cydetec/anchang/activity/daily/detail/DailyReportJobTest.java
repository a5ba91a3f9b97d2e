/*
 * Calls DailyDetailViewModel and CompetitorViewModel directly, without screens, against the back
 * end for one caller. Each call's outcome is read from the matching result holder through
 * BackendSession.await. The first test submits a draft daily and loads it back by the stored
 * daily_id. The second adds a competitor, lists it, and checks that a repeat save is refused while
 * the store keeps a single company.
 */
package com.cydetec.anchang.activity.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.daily.competitorlist.CompetitorCompanyBean;
import com.cydetec.anchang.activity.daily.competitorlist.CompetitorViewModel;
import com.torneza.newlink.httpservice.model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

/**
 * Daily reports (DailyDetailActivity's DailyDetailViewModel): a draft is saved and read back as the writer's
 * own (DailyDetailScreenTest deletes one and refuses a report without a project). Competitors (CompetitorViewModel): a company is
 * added to a city and listed as editable; the same name in the same city is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyReportJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aDraftIsSavedAndReadBack() throws Exception {
        DailyDetailViewModel model = new DailyDetailViewModel();
        DailyBean draft = new DailyBean();
        draft.project_id = "1";
        draft.daily_date = "2026-12-14";
        draft.visit_count = "5";
        draft.is_draft = 1;
        // is_draft 1 submits the report as a draft.
        model.submitDaily(draft);
        assertTrue(BackendSession.await(model.mDailySubmit).isSuccess());

        // The first stored daily's id is used, which the test treats as the draft just submitted.
        model.loadDetail(server.store.list("dailies").get(0).get("daily_id").getAsString());
        DailyBean saved = BackendSession.await(model.mDailyDetail);
        // The title was never set on the draft. It comes back composed from project 1's name, the
        // date and 日报.
        assertEquals("滨江花园 2026-12-14 日报", saved.daily_title);
        assertEquals("5", saved.visit_count);
        assertEquals(1, saved.is_draft);
        // is_show_edit comes back as 1 for a report the caller wrote.
        assertEquals(1, saved.is_show_edit);
    }

    @Test
    public void aCompetitorIsAddedOnceToItsCity() throws Exception {
        CompetitorViewModel model = new CompetitorViewModel();
        CompetitorCompanyBean company = new CompetitorCompanyBean();
        company.city_id = "310000";
        company.company_name = "海岸置业";
        // Only city_id and name are set; the city name is expected to be filled in from city_id.
        model.saveCompetitorCompany(company);
        assertTrue(BackendSession.await(model.mSaveResult).isSuccess());

        model.getCompetitorList();
        List<CompetitorCompanyBean> companies = BackendSession.await(model.mCompetitorList);
        assertEquals(1, companies.size());
        assertEquals("上海", companies.get(0).city_name);
        // A company the caller created comes back as editable.
        assertTrue(companies.get(0).can_edit);

        // The identical bean is saved again, so both the name and the city repeat.
        model.saveCompetitorCompany(company);
        Result again = BackendSession.await(model.mSaveResult);
        assertFalse(again.isSuccess());
        // The refused save left nothing new in the store.
        assertEquals(1, server.store.list("competitors").size());
    }
}
