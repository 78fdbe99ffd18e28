/*
 * Holds one record of fifteen fields as mutable state, with one public getter and setter per field
 * and a toString that joins every field into one line. No method reads a second field or checks a
 * value, so the object keeps no rule between fields. Unlike OpenStroyModel and ProductModel, it
 * does not implement Serializable.
 */
package com.dalrevex.cn.Model;

/**
 * Plain data holder with no validation. Every field may be null or zero when the source omits it.
 */
public class MyBcInfoModel {

    /**
     * Because the int fields are primitives, a 0 read back from any of them looks the same whether
     * it was set or never set; only the String fields can show absence, as null.
     */
    private int status;
    private String block_browser_url;
    private String name;
    private String logo;
    /**
     * id is held as text, not as an int like coin_id and emall_id, so leading zeros or non-digit
     * characters are kept exactly as set.
     */
    private String id;
    private int coin_id;
    private String telnumber;
    private String contact_name;
    private int rg_code;
    private int emall_id;
    /**
     * create_time is kept as raw text; nothing here parses it, so its format is whatever the
     * caller passed to the setter.
     */
    private String create_time;
    /**
     * sumBcMerchant and sumSignPodcast are stored values, not computed from anything here; a
     * setter call is the only way they change.
     */
    private int sumBcMerchant;
    private int sumSignPodcast;
    private String area;
    private String coinName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBlock_browser_url() {
        return block_browser_url;
    }

    public void setBlock_browser_url(String block_browser_url) {
        this.block_browser_url = block_browser_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public String getTelnumber() {
        return telnumber;
    }

    public void setTelnumber(String telnumber) {
        this.telnumber = telnumber;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public int getRg_code() {
        return rg_code;
    }

    public void setRg_code(int rg_code) {
        this.rg_code = rg_code;
    }

    public int getEmall_id() {
        return emall_id;
    }

    public void setEmall_id(int emall_id) {
        this.emall_id = emall_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getSumBcMerchant() {
        return sumBcMerchant;
    }

    public void setSumBcMerchant(int sumBcMerchant) {
        this.sumBcMerchant = sumBcMerchant;
    }

    public int getSumSignPodcast() {
        return sumSignPodcast;
    }

    public void setSumSignPodcast(int sumSignPodcast) {
        this.sumSignPodcast = sumSignPodcast;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    @Override
    public String toString() {
        // String concatenation turns null into the text null, so a fresh instance prints status=0,
        // name='null' and so on; no field is skipped.
        return "MyBcInfoModel{" +
                "status=" + status +
                ", block_browser_url='" + block_browser_url + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", id='" + id + '\'' +
                ", coin_id=" + coin_id +
                ", telnumber='" + telnumber + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", rg_code=" + rg_code +
                ", emall_id=" + emall_id +
                ", create_time=" + create_time +
                ", sumBcMerchant=" + sumBcMerchant +
                ", sumSignPodcast=" + sumSignPodcast +
                ", area='" + area + '\'' +
                ", coinName='" + coinName + '\'' +
                '}';
    }
}
