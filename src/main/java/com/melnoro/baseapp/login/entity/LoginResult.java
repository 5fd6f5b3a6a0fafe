/*
 * Read-only token and user id; userId is boxed, so it is null when absent.
 */
package com.melnoro.baseapp.login.entity;

public class LoginResult {

    private String token;
    private Long userId;

    public String getToken() {
        return token;
    }

    public Long getUserId() {
        return userId;
    }
}
