/*
 * Data-free EventBus signal that makes ReportListFragment reload its list.
 */
package com.cydetec.anchang.activity.report

class ReportRefreshEvent
