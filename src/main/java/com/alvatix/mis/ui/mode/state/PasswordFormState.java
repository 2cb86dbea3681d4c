/*
 * Holds the result of validating a password form. It carries either an optional error code for
 * each of the three fields with the form marked invalid, or only a validity flag with every field
 * error left null.
 */
package com.alvatix.mis.ui.mode.state;

/**
 * Data validation state of the password form.
 */
public class PasswordFormState {
    private Integer oldPassWordError;
    private Integer newPassWordError;
    private Integer confirmPassWordError;

    //是否通过验证
    private boolean isDataValid;

    /**
     * Error constructor: the form is always marked invalid, whatever codes are passed, even when
     * all three are null.
     */
    public PasswordFormState(Integer oldPassWordError, Integer newPassWordError, Integer confirmPassWordError) {
        this.oldPassWordError = oldPassWordError;
        this.newPassWordError = newPassWordError;
        this.confirmPassWordError = confirmPassWordError;
        this.isDataValid = false;
    }

    /**
     * Status-only constructor: all three field errors stay null and only the flag is set.
     */
    public PasswordFormState(boolean isDataValid) {
        this.oldPassWordError = null;
        this.newPassWordError = null;
        this.confirmPassWordError = null;
        this.isDataValid = isDataValid;
    }

    public Integer getOldPassWordError() {
        return oldPassWordError;
    }

    public Integer getNewPassWordError() {
        return newPassWordError;
    }

    public Integer getConfirmPassWordError() {
        return confirmPassWordError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }
}
