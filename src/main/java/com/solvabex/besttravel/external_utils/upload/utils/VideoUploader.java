/*
 * Splits a file into CHUNK_SIZE pieces and posts them one per request, starting each next request
 * only from the previous one's success callback, so one chunk is in flight at a time.
 * uploadFileInChunks opens the file through FileAccessI, works out the chunk count and starts at
 * index 0. uploadChunk reads the chunk at its offset, writes it to a temporary file and posts it
 * with HttpRequestUtils; on status 203 it calls itself for the next index. Every step of one
 * upload shares the same FileAccessI instance.
 */
package com.solvabex.besttravel.external_utils.upload.utils;

import android.os.Environment;

import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Uploads a media file to the video uploader in 2 MB chunks, one after the other, so the last
 * chunk reaches the server after all the others, as it expects. Each chunk is sent as a temporary
 * file with its index, the file's name and the chunk count; the server answers 203 for a chunk it
 * keeps and 200 once the whole file is in. An error stops the upload.
 */
public class VideoUploader {

    private static final String TAG = "VideoUploader";
    private static final String UPLOAD_URL = "http://www.travelservice.example/index.php?m=Api&c=Video&a=uploader";
    /**
     * Temporary chunk files go to a folder on external storage, and each one is deleted as soon as
     * its request answers.
     */
    private static final String TMP_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "travelservice_media_tmp";

    /**
     * @param token    sent as "token" when not empty
     * @param filePath the file to upload
     */
    public static void uploadFileInChunks(String token, String filePath) {
        try {
            FileAccessI access = new FileAccessI(filePath, 0);
            long length = access.getFileLength();
            // Rounds up: a length of 2 × CHUNK_SIZE + 1 gives 3 chunks, and exactly 2 × CHUNK_SIZE
            // gives 2. An empty file gives 0, so nothing is sent.
            int totalCount = (int) ((length + FileAccessI.CHUNK_SIZE - 1) / FileAccessI.CHUNK_SIZE);
            uploadChunk(token, access, new File(filePath), 0, totalCount);
        } catch (IOException e) {
            LogUtils.log(TAG, "cannot read " + filePath + ": " + e);
        }
    }

    private static void uploadChunk(final String token, final FileAccessI access, final File source,
                                    final int index, final int totalCount) throws IOException {
        // Ends the chain once every index has been sent, and ends it at once when totalCount is 0.
        if (index >= totalCount) {
            return;
        }
        // The long cast keeps index × CHUNK_SIZE from wrapping for offsets past the int range.
        FileAccessI.ContentChunk chunk = access.getContent((long) index * FileAccessI.CHUNK_SIZE);
        final File segment = FileUtil.writeToFile(chunk.data, TMP_DIR, source.getName() + "＿" + index + ".tmp");
        if (segment == null) {
            LogUtils.log(TAG, "cannot write chunk " + index);
            return;
        }
        HashMap<String, Object> params = new HashMap<>(5);
        if (token != null && token.length() > 0) {
            params.put("token", token);
        }
        params.put("indexCount", index);
        params.put("name", source.getName());
        params.put("totalCount", totalCount);
        params.put("file", segment);
        HttpRequestUtils.uploadFile(UPLOAD_URL, params, new RequestCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean result) {
                segment.delete();
                LogUtils.log(TAG, "chunk " + index + "/" + totalCount + " status="
                        + (result == null ? "null" : String.valueOf(result.status)));
                // Only 203 continues; 200, any other status or a null result ends the chain
                // without sending more chunks.
                if (result != null && result.status == 203) {
                    try {
                        uploadChunk(token, access, source, index + 1, totalCount);
                    } catch (IOException e) {
                        LogUtils.log(TAG, "cannot read chunk " + (index + 1) + ": " + e);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                segment.delete();
                LogUtils.log(TAG, "chunk " + index + " failed: " + ex);
            }
        });
    }
}
