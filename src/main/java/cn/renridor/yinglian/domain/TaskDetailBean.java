/*
 * Holds one task's details: server timing strings, reward and share settings, descriptive fields
 * such as name, icon and background, a list of Photo entries and a list of Sure entries. Every
 * field is public and also has a getter and setter. Apart from the int id and the two lists, every
 * value is a String. Photo and Sure are non-static inner classes that are also Serializable, so
 * serializing either one also writes the TaskDetailBean that encloses it.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives the serial id from the class's members. Adding,
 * removing or retyping a member therefore makes instances serialized earlier fail to load with
 * InvalidClassException.
 */
public class TaskDetailBean implements Serializable
{
	public String submittime;
	public String GPS;//GPS定位信息  null表示不需要
	/**
	 * currenttime and submittime are plain Strings, and no parsing or comparison of them happens
	 * here.
	 */
	public String currenttime;//服务器返回的服务器当前时间
	public String emp;
	public String code;//开发查问题的标识
	public String remind;//任务提示
	public List<Sure> sure;//是否二次弹层的状态标志
	/**
	 * reward, maxNumber, shareNum and onceShare are Strings, so callers must parse them before
	 * doing any arithmetic.
	 */
	public String reward;
	public String maxNumber;//可领取多少个红包
	public String isdo;
    public String shareNum;
    public String onceShare;
    public String rewordtype;
	/**
	 * A single String here, while JsToAndroidData.JsData holds setSharingWay as a List of
	 * Integers, so values cannot be passed between the two unchanged.
	 */
	public String setSharingWay;
	public String refuse;//拒绝原因
	public String getEmp()
	{
		return emp;
	}

	public void setEmp(String emp)
	{
		this.emp = emp;
	}

	public String getRefuse()
	{
		return refuse;
	}

	public void setRefuse(String refuse)
	{
		this.refuse = refuse;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}
	public String getGPS()
	{
		return GPS;
	}

	public void setGPS(String GPS)
	{
		this.GPS = GPS;
	}

	public String getRemind()
	{
		return remind;
	}

	public void setRemind(String remind)
	{
		this.remind = remind;
	}

	public List<Sure> getSure()
	{
		return sure;
	}

	public void setSure(List<Sure> sure)
	{
		this.sure = sure;
	}


	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Declared after its accessors, as are total and start further down. Java allows any member
	 * order, so the getter above still reads this field.
	 */
	public String description;
	public String getMaxNumber()
	{
		return maxNumber;
	}

	public void setMaxNumber(String maxNumber)
	{
		this.maxNumber = maxNumber;
	}

	public String getSubmittime()
	{
		return submittime;
	}

	public void setSubmittime(String submittime)
	{
		this.submittime = submittime;
	}

	public String getCurrenttime()
	{
		return currenttime;
	}

	public void setCurrenttime(String currenttime)
	{
		this.currenttime = currenttime;
	}

	public String getReward()
	{
		return reward;
	}

	public void setReward(String reward)
	{
		this.reward = reward;
	}

	public String getShareNum()
	{
		return shareNum;
	}

	public void setShareNum(String shareNum)
	{
		this.shareNum = shareNum;
	}

	public String getRewordtype()
	{
		return rewordtype;
	}

	public void setRewordtype(String rewordtype)
	{
		this.rewordtype = rewordtype;
	}

	public String getIsdo()
	{
		return isdo;
	}

	public void setIsdo(String isdo)
	{
		this.isdo = isdo;
	}

	public String total;

	public String getTotal()
	{
		return total;
	}

	public void setTotal(String total)
	{
		this.total = total;
	}

	public String abs;//简介
	public String background;//背景图
	public String downLine;
	public String icon;//图标
	/**
	 * The only primitive among the descriptive fields: it reads 0 until set, and toString prints
	 * it without quotes.
	 */
	public int id;//id
	public String materialId;//素材ID
	public String msRecomment;
	public String name;//名称
	public String now;
	public String status;//状态
	public String stop;//停止
	public String trueDownLine;
	public String trueStart;//真实开始
	public String trueStop;
	public String type;//类型
	public String upLine;
	public String value;
	/**
	 * A List of the inner Photo type, the same element type that TaskBundle carries.
	 */
	public List<Photo> photo;


	public String getAbs()
	{
		return abs;
	}

	public void setAbs(String abs)
	{
		this.abs = abs;
	}

	public String getBackground()
	{
		return background;
	}

