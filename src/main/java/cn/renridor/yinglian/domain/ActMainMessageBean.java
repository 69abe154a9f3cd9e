/*
 * Serializable holder of two int values, sign and right, and a list of SortEntity items that each
 * carry only an int id.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

public class ActMainMessageBean implements Serializable {
    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setSort(List<SortEntity> sort) {
        this.sort = sort;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getSign() {
        return sign;
    }

    public List<SortEntity> getSort() {
        return sort;
    }

    public int getRight() {
        return right;
    }

    /**
     * As primitives, sign and right read 0 until set, unlike the String fields used by the other
     * beans.
     */
    private int sign;
    private int right;
    private List<SortEntity> sort;

    public class SortEntity implements Serializable {

        private int id;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
