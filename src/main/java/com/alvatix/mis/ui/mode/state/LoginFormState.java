/*
 * Carries one login-form validation result. The error constructor records username and password
 * error values, either of which may be null for no error, and always marks the form invalid. The
 * flag constructor carries validity alone, with both errors null.
 */
package com.alvatix.mis.ui.mode.state;

/**
 * Data validation state of the login form.
 */
public class LoginFormState {
    private Integer usernameError;
    private Integer passwordError;

    //是否通过验证
    private boolean isDataValid;

    public LoginFormState(Integer usernameError, Integer passwordError) {
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.isDataValid = false;
    }

    public LoginFormState(boolean isDataValid) {
        this.usernameError = null;
        this.passwordError = null;
        this.isDataValid = isDataValid;
    }

    public Integer getUsernameError() {
        return usernameError;
    }

    public Integer getPasswordError() {
        return passwordError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }
}
