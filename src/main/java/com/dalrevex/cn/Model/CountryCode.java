/*
 * Data holder with three string fields and one int, rg_code, exposed through getters, setters and
 * a toString.
 */
package com.dalrevex.cn.Model;

public class CountryCode {

    private String en_first;
    private String first_abb;
    private String cnName;

    /**
     * rg_code is an int, so it reads 0 when never set and cannot keep leading zeros.
     */
    private int rg_code;


    public String getEn_first() {
        return en_first;
    }

    public void setEn_first(String en_first) {
        this.en_first = en_first;
    }

    public String getFirst_abb() {
        return first_abb;
    }

    public void setFirst_abb(String first_abb) {
        this.first_abb = first_abb;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }



    public int getRg_code() {
        return rg_code;
    }

    public void setRg_code(int rg_code) {
        this.rg_code = rg_code;
    }

    @Override
    public String toString() {
        // The three strings are printed in single quotes and rg_code without quotes, for example
        // rg_code=0 for an unset entry.
        return "CountryCode{" +
                "en_first='" + en_first + '\'' +
                ", first_abb='" + first_abb + '\'' +
                ", cnName='" + cnName + '\'' +
                ", rg_code=" + rg_code +
                '}';
    }
}
