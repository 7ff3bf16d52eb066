/*
 * Describes one file upload job: owner user id, a global id, local file path, timestamp, task
 * type, duration, content, message and recipient. The public constructor requires only taskType;
 * every other field stays null or zero until its setter runs. The class is Parcelable, so a task
 * can be written to and rebuilt from a Parcel.
 */
package com.solvabex.besttravel.module.xmpp.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片文件上传任务实体
 * 
 */
public class UploadTask implements Parcelable
{
	// 用户id
	private String userId;
	// 构造一个全局的id
	private long id;
	// 上传文件的本地路径
	private String filePath;
	private long timestamp;
	private int taskType;
	private String duration;
	private String content;
	private String message;
	/**
	 * KEY is static, so writeToParcel does not include it.
	 */
	public final static transient String KEY = "UploadTask";
	private String toUser;

	public UploadTask(int taskType)
	{

		this.taskType = taskType;

	}

	public static String getKEY()
	{
		return KEY;
	}

	public String getContent()
	{
		return content;
	}

	public String getDuration()
	{
		return duration;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public long getId()
	{
		return id;
	}

	public String getMessage()
	{
		return message;
	}

	public int getTaskType()
	{
		return taskType;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public String getToUser()
	{
		return toUser;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setTaskType(int taskType)
	{
		this.taskType = taskType;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void setToUser(String toUser)
	{
		this.toUser = toUser;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public static final Creator<UploadTask> CREATOR = new Creator<UploadTask>()
	{
		@Override
		public UploadTask createFromParcel(Parcel in)
		{
			return new UploadTask(in);
		}

		@Override
		public UploadTask[] newArray(int size)
		{
			return new UploadTask[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them: userId, id, filePath,
	 * timestamp, taskType, duration, content, message, toUser. Adding a field means adding it at
	 * the same position in both methods, or every later value is read into the wrong field.
	 */
	protected UploadTask(Parcel in)
	{
		userId = in.readString();
		id = in.readLong();
		filePath = in.readString();
		timestamp = in.readLong();
		taskType = in.readInt();
		duration = in.readString();
		content = in.readString();
		message = in.readString();
		toUser = in.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(userId);
		dest.writeLong(id);
		dest.writeString(filePath);
		dest.writeLong(timestamp);
		dest.writeInt(taskType);
		dest.writeString(duration);
		dest.writeString(content);
		dest.writeString(message);
		dest.writeString(toUser);
	}

}
