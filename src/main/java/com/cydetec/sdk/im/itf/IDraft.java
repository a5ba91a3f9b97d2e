/*
 * Declares draft handling for conversations: syncing the full draft list, reading one draft,
 * saving one, and deleting one. Each call returns an rx Subscription and reports through a
 * CallBackListener. The write calls report only a Boolean outcome. A draft can be reached by its
 * long convId, so reading or deleting one does not need a DraftBean. Saving and bean-based
 * deletion take the DraftBean itself.
 */
package com.cydetec.sdk.im.itf;

import android.content.Context;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.cydetec.sdk.mars.MarsTaskWrapper;
import java.io.File;
import java.util.List;
import java.util.Map;
import rx.Subscription;

/**
 * Drafts.
 */
public interface IDraft {
    /**
     * Reports the whole list of DraftBean at once rather than one draft at a time.
     */
    Subscription syncDraftList(CallBackListener<List<DraftBean>> listener);

    Subscription fetchDraftByConvId(long convId, CallBackListener<DraftBean> listener);

    /**
     * A single call covers both insert and update, so a caller does not have to check first
     * whether the conversation already has a draft.
     */
    Subscription insertOrUpdateDraft(DraftBean draftBean, CallBackListener<Boolean> listener);

    Subscription deleteDraft(DraftBean draftBean, CallBackListener<Boolean> listener);

    /**
     * An alternative to deleteDraft for when only the conversation id is at hand.
     */
    Subscription deleteDraftByConvId(long convId, CallBackListener<Boolean> listener);
}
