/*
 * Lists the user's departs: orgCode marks the current one, and list holds all of them with their
 * display text. DepartBean has no orgCode field, so matching orgCode to a list entry is left to
 * the code that uses this.
 */
package com.alvatix.mis.dto;

import java.util.List;

/**
 * The current user's departs: orgCode is the one selected now, list holds every depart with its
 * post.
 */
public class UserDepartsInfo {

    private String orgCode;

    private List<DepartBean> list;

    public String getOrgCode() {
        return orgCode;
    }

    public List<DepartBean> getList() {
        return list;
    }

    /**
     * Has only getters, so every field is set when the reply is parsed, and any absent key stays
     * null.
     */
    public static class DepartBean {

        private String department;

        private String post_dictText;

        private String department_dictText;

        private String organization_dictText;

        public String getDepartment() {
            return department;
        }

        public String getPost_dictText() {
            return post_dictText;
        }

        public String getDepartment_dictText() {
            return department_dictText;
        }

        public String getOrganization_dictText() {
            return organization_dictText;
        }
    }
}
