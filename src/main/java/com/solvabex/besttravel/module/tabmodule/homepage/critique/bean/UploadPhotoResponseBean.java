/*
 * Gson fills data alongside the status fields inherited from CommonBean; data stays null when the
 * reply lacks it.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;

/**
 * Reply to UploadFile/uploader: one entry per uploaded file, in the order the files were sent.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class UploadPhotoResponseBean extends CommonBean {

    public ArrayList<ImgInfo> data;

    public static class ImgInfo {
        /**
         * These ids are what the review screen sends back as pic_ids.
         */
        public String file_id;
        public String cdn_path;
    }
}
