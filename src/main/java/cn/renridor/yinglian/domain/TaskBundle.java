/*
 * Carries a list of TaskDetailBean.Photo. Because Photo is an inner class, serializing the bundle
 * also writes each photo's enclosing TaskDetailBean.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

public class TaskBundle implements Serializable
{
	private List<TaskDetailBean.Photo> photos;

	public List<TaskDetailBean.Photo> getPhotos()
	{
		return photos;
	}

	public void setPhotos(List<TaskDetailBean.Photo> photos)
	{
		this.photos = photos;
	}
}
