/*
 * Plain data holder for one deposit-setting entry: a key and value under a deposit setting id, its
 * own id, and a selection flag, all set and read through paired accessors with no checks.
 */
package com.app.golden.model;

public class DepositInfo {
    private String setting_deposit_id;
    private String deposit_info_key;
    private String deposit_info_value;
    /**
     * Boxed Boolean, so getSelect returns null until setSelect is called, and callers that unbox
     * it need it set first.
     */
    private Boolean isSelect;
    private String mId;

    public String getSetting_deposit_id() {
        return setting_deposit_id;
    }

    public void setSetting_deposit_id(String setting_deposit_id) {
        this.setting_deposit_id = setting_deposit_id;
    }

    public String getDeposit_info_key() {
        return deposit_info_key;
    }

    public void setDeposit_info_key(String deposit_info_key) {
        this.deposit_info_key = deposit_info_key;
    }

    public String getDeposit_info_value() {
        return deposit_info_value;
    }

    public void setDeposit_info_value(String deposit_info_value) {
        this.deposit_info_value = deposit_info_value;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }
}
