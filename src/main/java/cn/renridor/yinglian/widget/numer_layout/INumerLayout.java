/*
 * Contract for a digit-box row: styling setters, a minimum box count and a string refresh.
 */
package cn.renridor.yinglian.widget.numer_layout;

public interface INumerLayout {
    public void setItemTextSize(int textSize);
    public void setItemBg(int itemBgId);
    public void setItemTextColor(int textColor);
    public void refreshNumer(String n);
    public void setMinCount(int n);
}
