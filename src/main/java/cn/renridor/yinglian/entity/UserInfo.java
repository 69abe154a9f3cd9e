/*
 * Maps a user's profile to the xUtils database table UserInfo, with plain accessors for each
 * column and a toString that prints them all. It carries UserBean's profile fields without
 * firstlogin, token and tx_url, and adds id and beta. Its uid is an int where UserBean's is a
 * string, so copying between them needs a number parse.
 */
package cn.renridor.yinglian.entity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "UserInfo")
public class UserInfo {
    @Override
    public String toString() {
        // id and uid are ints and print without quotes; the string columns are quoted and show
        // null when unset.
        return "UserInfo{" +
                "id=" + id +
                ", uid=" + uid +
                ", UserName='" + UserName + '\'' +
                ", Portraiture='" + Portraiture + '\'' +
                ", LeftNumber='" + LeftNumber + '\'' +
                ", DND='" + DND + '\'' +
                ", beta='" + beta + '\'' +
                ", is_kol='" + is_kol + '\'' +
                ", user_tag='" + user_tag + '\'' +
                '}';
    }

    private String user_tag;

    public String getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    /**
     * id carries no annotation here, unlike in Tags; both id and uid default to 0 when never set.
     */
    private int id;

    private int uid;
    private String UserName;
    private String Portraiture;
    private String LeftNumber;
    private String DND;
    private String beta;
    private String is_kol;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPortraiture() {
        return Portraiture;
    }

    public void setPortraiture(String portraiture) {
        Portraiture = portraiture;
    }

    public String getLeftNumber() {
        return LeftNumber;
    }

    public void setLeftNumber(String leftNumber) {
        LeftNumber = leftNumber;
    }

    public String getDND() {
        return DND;
    }

    public void setDND(String DND) {
        this.DND = DND;
    }

    public String getBeta() {
        return beta;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public String getIs_kol() {
        return is_kol;
    }

    public void setIs_kol(String is_kol) {
        this.is_kol = is_kol;
    }
}
