/*
 * Holds a pair of string IDs that are set together through the constructor, with getters, setters
 * and a toString that quotes both values.
 */
package com.dalrevex.cn.Model;

public class BindPlusliveModel {

    private String Pluslive_ID;
    private String Emall_ID;

    public BindPlusliveModel(String pluslive_ID, String emall_ID) {
        Pluslive_ID = pluslive_ID;
        Emall_ID = emall_ID;
    }

    public String getPluslive_ID() {
        return Pluslive_ID;
    }

    public void setPluslive_ID(String pluslive_ID) {
        this.Pluslive_ID = pluslive_ID;
    }

    public String getEmall_ID() {
        return Emall_ID;
    }

    /**
     * The parameter has the same name as the capitalised field, so the assignment needs this to
     * reach the field.
     */
    public void setEmall_ID(String Emall_ID) {
        this.Emall_ID = Emall_ID;
    }

    @Override
    public String toString() {
        return "BindPlusliveModel{" +
                "Pluslive_ID='" + Pluslive_ID + '\'' +
                ", Emall_ID='" + Emall_ID + '\'' +
                '}';
    }
}
