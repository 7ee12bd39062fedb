/*
 * Write-only holder of one game role's account, server and role fields. Gson serializes its
 * private fields directly, so the JSON keys are the field names as written. Only roleId can be
 * read back.
 */
package com.lanrenia.sdk.analy.api.data;

/**
 * A game role, sent as JSON with role-info and payment reports.
 */
public class RoleInfoBean {
    /**
     * Numbers and times are held as strings too. A field left unset stays null, and Gson leaves
     * null fields out of the JSON by default.
     */
    private String uid, username, sid, sName, sStartTime, roleId, roleName, roleLevel, vipLevel, createRoleTime;

    public void setUid(String uid) { this.uid = uid; }
    public void setUsername(String username) { this.username = username; }
    public void setSid(String sid) { this.sid = sid; }
    public void setsName(String sName) { this.sName = sName; }
    public void setsStartTime(String sStartTime) { this.sStartTime = sStartTime; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleId() { return roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setCreateRoleTime(String createRoleTime) { this.createRoleTime = createRoleTime; }
}
