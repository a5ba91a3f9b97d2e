/*
 * Serializable pair of an account's ucId and a schema string.
 */
package com.cydetec.anchang.IMnew;

import java.io.Serializable;

public class OfficialAccount implements Serializable {
    public String ucId;
    public String schema;
}
