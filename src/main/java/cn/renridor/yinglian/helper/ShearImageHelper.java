/*
 * Maps a share item type string to its drawable id for icon slots, falling back to the launcher
 * icon for unknown types.
 */
package cn.renridor.yinglian.helper;

import cn.renridor.yinglian.R;

import java.util.HashMap;
import java.util.Map;

/**
 * shear 图标 资源id辅助工具类
 * 
 */

public class ShearImageHelper{


    /**
     * Filled once by the static block with keys "1" to "17" and only read afterwards.
     */
    private static Map<String,Integer> idsMap = new HashMap<>();
    

    static{
        idsMap.put("1",R.drawable.act_main_card_shear1);
        idsMap.put("2",R.drawable.act_main_card_shear2);
        idsMap.put("3",R.drawable.act_main_card_shear3);
        idsMap.put("4",R.drawable.act_main_card_shear4);
        idsMap.put("5",R.drawable.act_main_card_shear5);
        idsMap.put("6",R.drawable.act_main_card_shear6);
        idsMap.put("7",R.drawable.act_main_card_shear7);
        idsMap.put("8",R.drawable.act_main_card_shear8);
        idsMap.put("9",R.drawable.act_main_card_shear9);
        idsMap.put("10",R.drawable.act_main_card_shear10);
        idsMap.put("11",R.drawable.act_main_card_shear11);
        idsMap.put("12",R.drawable.act_main_card_shear12);
        idsMap.put("13",R.drawable.act_main_card_shear13);
        idsMap.put("14",R.drawable.act_main_card_shear14);
        idsMap.put("15",R.drawable.act_main_card_shear15);
        idsMap.put("16",R.drawable.act_main_card_shear16);
        idsMap.put("17",R.drawable.act_main_card_shear17);
    }



    /**
     *  根据shear类型 获取资源id
     */
    public static int getImgIdAsType(String type){
        // containsKey guards the unboxing of get, so an unknown or null type, e.g. "18", returns
        // ic_launcher, while "16" returns act_main_card_shear16.
        return (idsMap.containsKey(type))? idsMap.get(type) : R.drawable.ic_launcher;
    }




}
