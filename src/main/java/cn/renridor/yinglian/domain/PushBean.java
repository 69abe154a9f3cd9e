/*
 * Holds a push message: title, description, style and open type, plus a CustomContent block. That
 * block nests ListContent entries, and each entry carries a TaskIdContent with an id.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class PushBean
{

	public String title;
    public String description;
    public String notification_basic_style;
    public CustomContent custom_content;
    public String open_type;

    // Field names match the short keys of the push payload
    public class CustomContent
    {
        public String c;
        /**
         * An int, unlike the other values, so it reads 0 until set.
         */
        public int t;
        public List<ListContent> b;
    }
    public class ListContent
    {
        public String n;
        public TaskIdContent c;
    }
    public class TaskIdContent
    {
        public String id;
    }
}
