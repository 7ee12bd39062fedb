/*
 * Role fields that Gson fills from JSON keys matching the field names.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * The paying role, passed as JSON in "role_info" (read by Gson).
 */
public class GameRoleInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
}
