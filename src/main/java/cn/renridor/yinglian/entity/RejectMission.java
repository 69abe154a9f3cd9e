package cn.renridor.yinglian.entity;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 被驳回的任务，经 xUtils 存在表 "RejectMission"（驳回卡片列表接口的 data），字段同 Mission。
 */
@Table(name = "RejectMission")
public class RejectMission extends Mission {
}
