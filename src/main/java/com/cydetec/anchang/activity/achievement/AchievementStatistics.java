package com.cydetec.anchang.activity.achievement;

/**
 * The performance statistics answer: how many entries wait for audit, were rejected, approved or
 * settled; the achievement host shows them in its four tab titles.
 */
public class AchievementStatistics {
    public int errno;
    public String error;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int audit_count;
        public int reject_count;
        public int approve_count;
        public int account_count;

        public int getAudit_count() {
            return audit_count;
        }

        public int getReject_count() {
            return reject_count;
        }

        public int getApprove_count() {
            return approve_count;
        }

        public int getAccount_count() {
            return account_count;
        }
    }
}
