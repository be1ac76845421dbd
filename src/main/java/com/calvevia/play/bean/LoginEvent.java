/*
 * Carries a login outcome: a success flag and user data, both final and set only in the
 * constructor.
 */
package com.calvevia.play.bean;

import com.calvevia.play.model.UserInfoData;

public class LoginEvent {
    private final boolean success;
    private final UserInfoData user;

    public LoginEvent(boolean success, UserInfoData user) {
        this.success = success;
        this.user = user;
    }

    public boolean isSuccess() {
        return success;
    }

    public UserInfoData getUser() {
        return user;
    }
}
