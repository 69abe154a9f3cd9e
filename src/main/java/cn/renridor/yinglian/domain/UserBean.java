/*
 * Holds a user's profile and session values as strings: seven public fields, readable directly or
 * through accessors, and three private ones reachable only through accessors. Every accessor just
 * reads or writes its own field, and toString lists all ten.
 */
package cn.renridor.yinglian.domain;

public class UserBean  {

    /**
     * These seven fields are public, so any code may set them without going through the setters;
     * all start as null.
     */
    public String DND;
    public String LeftNumber;
    public String Portraiture;
    public String UserName;
    public String firstlogin;
    public String token;
    public String uid;

    /**
     * Unlike the fields above, these three can only be reached through their getters and setters.
     */
    private String tx_url;
    private String user_tag;
    private String is_kol;

    @Override
    public String toString() {
        // Builds the text by string concatenation, so an unset field shows as the word null inside
        // quotes, e.g. DND='null'; the token is included too.
        return "UserBean{" +
            "DND='"           + DND         + '\'' +
            ", LeftNumber='"  + LeftNumber  + '\'' +
            ", Portraiture='" + Portraiture + '\'' +
            ", UserName='"    + UserName    + '\'' +
            ", firstlogin='"  + firstlogin  + '\'' +
            ", token='"       + token       + '\'' +
            ", uid='"         + uid         + '\'' +
            ", tx_url='"      + tx_url      + '\'' +
            ", user_tag='"    + user_tag    + '\'' +
            ", is_kol='"      + is_kol      + '\'' +
            '}';
    }

    public String getIs_kol() {
        return is_kol;
    }

    public void setIs_kol(String is_kol) {
        this.is_kol = is_kol;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public String getTx_url() {
        return tx_url;
    }

    public void setTx_url(String tx_url) {
        this.tx_url = tx_url;
    }

    public String getDND() {
        return DND;
    }

    public void setDND(String DND) {
        this.DND = DND;
    }

    public String getLeftNumber() {
        return LeftNumber;
    }

    public void setLeftNumber(String leftNumber) {
        // The parameter is lower-case, so the capitalised field is assigned without this; the
        // portrait and user name setters work the same way.
        LeftNumber = leftNumber;
    }

    public String getPortraiture() {
        return Portraiture;
    }

    public void setPortraiture(String portraiture) {
        Portraiture = portraiture;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getFirstlogin() {
        return firstlogin;
    }

    public void setFirstlogin(String firstlogin) {
        this.firstlogin = firstlogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
