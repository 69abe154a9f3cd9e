/*
 * Holds a Data block of left, middle and right name strings and a left command string.
 */
package cn.renridor.yinglian.domain;

public class TitleBean
{
    public Data data;
    public class Data
    {
        public String leftName;
        public String midName;
        public String rightName;
        public String leftCommand;
    }
}
