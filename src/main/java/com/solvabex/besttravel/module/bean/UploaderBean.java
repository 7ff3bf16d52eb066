/*
 * Response for an upload, giving the stored file's int id, its CDN path, and its width and height
 * as strings.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class UploaderBean extends CommonBean {

	public Data data;

	public class Data {

		public File file;

		/**
		 * This File is the nested type, not java.io.File.
		 */
		public class File {

			public int file_id;
			public String cdn_path, width, height;

		}

	}

}
