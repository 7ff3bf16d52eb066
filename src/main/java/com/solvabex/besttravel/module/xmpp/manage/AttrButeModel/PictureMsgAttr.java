/*
 * Carries the attributes of a picture chat message: message id, pixel width and height, sender,
 * local file path, remote URL, picture type, an upload-progress notifier, content text and an
 * uploaded flag. Each member is a plain getter or setter with no checks, so every field keeps
 * whatever was last set, and object fields stay null until then.
 */
package com.solvabex.besttravel.module.xmpp.manage.AttrButeModel;

import com.solvabex.besttravel.module.xmpp.upload.UpdateProcessManager;

public class PictureMsgAttr implements AttrModel
{
	private long msgId; // 消息的ID。
	private int width;
	private int height;
	
	private String fromUser;
	private String localPath; // 图片的本地路径
	private String remoteUrl; // 远程 URL

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setMsgId(long msgId)
	{
		this.msgId = msgId;
	}

	public void setMsgType(PictureMsgType msgType)
	{
		this.msgType = msgType;
	}

	public void setNotifier(UpdateProcessManager.UpdateProcessNotifier notifier)
	{
		this.notifier = notifier;
	}

	public void setUploaded(String uploaded)
	{
		this.uploaded = uploaded;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getHeight()
	{
		return height;
	}

	public void setFromUser(String fromUser)
	{
		this.fromUser = fromUser;
	}

	private PictureMsgType msgType; // 图片的类型。	
	private UpdateProcessManager.UpdateProcessNotifier notifier; // 上传进度更新。	
	/**
	 * The flag is held as a string rather than a boolean and reads "false" until setUploaded
	 * replaces it.
	 */
	private String uploaded = "false"; // 是否已经上传过。默认是没有上传过的。
	private String content;

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}

	public int getWidth()
	{
		return width;
	}

	public PictureMsgType getMsgType()
	{
		return msgType;
	}

	public UpdateProcessManager.UpdateProcessNotifier getNotifier()
	{
		return notifier;
	}

	public long getMsgId()
	{
		return msgId;
	}

	public String getUploaded()
	{
		return uploaded;
	}

	public void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}

	public void setRemoteUrl(String remoteUrl)
	{
		this.remoteUrl = remoteUrl;
	}

	public String getFromUser()
	{
		return fromUser;
	}

	public String getLocalPath()
	{
		return localPath;
	}

	public String getRemoteUrl()
	{
		return remoteUrl;
	}

	/**
	 * The two picture kinds, IMG and GIF, stored through setMsgType.
	 */
	public enum PictureMsgType
	{
		IMG, GIF;
	}
}
