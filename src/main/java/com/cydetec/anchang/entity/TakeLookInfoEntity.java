/*
 * Public fields for one take-look record: a status, two money values typed as
 * VisitListEntity.Money, an is_vr int, an id, tags and attachment strings.
 */
package com.cydetec.anchang.entity;

import java.util.List;

public class TakeLookInfoEntity {
    public String status;
    public VisitListEntity.Money purpose_gold;
    public VisitListEntity.Money deposit;
    public int is_vr;
    public String id;
    public List<TagEntity> tag;
    public List<String> attachment_list;
}
