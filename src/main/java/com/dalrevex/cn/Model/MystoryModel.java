/*
 * Carries the merchant's store profile as nine fields, each with a getter and setter, plus a
 * toString that prints all nine. No field is checked or converted: the exchange rate and the
 * anchor id list stay as text exactly as set, and is_distribution is the only numeric field. A
 * caller that needs a number or a list must parse those strings itself.
 */
package com.dalrevex.cn.Model;

/**
 * The merchant's own store as returned by get_mystoryinfo_url.
 */
public class MystoryModel {

    private String name;
    private String integral_name;
    /**
     * integral_exchange_rate is a String, so a value such as "1.5" must be parsed before use;
     * because this class never converts it, no floating-point rounding happens here.
     */
    private String integral_exchange_rate;
    private String address;
    private String phone_number;
    private String business_name;
    /**
     * is_distribution is a primitive int and reads 0 until set, so an unset flag looks the same as
     * a stored 0.
     */
    private int is_distribution;
    /**
     * The anchor ids are held as one String; this class does not split it, so its separator is
     * whatever the source used.
     */
    private String distribution_anchor_id_list;
    private String logo_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    public String getIntegral_exchange_rate() {
        return integral_exchange_rate;
    }

    public void setIntegral_exchange_rate(String integral_exchange_rate) {
        this.integral_exchange_rate = integral_exchange_rate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public int getIs_distribution() {
        return is_distribution;
    }

    public void setIs_distribution(int is_distribution) {
        this.is_distribution = is_distribution;
    }

    public String getDistribution_anchor_id_list() {
        return distribution_anchor_id_list;
    }

    public void setDistribution_anchor_id_list(String distribution_anchor_id_list) {
        this.distribution_anchor_id_list = distribution_anchor_id_list;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    /**
     * Wraps every String field in single quotes and prints is_distribution bare; a null String
     * appears as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "MystoryModel{name='" + name + "', integral_name='" + integral_name
                + "', integral_exchange_rate='" + integral_exchange_rate + "', address='" + address
                + "', phone_number='" + phone_number + "', business_name='" + business_name
                + "', is_distribution=" + is_distribution + ", distribution_anchor_id_list='"
                + distribution_anchor_id_list + "', logo_url='" + logo_url + "'}";
    }
}
