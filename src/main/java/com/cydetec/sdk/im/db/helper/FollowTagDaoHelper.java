/*
 * Stores the list of follow tags, reads it back in ascending tag id order and replaces it as a
 * whole.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.db.table.FollowTagDao;

import java.util.List;

public class FollowTagDaoHelper {

    private FollowTagDaoHelper () { }

    private  static volatile FollowTagDaoHelper sInstance;

    public static FollowTagDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (FollowTagDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new FollowTagDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private FollowTagDao getFollowTagDao() {
        return DaoSessionHelper.getInstance().getDaoSession().getFollowTagDao();
    }

    public List<FollowTag> getFollowTagList() {
        return getFollowTagDao().queryBuilder().orderAsc(FollowTagDao.Properties.TagId).list();
    }

    public void insertFollowTagList(List<FollowTag> list) {
        // Every existing tag is removed before inserting, so afterwards the table holds only the
        // given list.
        getFollowTagDao().deleteAll();
        getFollowTagDao().insertInTx(list);
    }

    public FollowTag getFollowTagById(int id) {
        // Returns null when no tag has this id and throws if several do.
        return  getFollowTagDao()
                .queryBuilder()
                .where(FollowTagDao.Properties.TagId.eq(id))
                .unique();
    }

}
