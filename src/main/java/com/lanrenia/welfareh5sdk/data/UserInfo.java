/*
 * Login answer fields that Gson fills by field name; token is the value saved for auto-login.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * The logged-in user, as the server answers a login (read by Gson).
 */
public class UserInfo {
    public String uid;
    public String username;
    public String phone;
    public String token;
}
