/*
 * Holds the upload endpoint's JSON reply as Gson fills it by field name: status, info, and
 * data.file with an id, two paths and the image size. uploadTask is not part of the reply;
 * UploadImgService attaches it after parsing, so the result handlers can reach the recipient and
 * duration.
 */
package com.solvabex.besttravel.module.xmpp.upload.service;

import com.solvabex.besttravel.module.xmpp.upload.UploadTask;

public class UploadResult {

    /**
     * Stays null after parsing until the zip in UploadImgService sets it.
     */
    private UploadTask uploadTask;

    private DataBean data;
    private String info;
    /**
     * Compared against ResultCode.SUCCESS_CODE, and any other value means no message is sent. A
     * reply without status leaves it at 0.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public static class DataBean {

        private FileBean file;

        public FileBean getFile() {
            return file;
        }

        public void setFile(FileBean file) {
            this.file = file;
        }

        public static class FileBean {

            /**
             * Field names must match the reply's keys, underscores included, because Gson maps by
             * name; a renamed field stays null.
             */
            private String file_id;
            private String cdn_path;
            private String truth_path;
            /**
             * Width and height arrive as strings. The picture handler parses them as floats to get
             * the scale, and skips the scale when height is empty.
             */
            private String width;
            private String height;

            public String getFile_id() {
                return file_id;
            }

            public void setFile_id(String file_id) {
                this.file_id = file_id;
            }

            public String getCdn_path() {
                return cdn_path;
            }

            public void setCdn_path(String cdn_path) {
                this.cdn_path = cdn_path;
            }

            public String getTruth_path() {
                return truth_path;
            }

            public void setTruth_path(String truth_path) {
                this.truth_path = truth_path;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }
        }
    }
}
