/*
 * Selectable recipient entry whose getNetId joins organization type and id into one key string.
 */
package com.app.libs.bean;

import org.json.JSONObject;

public class RecipientModle extends BaseModle {

    private String orgDisplayName;
    private long orgId;
    private boolean isSelect;
    private int targetOrgType;

    public int getTargetOrgType() {
        return targetOrgType;
    }

    public void setTargetOrgType(int targetOrgType) {
        this.targetOrgType = targetOrgType;
    }


    public RecipientModle() {

    }

    /**
     * Only name and id come from JSON; targetOrgType stays 0 and isSelect false until they are set
     * separately.
     */
    public RecipientModle(JSONObject obj) {
        setOrgDisplayName(obj.optString("orgDisplayName"));
        setOrgId(obj.optLong("orgId"));
    }


    public String getOrgDisplayName() {
        return orgDisplayName;
    }

    public void setOrgDisplayName(String orgDisplayName) {
        this.orgDisplayName = orgDisplayName;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Joins type and id with a colon: targetOrgType 2 and orgId 15 give "2:15", while an instance
     * built from JSON without a call to setTargetOrgType gives "0:15".
     */
    public String getNetId() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(targetOrgType).append(":").append(orgId);
        return stringBuffer.toString();

    }

}
