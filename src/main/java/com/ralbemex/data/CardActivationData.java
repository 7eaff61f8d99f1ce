/*
 * Serializable holder pairing a bank's name and id with a CardActivationDetailData object; that
 * nested object is serialized along with this one, so its runtime type must also be Serializable
 * or serialization fails.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class CardActivationData implements Serializable {
    private String cbankname;
    private String ibankid;
    private CardActivationDetailData cactivation;

    public String getCbankname() {
        return cbankname;
    }

    public void setCbankname(String cbankname) {
        this.cbankname = cbankname;
    }

    public String getIbankid() {
        return ibankid;
    }

    public void setIbankid(String ibankid) {
        this.ibankid = ibankid;
    }

    public CardActivationDetailData getCactivation() {
        return cactivation;
    }

    public void setCactivation(CardActivationDetailData cactivation) {
        this.cactivation = cactivation;
    }
}