	public void setBackground(String background)
	{
		this.background = background;
	}

	public String getDownLine()
	{
		return downLine;
	}

	public void setDownLine(String downLine)
	{
		this.downLine = downLine;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getMaterialId()
	{
		return materialId;
	}

	public void setMaterialId(String materialId)
	{
		this.materialId = materialId;
	}

	public String getMsRecomment()
	{
		return msRecomment;
	}

	public void setMsRecomment(String msRecomment)
	{
		this.msRecomment = msRecomment;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNow()
	{
		return now;
	}

	public void setNow(String now)
	{
		this.now = now;
	}

	public String getOnceShare()
	{
		return onceShare;
	}

	public void setOnceShare(String onceShare)
	{
		this.onceShare = onceShare;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStop()
	{
		return stop;
	}

	public void setStop(String stop)
	{
		this.stop = stop;
	}

	public String getTrueDownLine()
	{
		return trueDownLine;
	}

	public void setTrueDownLine(String trueDownLine)
	{
		this.trueDownLine = trueDownLine;
	}

	public String getTrueStart()
	{
		return trueStart;
	}

	public void setTrueStart(String trueStart)
	{
		this.trueStart = trueStart;
	}

	public String getStart()
	{
		return start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public String getTrueStop()
	{
		return trueStop;
	}

	public void setTrueStop(String trueStop)
	{
		this.trueStop = trueStop;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getUpLine()
	{
		return upLine;
	}

	public void setUpLine(String upLine)
	{
		this.upLine = upLine;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String start;

	/**
	 * The accessor names are built from the field name, which gives getSetSharingWay and
	 * setSetSharingWay.
	 */
	public String getSetSharingWay()
	{
		return setSharingWay;
	}

	public void setSetSharingWay(String setSharingWay)
	{
		this.setSharingWay = setSharingWay;
	}

	public List<Photo> getPhoto()
	{
		return photo;
	}

	public void setPhoto(List<Photo> photo)
	{
		this.photo = photo;
	}

	/**
	 * Prints total, the descriptive fields, onceShare, setSharingWay and the photo list, whose
	 * entries add their own url and p_intro. submittime, currenttime, GPS, emp, code, remind,
	 * sure, reward, maxNumber, isdo, shareNum, rewordtype, refuse, description and start are left
	 * out.
	 */
	@Override
	public String toString()
	{
		return "TaskDetailBean{" +
				"total='" + total + '\'' +
				", abs='" + abs + '\'' +
				", background='" + background + '\'' +
				", downLine='" + downLine + '\'' +
				", icon='" + icon + '\'' +
				", id=" + id +
				", materialId='" + materialId + '\'' +
				", msRecomment='" + msRecomment + '\'' +
				", name='" + name + '\'' +
				", now='" + now + '\'' +
				", onceShare='" + onceShare + '\'' +
				", status='" + status + '\'' +
				", stop='" + stop + '\'' +
				", trueDownLine='" + trueDownLine + '\'' +
				", trueStart='" + trueStart + '\'' +
				", trueStop='" + trueStop + '\'' +
				", type='" + type + '\'' +
				", upLine='" + upLine + '\'' +
				", value='" + value + '\'' +
				", setSharingWay='" + setSharingWay + '\'' +
				", photo=" + photo +
				'}';
	}
	/**
	 * Inner and Serializable: each Photo holds a hidden reference to its TaskDetailBean. Creating
	 * one needs an instance, as in task.new Photo(), and serializing a Photo writes that task too.
	 */
	public class Photo implements Serializable{
		public String url;
		public String p_intro;

		public String getP_intro()
		{
			return p_intro;
		}

		public void setP_intro(String p_intro)
		{
			this.p_intro = p_intro;
		}

		public String getUrl()
		{
			return url;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}

		@Override
		public String toString()
		{
			return "Photo{" +
					"url='" + url + '\'' +
					", p_intro='" + p_intro + '\'' +
					'}';
		}
	}
	/**
	 * Unlike the outer class, it keeps its two fields private, so they are reached only through
	 * the getters and setters. Like Photo, it is inner and Serializable.
	 */
	public class Sure implements Serializable
	{
		private String type;//控制什么
		private String text;//控制do要调用的内容
		public String getText()
		{
			return text;
		}

		public void setText(String text)
		{
			this.text = text;
		}

		public String getType()
		{
			return type;
		}

		public void setType(String type)
		{
			this.type = type;
		}
	}
}
