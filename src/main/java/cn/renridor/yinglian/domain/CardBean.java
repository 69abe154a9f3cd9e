/*
 * Holds error, msg and a list of Card entries. Each Card keeps its id, type, name, status, start
 * and stop times and two gold values as Strings. Card is an inner class, so creating one needs an
 * enclosing CardBean.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

public class CardBean
{
	public String error;
	public String msg;
	public List<Card> data;
	public class Card
	{
		public String id;
		public String type;
		public String name;
		public String abs;
		public String icon;
		public String status;
		public String trueStart;
		public String trueStop;
		public String goldOne;
		public String goldTwo;
	}
}
