/*
 * Gathers the data shared by every event on a view and writes it into an AnalyticsEventBean. A
 * view can come in as a ViewIdInfo, which gives its ids, xpath and list position, or as a bare
 * path string. fillAnalyticsEventField first lets the basic bean write its fields, then adds only
 * the view properties that are set.
 */
package com.cydetec.sdk.analytics.internal.event.bean;

import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.tag.ViewIdExtractor;
import com.google.gson.JsonObject;

/**
 * The shared fields of an event on a view: the basic fields plus the view's id, its path in the
 * view tree, its position in a list and the extra parameters the page and view add.
 */
public class ViewEventBasicBean {
    public final EventBasicBean mEventBasicBean;
    public final String mItemId;
    public final String mAssociatedId;
    public final String mXPath;
    public final int mIndexInList;
    public final JsonObject mExtraParams;

    /**
     * A null viewIdInfo leaves both ids and the xpath null and the index NOT_IN_LIST, so
     * fillAnalyticsEventField later adds none of them.
     */
    public ViewEventBasicBean(EventBasicBean eventBasicBean, ViewIdExtractor.ViewIdInfo viewIdInfo, JsonObject extraParams) {
        mEventBasicBean = eventBasicBean;
        mItemId = viewIdInfo != null ? viewIdInfo.mItemId : null;
        mAssociatedId = viewIdInfo != null ? viewIdInfo.mAssociatedId : null;
        mXPath = viewIdInfo != null ? viewIdInfo.mXPath : null;
        mIndexInList = viewIdInfo != null ? viewIdInfo.mIndexInList : ViewIdExtractor.ViewIdInfo.NOT_IN_LIST;
        mExtraParams = extraParams;
    }

    /**
     * Takes a view known only by its path: the path becomes the xpath, and the event carries no
     * ids and no index.
     */
    public ViewEventBasicBean(EventBasicBean eventBasicBean, String viewPath, JsonObject extraParams) {
        mEventBasicBean = eventBasicBean;
        mItemId = null;
        mAssociatedId = null;
        mXPath = viewPath;
        mIndexInList = ViewIdExtractor.ViewIdInfo.NOT_IN_LIST;
        mExtraParams = extraParams;
    }

    /**
     * Each property is skipped while its field is unset, so the event data holds only what is
     * known about the view; the basic fields are written before the view fields.
     */
    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        if (mEventBasicBean != null) {
            mEventBasicBean.fillAnalyticsEventField(eventBean);
        }
        if (mItemId != null) {
            eventBean.mEventData.addProperty("item_id", mItemId);
        }
        if (mAssociatedId != null) {
            eventBean.mEventData.addProperty("associated_id", mAssociatedId);
        }
        if (mXPath != null) {
            eventBean.mEventData.addProperty("xpath", mXPath);
        }
        if (mIndexInList != ViewIdExtractor.ViewIdInfo.NOT_IN_LIST) {
            // The position is stored as a string, so position 3 is written as "3".
            eventBean.mEventData.addProperty("index", String.valueOf(mIndexInList));
        }
        // An empty extra object adds no "extra" key at all.
        if (mExtraParams != null && mExtraParams.size() > 0) {
            eventBean.mEventData.add("extra", mExtraParams);
        }
    }

    @Override
    public String toString() {
        return "id: " + mItemId + ", xpath: " + mXPath + ", index: " + mIndexInList + ", " + mEventBasicBean;
    }
}
