/*
 * Models the login reply as one object graph: LoginResult holds the tokens, the password rule and
 * the view permission, and it nests UserInfoBean, which in turn nests the user's departments as
 * DepIdModelListBean. Every class in the graph implements Serializable, because Java serialization
 * writes the whole graph at once, and any nested class without it would make writing fail with
 * NotSerializableException. There are only getters, so the field values come from whatever fills
 * the fields when the reply is parsed.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

/**
 * What the login returns: the tokens, the password rule, whether resumes may be viewed (1 = yes)
 * and the user. The app stores it as JSON and passes it between screens, hence Serializable.
 */
public class LoginResult implements Serializable {

    private String token;

    private String thirdToken;

    private String passwordRegex;

    /**
     * An int, so when the key is absent it stays 0, which does not equal 1 and so reads as not
     * allowed.
     */
    private int is_allow_view_resume;

    private UserInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public String getPasswordRegex() {
        return passwordRegex;
    }

    public int getIs_allow_view_resume() {
        return is_allow_view_resume;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * The logged-in user. sex: 1 man, 2 woman; status 2 is frozen.
     */
    public static class UserInfoBean implements Serializable {

        private String id;

        private String username;

        private String realname;

        private String workNo;

        private String avatar;

        /**
         * An absent value stays 0, which is neither 1 nor 2, so code must treat it as unknown.
         */
        private int sex;

        /**
         * Defaults to 0 when absent, so the account only counts as frozen when the value is
         * exactly 2.
         */
        private int status;

        private String birthday;

        private String phone;

        private String email;

        private String department;

        private String organization;

        /**
         * Null when the key is absent; each department here keeps only its title.
         */
        private List<DepIdModelListBean> depIdModelList;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getWorkNo() {
            return workNo;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public int getStatus() {
            return status;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getDepartment() {
            return department;
        }

        public String getOrganization() {
            return organization;
        }

        public List<DepIdModelListBean> getDepIdModelList() {
            return depIdModelList;
        }

        /**
         * One of the user's departments.
         */
        public static class DepIdModelListBean implements Serializable {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
