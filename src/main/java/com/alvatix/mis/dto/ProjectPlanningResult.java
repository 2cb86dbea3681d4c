package com.alvatix.mis.dto;

import java.util.List;

/**
 * One page of planning tasks with its paging numbers.
 */
public class ProjectPlanningResult {

    private int current;

    private int pages;

    private List<PPRecord> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<PPRecord> getRecords() {
        return records;
    }
}
