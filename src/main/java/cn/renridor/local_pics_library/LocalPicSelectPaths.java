/*
 * Holds the selected picture items in one static list shared by every screen in the process.
 * Additions skip items already present by equals; removals go by item or by index.
 */
package cn.renridor.local_pics_library;

import java.util.ArrayList;
import java.util.List;

public class LocalPicSelectPaths {
	// 已经选择的图片路径
	public static List<ActMutiChoosePicsItemBean> paths=new ArrayList<ActMutiChoosePicsItemBean>();
	public static void clear(){
		paths.clear();
	}
	public static void addOne(ActMutiChoosePicsItemBean bean){
		if(!paths.contains(bean)){
			paths.add(bean);
		}
	}
	public static void removeOne(ActMutiChoosePicsItemBean item){
		paths.remove(item);
	}
	public static void removeOne(int  position){
		paths.remove(position);
	}
	public static boolean isContain(ActMutiChoosePicsItemBean bean){
		 // A null item is reported as absent instead of being searched for.
		 if(bean==null){
			 return false;
		 }
		 return paths.contains(bean);
	}
	public static int getPicsCount(){
		return paths.size();
	}
}
