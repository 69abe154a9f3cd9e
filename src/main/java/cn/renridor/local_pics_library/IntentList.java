/*
 * Wraps a list of path strings so it can travel as one Serializable extra in an Intent.
 */
package cn.renridor.local_pics_library;

import java.io.Serializable;
import java.util.List;

/**
 * 在intent中传递的图片路径列表（键 "intentList"）
 */
public class IntentList implements Serializable {

    /**
     * Kept by reference; the list object itself must be serializable for the Intent extra to work.
     */
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
