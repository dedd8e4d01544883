/*
 * Holds a role id, an action type id and an expression id, and can render three such ids as a
 * small JSON object.
 */
package com.lanvator.model;

public class ActionRequest {
    private int roleId;
    private int actionTypeId;
    private int expressionId;

    /**
     * A default request uses role 1 with action type and expression 0.
     */
    public ActionRequest() {
        roleId = 1;
        actionTypeId = 0;
        expressionId = 0;
    }

    public ActionRequest(int roleId, int actionTypeId, int expressionId) {
        this.actionTypeId = actionTypeId;
        this.roleId = roleId;
        this.expressionId = expressionId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public int getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(int expressionId) {
        this.expressionId = expressionId;
    }

    /**
     * Builds the text from its arguments, not from the fields, so callers pass the ids to write;
     * toJson(2, 3, 4) gives {"RoleId":2,"actionTypeId":3,"expressionId":4}. Only the first key is
     * capitalised.
     */
    public String toJson(int roleId, int actionTypeId, int expressionId) {
        return "{\"RoleId\":"+roleId+",\"actionTypeId\":"+ actionTypeId+",\"expressionId\":"+expressionId+ "}";
    }
}
