/*
 * Holds the menu list for the home grid. Each MenuBean carries an id and a name, plus a nested
 * MetaBean whose title is the shown text. The classes are plain data with no logic.
 */
package com.alvatix.mis.dto;

import java.util.List;

/**
 * The app menus of the home grid.
 */
public class AppMenuResult {

    /**
     * No setter exists for this field, so getMenu can return null when the field was never filled.
     */
    private List<MenuBean> menu;

    public List<MenuBean> getMenu() {
        return menu;
    }

    public static class MenuBean {

        private String id;

        private String name;

        /**
         * May be null, so a call like getMeta().getTitle() needs a null check first.
         */
        private MetaBean meta;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public MetaBean getMeta() {
            return meta;
        }

        public void setMeta(MetaBean meta) {
            this.meta = meta;
        }

        /**
         * The menu's display data; title is shown under the icon.
         */
        public static class MetaBean {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
