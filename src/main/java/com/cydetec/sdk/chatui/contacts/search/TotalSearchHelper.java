/*
 * Turns a search response into the flat list of rows a contact search result list displays. For
 * each category (contacts, groups, official accounts, message records, colleagues), a parse method
 * emits a label row followed by one row per entry. convertTotalSearchResult joins the first four
 * categories and uses limitResultSize to cap each one at DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH
 * rows. When limitSize is true and a category has more than two entries, its label gets a click
 * listener that opens SingleSearchActivity for that category with the same keyword. Every method
 * first offers its call to PatchProxy, and the class keeps no state beyond the static
 * changeQuickRedirect handle.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.GroupTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordTotalTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MyFollowingTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TotalSearchHelper {

    private static final String TAG = "TotalSearchHelper";

    /**
     * Package-private, so only code in this package can create an instance; every member is static
     * and the instance is never needed.
     */
    TotalSearchHelper() {}

    /**
     * Builds the combined list in a fixed order: contacts, groups, official accounts, message
     * records. Each parse call runs with limitSize true, so a category's label is clickable
     * whenever it has more than two entries. A category with no entries yields an empty list and
     * adds no rows, not even a label.
     */
    static List<IContactSearchResultListItem> convertTotalSearchResult(final Context context, final String keyword, IMSearchBean result, ContactsOperationCallback operationCallback) {
        // When PatchProxy reports a supported patch, its result is returned and the body below is
        // skipped; the same guard opens every method and click handler in this class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, keyword, result, operationCallback}, null, changeQuickRedirect, true, 9973, new Class[]{Context.class, String.class, IMSearchBean.class, ContactsOperationCallback.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<IContactSearchResultListItem>) proxyResult.result;
        }
        // A null response gives an immutable empty list, unlike the mutable ArrayList returned
        // otherwise.
        if(result == null) {
            return Collections.emptyList();
        }
        ArrayList<IContactSearchResultListItem> allResultLst = new ArrayList<>();
        List<IContactSearchResultListItem> contactResultLst = parseContactResult(context, keyword, operationCallback, result.commonConvList, result.followTagList, true);
        List<IContactSearchResultListItem> groupResultLst = parseGroupResult(context, keyword, operationCallback, result.groupConvList, true);
        List<IContactSearchResultListItem> accountResultLst = parseAccountResult(context, keyword, operationCallback, result.accountList, true);
        List<IContactSearchResultListItem> msgRecordLst = parseMsgRecordResult(context, keyword, operationCallback, result.msgRecordSearchList, true);

        // The cap of 3 counts the label row, so each category shows its label plus at most two
        // entries. Example: five groups give a clickable label plus five rows (6 items), and only
        // the label and the first two groups are kept. Two groups give a plain label plus two rows
        // (3 items), all of which are kept. So a clickable label appears exactly when entries are
        // cut off.
        limitResultSize(allResultLst, contactResultLst, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(allResultLst, groupResultLst, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(allResultLst, accountResultLst, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(allResultLst, msgRecordLst, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        return allResultLst;
    }

    /**
     * Appends to dst either all of sourceData or only its first limitSize items, keeping their
     * order. dst is changed in place and sourceData is only read. sourceData must not be null, and
     * a limitSize of zero appends nothing.
     */
    static void limitResultSize(List<IContactSearchResultListItem> dst, List<IContactSearchResultListItem> sourceData, int limitSize) {
        if (PatchProxy.proxy(new Object[]{dst, sourceData, new Integer(limitSize)}, null, changeQuickRedirect, true, 9974, new Class[]{List.class, List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sourceData.size() > limitSize) {
            for (int i = 0; i < limitSize; ++i) {
                dst.add(sourceData.get(i));
            }
        } else {
            dst.addAll(sourceData);
        }
    }

    /**
     * Merges followed users and recent-conversation peers into one contact category with
     * duplicates removed, keyed by ucid, and gives each row the text naming where the contact came
     * from. limitSize only decides whether the label row gets a listener; entries are never
     * dropped here.
     */
    static List<IContactSearchResultListItem> parseContactResult(final Context context, final String keyword, ContactsOperationCallback operationCallback, List<ConvBean> commonConvLst, List<FollowTagBean> followTagBeanLst, boolean limitSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, keyword, operationCallback, commonConvLst, followTagBeanLst, new Byte(limitSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9975, new Class[]{Context.class, String.class, ContactsOperationCallback.class, List.class, List.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<IContactSearchResultListItem> contactResultLst = new ArrayList<>();
        // 过滤去重
        HashMap<String, SearchContactInfo> uniqeContactInfos = new HashMap<>();
        // Follow tags go in first. A user found under several tags keeps the last tag seen,
        // because put replaces the earlier value.
        if (CollectionUtil.isNotEmpty(followTagBeanLst)) {
            Logg.d(TAG, "followTagList: size=%d", followTagBeanLst.size());
            for (FollowTagBean tagBean : followTagBeanLst) {
                for (ShortUserInfo userInfo : tagBean.users) {
                    uniqeContactInfos.put(userInfo.ucid, new SearchContactInfo(userInfo, tagBean.tag));
                }
            }
        }
        // Recent conversations are added only when the current user's info is available, since
        // getPeerInfo is given its userId; otherwise only followed users remain.
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if (myInfo != null && CollectionUtil.isNotEmpty(commonConvLst)) {
            Logg.d(TAG, "uniqeContactInfos: size=%d", commonConvLst.size());
            for (ConvBean convBean : commonConvLst) {
                ShortUserInfo userInfo = ConvUiHelper.getPeerInfo(myInfo.userId, convBean);
                // Added after the follow tags, so a contact who is both followed and in a recent
                // conversation ends up with the recent-conversation source text instead of the
                // tag.
                uniqeContactInfos.put(userInfo.ucid, new SearchContactInfo(userInfo, context.getString(R.string.chatui_search_contacts_recent_conv)));
            }
        }
        if (uniqeContactInfos.size() > 0) {
            Logg.d(TAG, "uniqeContactInfos: size=%d", uniqeContactInfos.size());
            // Counts unique contacts after merging, so three conversations with the same peer
            // count as one and leave the label plain.
            if (limitSize && uniqeContactInfos.size() > 2) {
                contactResultLst.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_contacts), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return value of 1 from the analytics bridge ends click handling before
                        // the search screen opens; the other listeners follow the same rule.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9981, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Opens the single-category search for contacts with the same keyword,
                        // where every match is listed instead of the two kept in the combined
                        // view.
                        SingleSearchActivity.startSingleSeatchActivity(context, "type_contacts", keyword);
                    }
                }));
            } else {
                contactResultLst.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_contacts), null));
            }
            // HashMap iteration order is unspecified, so contact rows don't follow input order.
            // This also decides which two contacts survive limitResultSize in the combined list.
            for (String ucid : uniqeContactInfos.keySet()) {
                SearchContactInfo contactInfo = uniqeContactInfos.get(ucid);
                // The source text (a tag name or the recent-conversation label) is formatted into
                // a resource template and passed to the row along with the user and callback.
                contactResultLst.add(new MyFollowingTwoLineItem(contactInfo.userInfo, context.getString(R.string.chatui_contacts_search_result_source_template, contactInfo.from), operationCallback));
            }
        }
        return contactResultLst;
    }
    /**
     * Builds the group category: a label row, then one row per group conversation in input order.
     * A null or empty list yields an empty list with no label.
     */
    static List<IContactSearchResultListItem> parseGroupResult(final Context context, final String keyword, ContactsOperationCallback operationCallback, List<ConvBean> groupConvBeanLst, boolean limitSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, keyword, operationCallback, groupConvBeanLst, new Byte(limitSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9976, new Class[]{Context.class, String.class, ContactsOperationCallback.class, List.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<IContactSearchResultListItem> groupResultLst = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(groupConvBeanLst)) {
            // The label is clickable only when trimming in the combined view would hide groups;
            // with limitSize false the label is always plain.
            if (limitSize && groupConvBeanLst.size() > 2) {
                groupResultLst.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_my_groups), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9982, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SingleSearchActivity.startSingleSeatchActivity(context, "type_group", keyword);
                    }
                }));
            } else {
                groupResultLst.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_my_groups), null));
            }
            Logg.d(TAG, "groupConvList: size=%d", groupConvBeanLst.size());
            for (ConvBean convBean : groupConvBeanLst) {
                groupResultLst.add(new GroupTwoLineItem(convBean, operationCallback));
            }
        }
        return groupResultLst;
    }
    /**
     * Same layout as parseGroupResult, for official accounts: groupConvBeanLst here holds
     * AccountDetailInfo entries, and each becomes one row.
     */
    static List<IContactSearchResultListItem> parseAccountResult(final Context context, final String keyword, ContactsOperationCallback operationCallback, List<AccountDetailInfo> groupConvBeanLst, boolean limitSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, keyword, operationCallback, groupConvBeanLst, new Byte(limitSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9977, new Class[]{Context.class, String.class, ContactsOperationCallback.class, List.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<IContactSearchResultListItem> accountResultLst = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(groupConvBeanLst)) {
            if (limitSize && groupConvBeanLst.size() > 2) {
                accountResultLst.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_official_account), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9983, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SingleSearchActivity.startSingleSeatchActivity(context, "type_account", keyword);
                    }
                }));
            } else {
                accountResultLst.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_official_account), null));
            }
            Logg.d(TAG, "accountList: size=%d", groupConvBeanLst.size());
            for (AccountDetailInfo accountDetailInfo : groupConvBeanLst) {
                accountResultLst.add(new OfficialAccountOneLineListItem(accountDetailInfo, operationCallback));
            }
        }
        return accountResultLst;
    }

    /**
     * Same layout, for message-record matches. Unlike the other categories, each
     * MsgRecordSearchBean becomes a row built without the operation callback.
     */
    static List<IContactSearchResultListItem> parseMsgRecordResult(final Context context, final String keyword, ContactsOperationCallback operationCallback, List<MsgRecordSearchBean> msgRecordLst, boolean limitSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, keyword, operationCallback, msgRecordLst, new Byte(limitSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9978, new Class[]{Context.class, String.class, ContactsOperationCallback.class, List.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<IContactSearchResultListItem> accountResultLst = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(msgRecordLst)) {
            if (limitSize && msgRecordLst.size() > 2) {
                accountResultLst.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_msg_record), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9984, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // "type_history" is the category key passed to SingleSearchActivity for
                        // message records.
                        SingleSearchActivity.startSingleSeatchActivity(context, "type_history", keyword);
                    }
                }));
            } else {
                accountResultLst.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_msg_record), null));
            }
            Logg.d(TAG, "accountList: size=%d", msgRecordLst.size());
            for (MsgRecordSearchBean accountDetailInfo : msgRecordLst) {
                accountResultLst.add(new MsgRecordTotalTwoLineItem(accountDetailInfo));
            }
        }
        return accountResultLst;
    }

    /**
     * Builds the colleague category with the same label rules as the parse methods, one row per
     * ShortUserInfo in input order; it is not part of convertTotalSearchResult. A null or empty
     * list returns an immutable empty list, so callers must not add to that result.
     */
    static List<IContactSearchResultListItem> convertColleagueList(final Context context, final String keyword, List<ShortUserInfo> colleagueList, ContactsOperationCallback operationCallback, boolean limitSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, keyword, colleagueList, operationCallback, new Byte(limitSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9979, new Class[]{Context.class, String.class, List.class, ContactsOperationCallback.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (CollectionUtil.isEmpty(colleagueList)) {
            return Collections.emptyList();
        }
        List<IContactSearchResultListItem> resultList = new ArrayList<>();
        if (limitSize && colleagueList.size() > 2) {
            resultList.add(new LabelListItem(context.getString(R.string.chatui_contacts_search_result_label_colleague), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9985, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // "type_uc" is the category key passed to SingleSearchActivity for colleagues.
                    SingleSearchActivity.startSingleSeatchActivity(context, "type_uc", keyword);
                }
            }));
        } else {
            resultList.add(new LabelListItem(context.getString(R.string.chatui_contacts_search_result_label_colleague), null));
        }
        for (ShortUserInfo userInfo : colleagueList) {
            resultList.add(new OneLineListItem(userInfo, operationCallback));
        }
        return resultList;
    }

    /**
     * Returns a new mutable list holding a single EmptyResultListItem row; each call creates its
     * own list, so callers may change it freely.
     */
    static List<IContactSearchResultListItem> getEmptyResultList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9980, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<IContactSearchResultListItem> resultList = new ArrayList<>(1);
        resultList.add(new EmptyResultListItem());
        return resultList;
    }

    /**
     * Pairs a found user with the text naming where the match came from, either a follow tag or
     * the recent-conversation label. Both values go through Objects.requireNonNull before being
     * stored.
     */
    public static class SearchContactInfo {
        public ShortUserInfo userInfo;
        public String from;

        public SearchContactInfo(ShortUserInfo userInfo, String from) {
            Objects.requireNonNull(userInfo);
            Objects.requireNonNull(from);
            this.userInfo = userInfo;
            this.from = from;
        }
    }

    /**
     * Row cap per category in the combined list. It includes the label row, so at most two entries
     * per category appear there.
     */
    public static final int DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH = 3;
    /**
     * Static handle passed to every PatchProxy.proxy call in this class, including those inside
     * the anonymous click listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
