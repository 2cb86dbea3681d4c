package com.alvatix.mis.entity;

import com.alvatix.mis.dto.DepartResult;
import com.alvatix.mis.dto.StaffResult;

/**
 * One row of the contacts search list. type 0 is a department (depart), 1 a staff member
 * (staff), 2 a section header (head).
 */
public class ContactSearchEntity {

    private int type;

    private String head;

    private DepartResult depart;

    private StaffResult.RecordsBean staff;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public DepartResult getDepart() {
        return depart;
    }

    public void setDepart(DepartResult depart) {
        this.depart = depart;
    }

    public StaffResult.RecordsBean getStaff() {
        return staff;
    }

    public void setStaff(StaffResult.RecordsBean staff) {
        this.staff = staff;
    }
}
