/*
 * Stores a partner's id, name, logo and status as strings; only the logo can be read back.
 */
package com.app.golden.model;

public class ValuablePartner {
    private String mId;
    private String name;
    /**
     * Null until setPartner_logo runs.
     */
    private String partner_logo;
    private String status;

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartner_logo() {
        return partner_logo;
    }

    public void setPartner_logo(String partner_logo) {
        this.partner_logo = partner_logo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
