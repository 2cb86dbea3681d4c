package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A department: the root of the contacts tree (with its children) or a search hit.
 */
public class DepartResult {

    private String title;

    private String orgCode;

    private List<ChildrenBean> children;

    public String getTitle() {
        return title;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * A node below the root, with its own children. Serializable, as a level's list travels in an
     * Intent to the next contacts screen.
     */
    public static class ChildrenBean implements Serializable {

        private String title;

        private String orgCode;

        private boolean isLeaf;

        private List<ChildrenBean> children;

        public String getTitle() {
            return title;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public boolean isIsLeaf() {
            return isLeaf;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }
    }
}
