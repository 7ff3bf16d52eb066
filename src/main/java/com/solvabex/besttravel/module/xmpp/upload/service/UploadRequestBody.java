/*
 * Wraps a multipart form body built by the caller's callback and reports upload progress while
 * OkHttp writes it. The constructor runs the MultipartBodyBuilder once on a FORM builder and keeps
 * the built body, to which contentType and contentLength forward. In writeTo, the built body
 * writes into a counting ForwardingSink laid over the real sink. Every chunk passing through
 * triggers a ProgressListener call with the running byte count and the full length.
 */
package com.solvabex.besttravel.module.xmpp.upload.service;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A multipart form body whose parts the builder callback adds, reporting the bytes written to the
 * progress listener while it is sent; the last report has hasFinish true.
 */
public class UploadRequestBody extends RequestBody {

    private final RequestBody body;
    private final ProgressListener listener;

    public UploadRequestBody(MultipartBodyBuilder partsBuilder, ProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        partsBuilder.add(builder);
        this.body = builder.build();
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once up front so every progress call compares against the same total; chunks of
        // 4096, 4096 and 1808 bytes against 10000 report finished only on the third.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counted only after the chunk has been passed on, so a write that throws reports
                // nothing for that chunk.
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, total, written == total);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(counting);
        body.writeTo(bufferedSink);
        // The Okio buffer can still hold bytes at this point; flushing pushes them through the
        // counting sink, so the last progress calls happen here.
        bufferedSink.flush();
    }

    /**
     * Adds the form parts of one upload.
     */
    public interface MultipartBodyBuilder {
        void add(MultipartBody.Builder builder);
    }
}
