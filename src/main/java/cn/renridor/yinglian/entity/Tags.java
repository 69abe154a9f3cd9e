/*
 * Maps a row of the xUtils database table Tags: an int id, a name, an is_kol string and a pos
 * string, each with plain accessors.
 */
package cn.renridor.yinglian.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Tags")
public class Tags {
    @Override
    public String toString() {
        return "Tags{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", is_kol='" + is_kol + '\'' +
            ", pos='" + pos + '\'' +
            '}';
    }

    private String pos;
    /**
     * NoAutoIncrement tells xUtils not to generate the id, so the value passed to setId is the one
     * stored and has to be set before saving.
     */
    @NoAutoIncrement
    private int id;
    private String name;
    private String is_kol;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIs_kol() {
        return is_kol;
    }

    public void setIs_kol(String is_kol) {
        this.is_kol = is_kol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
