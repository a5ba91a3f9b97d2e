/*
 * Holds one page of a paged customer query. The keys current_page, current_records, total_pages
 * and total_records map onto ints, and results holds that page's Customer rows.
 */
package com.cydetec.anchang.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * One page of customers (the data of CustomerEntitys).
 */
public class CustomerList {
    /**
     * The page counters are primitive ints, so a missing key reads as 0. Comparing currentPage
     * with totalPages, for example 2 of 3, shows whether a later page exists.
     */
    @JSONField(name = "current_page")
    private int currentPage;
    @JSONField(name = "current_records")
    private int currentRecords;
    @JSONField(name = "total_pages")
    private int totalPages;
    @JSONField(name = "total_records")
    private int totalRecords;
    /**
     * results stays null if the reply lacks it, so guard it before iterating.
     */
    private List<Customer> results;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentRecords() {
        return currentRecords;
    }

    public void setCurrentRecords(int currentRecords) {
        this.currentRecords = currentRecords;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<Customer> getResults() {
        return results;
    }

    public void setResults(List<Customer> results) {
        this.results = results;
    }
}
