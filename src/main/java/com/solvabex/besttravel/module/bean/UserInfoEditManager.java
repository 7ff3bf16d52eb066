/*
 * Response whose data is typed as KeeperEditDetail.Data, not as the nested Data declared here. The
 * nested Data groups picture, video and voice lists.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class UserInfoEditManager extends CommonBean {

	public KeeperEditDetail.Data data;

	/**
	 * Not the type of the data field above; it holds three lists that start empty when built with
	 * new.
	 */
	public class Data implements Serializable {

		public List<PicList> picList = new ArrayList<>();// 封面列表

		public List<VideoList> videoList = new ArrayList<>();// 视频列表

		public List<VoiceList> voiceList = new ArrayList<>();// 音频列表

		public class VoiceList implements Serializable {

			public String id;
			public String image;
			public String path;

		}

		public class VideoList implements Serializable {
			public String id;
			public String image;
			public String path;
		}

		/**
		 * Each picture has two id and url pairs, fid_s with pic_s_url and fid with pic_url.
		 */
		public class PicList implements Serializable {
			public String fid_s;
			public String pic_s_url;
			public String fid;
			public String pic_url;

		}

	}

}
