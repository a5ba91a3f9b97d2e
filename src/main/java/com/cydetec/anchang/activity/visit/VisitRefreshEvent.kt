/*
 * Declares an empty event type with no fields or behavior.
 */
package com.cydetec.anchang.activity.visit

class VisitRefreshEvent {

}
