/*
 * Plain holder of one saved role. The eight fields that have setters map one-to-one onto the
 * columns DatabaseManger writes and reads back.
 */
package com.lanrenia.sdk.analy.db;

/**
 * The role saved by setGameRoleInfo. role is the role name and level the role level: each is held once,
 * whichever getter reads it.
 */
public class DbRole {
    /**
     * All values are strings, matching the TEXT columns; an unset field is null and is stored as
     * NULL.
     */
    private String uid, username, sid, role, level, time, vipLevel, roleId, sName, sStartTime, createRoleTime;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getRole() { return role; }
    public String getRoleName() { return role; }
    public void setRole(String role) { this.role = role; }
    public String getLevel() { return level; }
    public String getRoleLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    /**
     * time is kept as an opaque string; nothing here checks its format.
     */
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    /**
     * roleId and uid together form the table key, so a second save with the same pair replaces the
     * first.
     */
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getsName() { return sName; }
    public String getsStartTime() { return sStartTime; }
    public String getCreateRoleTime() { return createRoleTime; }
}
