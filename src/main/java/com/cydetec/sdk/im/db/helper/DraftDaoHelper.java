/*
 * Reads and writes conversation drafts through the shared session and looks a draft up by its
 * conversation id. Each call fetches the DAO again, so it picks up the session that getDaoSession
 * rebuilds after the database was closed.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.db.table.DraftDao;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DraftDaoHelper {
    private static volatile DraftDaoHelper sInstance;

    public static DraftDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (DraftDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new DraftDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private DraftDaoHelper() {
    }

    private DraftDao getDraftDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getDraftDao();
    }

    public List<Draft> getDraftList() {
        List<Draft> draftList = getDraftDao().loadAll();
        // Callers get an empty list instead of null.
        if (draftList == null) {
            draftList = Collections.emptyList();
        }
        return draftList;
    }

    public Draft getDraftByConvId(long convId) {
        return getDraftByConvIdImpl(convId);
    }

    public void insertOrUpdateDraft(Draft draft) {
        if (draft == null) {
            return;
        }
        // A draft whose key already exists overwrites that row.
        getDraftDao().insertOrReplace(draft);
    }

    public void deleteDraft(Draft draft) {
        if (draft == null) {
            return;
        }
        getDraftDao().delete(draft);
    }

    public void deleteDraftByConvId(long convId) {
        Draft draft = getDraftByConvIdImpl(convId);
        if (draft == null) {
            return;
        }
        getDraftDao().delete(draft);
    }

    /**
     * Returns the first draft matching convId, or null when none exists; if several match, only
     * the first is seen, so deleteDraftByConvId removes just that one.
     */
    private Draft getDraftByConvIdImpl(long convId) {
        WhereCondition cond = DraftDao.Properties.ConvId.eq(convId);
        List<Draft> draftList = getDraftDao().queryBuilder().where(cond).list();
        if (draftList != null && !draftList.isEmpty()) {
            return draftList.get(0);
        }
        return null;
    }
}
