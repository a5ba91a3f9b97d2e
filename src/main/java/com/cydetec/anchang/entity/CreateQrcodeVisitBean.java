/*
 * Four public String fields with no logic; each stays null until it is assigned.
 */
package com.cydetec.anchang.entity;

import java.io.Serializable;

public class CreateQrcodeVisitBean implements Serializable {
   public String result;
   public String result_text;
   public String auto_audit;
   public String project_id;
}
