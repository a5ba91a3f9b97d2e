package com.cydetec.sdk.im;

import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Draft;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Drafts: the unsent text of each conversation, kept in the local store.
 */
public class DraftImpl extends BaseImpl {
    public Subscription syncDraftList(CallBackListener<List<DraftBean>> listener) {
        return local(() -> {
            List<DraftBean> beans = new ArrayList<>();
            for (Draft draft : DBManager.getInstance().getDraftDaoHelper().getDraftList()) {
                beans.add(new DraftBean(draft));
            }
            return beans;
        }, listener);
    }

    public Subscription fetchDraftByConvId(long convId, CallBackListener<DraftBean> listener) {
        return local(() -> {
            Draft draft = DBManager.getInstance().getDraftDaoHelper().getDraftByConvId(convId);
            return draft == null ? null : new DraftBean(draft);
        }, listener);
    }

    public Subscription insertOrUpdateDraft(DraftBean draftBean, CallBackListener<Boolean> listener) {
        return local(() -> {
            DBManager.getInstance().getDraftDaoHelper().insertOrUpdateDraft(draftBean.toDraft());
            return true;
        }, listener);
    }

    public Subscription deleteDraft(DraftBean draftBean, CallBackListener<Boolean> listener) {
        return deleteDraftByConvId(draftBean.getConvId(), listener);
    }

    public Subscription deleteDraftByConvId(long convId, CallBackListener<Boolean> listener) {
        return local(() -> {
            DBManager.getInstance().getDraftDaoHelper().deleteDraftByConvId(convId);
            return true;
        }, listener);
    }
}
