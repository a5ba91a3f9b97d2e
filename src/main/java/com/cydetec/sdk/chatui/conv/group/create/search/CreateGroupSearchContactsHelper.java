/*
 * Turns search results into the flat item lists shown by the search fragment's adapter. Local
 * follow-tag results become a "my following" label, then one item per user per tag, each with a
 * source line formatted from its tag. Remote results become a colleague label, then one item per
 * user. The empty case gets a single placeholder item. Each method returns the PatchProxy result
 * instead whenever that redirect is supported.
 */
package com.cydetec.sdk.chatui.conv.group.create.search;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.CreateGroupSearchResultLabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.conv.group.create.search.childlist.ColleagueSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.search.childlist.MyFollowingSearchResultListItem;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateGroupSearchContactsHelper {

    private static final String TAG = "CreateGroupSearchContactsHelper";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private constructor; every method here is static and is called from the search
     * fragment in this package.
     */
    CreateGroupSearchContactsHelper() {
    }

    /**
     * 转换为 ListItem 列表
     *
     * @param followTagList 本地搜索结果
     * @return 转换后的 ListItem 列表
     */
    static List<IContactSearchResultListItem> convertList(Context context,
                                                                 CreateGroupContactsListCallback callback,
                                                                 List<FollowTagBean> followTagList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, callback, followTagList}, null, changeQuickRedirect, true, 12168, new Class[]{Context.class, CreateGroupContactsListCallback.class, List.class}, List.class);
        if (result.isSupported) {
            return (List)result.result;
        }

        // Always a new mutable list. It stays empty, with no label, when followTagList is null or
        // empty.
        List<IContactSearchResultListItem> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(followTagList)) {

            list.add(new CreateGroupSearchResultLabelListItem(context.getString(R.string.chatui_contacts_label_my_following)));

            Logg.d(TAG, "followTagList: size=%d", followTagList.size());

            // Users are flattened in tag order, so a user under two tags appears twice, each time
            // with that tag's source text. For example, tag A with 2 users and tag B with 1 user
            // give 1 label plus 3 items, 4 entries in all. Each bean's users list is iterated
            // without a null check.
            for (FollowTagBean followTagBean : followTagList) {
                for (ShortUserInfo shortUserInfo : followTagBean.users) {
                    list.add(new MyFollowingSearchResultListItem(
                            shortUserInfo,
                            context.getString(R.string.chatui_contacts_search_result_source_template, followTagBean.tag),
                            callback));
                }
            }
        }
        return list;
    }

    /**
     * 转换为 ListItem 列表
     *
     * @param remoteResultList 远端搜索结果
     * @return 转换后的 ListItem 列表
     */
    static List<IContactSearchResultListItem> convertColleagueList(Context context,
                                                                 CreateGroupContactsListCallback callback,
                                                                 List<ShortUserInfo> remoteResultList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, callback, remoteResultList}, null, changeQuickRedirect, true, 12169, new Class[]{Context.class, CreateGroupContactsListCallback.class, List.class}, List.class);
        if (result.isSupported) {
            return (List)result.result;
        }

        if (CollectionUtil.isEmpty(remoteResultList)) {
            // The shared immutable empty list is returned here, unlike convertList, which returns
            // a new mutable list. Callers must not add to it. Three colleagues give 4 entries: the
            // label plus 3 items.
            return Collections.emptyList();
        }
        List<IContactSearchResultListItem> list = new ArrayList<>();
        list.add(new CreateGroupSearchResultLabelListItem(
                context.getString(R.string.chatui_contacts_search_result_label_colleague)));
        for (ShortUserInfo shortUserInfo : remoteResultList) {
            list.add(new ColleagueSearchResultListItem(shortUserInfo, callback));
        }
        return list;
    }

    static List<IContactSearchResultListItem> getEmptyResultList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12170, new Class[0], List.class);
        if (result.isSupported) {
            return (List)result.result;
        }

        // Capacity 1 because exactly one item is added; the fragment uses this list only when the
        // adapter holds nothing at completion.
        List<IContactSearchResultListItem> list = new ArrayList<>(1);
        list.add(new EmptyResultListItem());
        return list;
    }

}
