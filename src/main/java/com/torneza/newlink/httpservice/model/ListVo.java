package com.torneza.newlink.httpservice.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: the items, whether another page follows, and the total count.
 */
public class ListVo<T> implements Serializable {
    /**
     * Null when the JSON leaves the field out, since Gson keeps the field's default.
     */
    public List<T> voList;
    public boolean more;
    public int total;
}
