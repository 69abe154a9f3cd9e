/*
 * Holds the event-id strings used for analytics, grouped by screen in the comments, and every
 * field is a public static final String.
 */
package cn.renridor.yinglian.constants;

/**
 * 统计的Id常量类
 */
public class AnalyticsEventIds {

    /**
     * 常见问题
     */
    public static final String ce_chang_jian_wen_ti = "common_problem";

    /**
     * 分享赚钱
     */
    public static final String global_wx = "share_wechart_friends";
    /**
     * These share ids sit under the single share label above, and since a Javadoc comment attaches
     * only to the next declaration, only global_wx carries it.
     */
    public static final String global_peng_you = "share_wechart_moments";
    public static final String global_sina = "share_weibo";
    public static final String global_qqzone = "share_qqzone";

    /**
     * 我的个人信息-----Grxx
     */
    public static final String grxx_xiu_gai_ni_cheng = "personal_nickname";
    public static final String grxx_geng_huan_tou_xiang = "personal_img";

    /**
     * 常用问题
     */
    public static final String ce_yin_cang_ren_wu_ = "mission_hide";
    /**
     * Several field names end in an underscore, and callers must use them exactly as spelled
     * because the names are not aliased anywhere here.
     */
    public static final String ce_ren_wu_ji_lu_ = "mission_record";
    public static final String ce_yao_qing_hao_you_ = "invite_friends";
    public static final String ce_hong_bao_zhuan_zhuang_ = "bonus_transfer";
    public static final String ce_she_zhi = "set_up";
    public static final String ce_shou_yi = "income_center";
    public static final String ce_shou_yi_pai_hang = "income_rank";
    public static final String ce_ge_ren_xin_xi = "personal_info";

    public static final String yq_li_ji = "invite_now";   //邀请任务_立即邀请
    public static final String yq_peng_you = "invite_now_moments";    //邀请任务_立即邀请朋友圈
    public static final String yq_hao_you = "invite_now_wechart";//邀请任务_立即邀请好友


    //任务记录-----RWJL
    public static final String rwjl_quan_bu_ = "mission_record_all";//任务记录_全部
    /**
     * The values in this group extend mission_record with the filter name, matching the all,
     * ongoing and finished labels given inline.
     */
    public static final String rwjl_jin_xing_ = "mission_record_ongoing";//任务记录_进行中
    public static final String rwjl_jie_shu_ = "mission_record_finished";//任务记录_结束

    // 收益中心
    public static final String syzx_jin_ri_shou_yi = "income_detail_today";//收益中心_今日收益
    /**
     * These four values share the income_detail_ prefix, followed by the tab each one names.
     */
    public static final String syzx_lei_ji_shou_yi = "income_detail_total";//收益中心_累计收益
    public static final String syzx_yu_e = "income_detail_balance";//收益中心_余额
    public static final String syzx_dui_huan_ji_lu = "income_detail_exchange";//收益中心_兑换记录

    //卡片投放-----KPTF
    public static final String hlz_click_gray = "dynamic_detail_ineffective";//活力值（入口曝光）_点击灰
    public static final String hlz_click_light = "dynamic_detail_effective";//活力值（入口曝光）_点击亮

    //卡片详情-----KPXQ
    public static final String ka_pian_xiang_qing = "card_detail";//卡片详情_卡片详情
    /**
     * All popup ids in the card-detail group end in _index, which sets them apart from the
     * card_detail id above.
     */
    public static final String xia_la = "pull_index";//卡片详情_弹窗_下拉
    public static final String wo_de = "mine_index";//卡片详情_弹窗_我的
    public static final String qian_dao = "sign_index";//卡片详情_弹窗_签到
    public static final String jin_ri_shou_yi = "today_income_index";//卡片详情_弹窗_今日收益
    public static final String lei_ji_shou_yi = "total_income_index";//卡片详情_弹窗_累计收益
    public static final String huo_li_zhi = "dynamic_index";//卡片详情_弹窗_活力值
    public static final String huan_yi_pi = "change_index";//卡片详情_弹窗_换一批

    public static final String grzx_er_wei_ma = "personal_yl_code";
    public static final String xq_fen_xiang = "mission_detail_share";//任务详情_分享
    public static final String xq_yin_cang = "mission_detail_hide";//任务详情_隐藏
    /**
     * These are compile-time constants, so Java copies their values into every class that uses
     * them. After a value changes, those classes must be recompiled to pick it up.
     */
    public static final String xq_yu_lan = "mission_detail_preview";//任务详情_预览
}
