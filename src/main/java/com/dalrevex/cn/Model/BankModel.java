/*
 * Holds one bank card as five String fields, each read and written through its own getter and
 * setter pair. The class does no checking or formatting, so every field stays null until its
 * setter runs, and callers must handle null for any field that was never set.
 */
package com.dalrevex.cn.Model;

/**
 * A bound bank card, one row of get_mybank_url's data.list.
 */
public class BankModel {

    private String bank_name;
    private String open_bank_name;
    private String realname;
    /**
     * The card number is kept as a String, so leading zeros and long runs of digits come back
     * exactly as they were set.
     */
    private String bank_card;
    private String bank_rg_code;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getOpen_bank_name() {
        return open_bank_name;
    }

    public void setOpen_bank_name(String open_bank_name) {
        this.open_bank_name = open_bank_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getBank_rg_code() {
        return bank_rg_code;
    }

    public void setBank_rg_code(String bank_rg_code) {
        this.bank_rg_code = bank_rg_code;
    }

}
