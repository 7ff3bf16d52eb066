package com.solvabex.besttravel.external_utils.upload.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file in chunks of CHUNK_SIZE (2 MB) for chunked uploads. The file stays open for the
 * life of the object.
 */
public class FileAccessI {

    public static final int CHUNK_SIZE = 2 * 1024 * 1024;

    /** One chunk: data holds exactly count bytes. */
    public static class ContentChunk {
        public byte[] data;
        public int count;
    }

    private final RandomAccessFile file;

    /**
     * @param name path of the file to read
     * @param pos  position to start at
     */
    public FileAccessI(String name, long pos) throws IOException {
        file = new RandomAccessFile(name, "r");
        file.seek(pos);
    }

    public long getFileLength() throws IOException {
        return file.length();
    }

    /** Reads up to CHUNK_SIZE bytes from start; the chunk is shorter at the end of the file. */
    public synchronized ContentChunk getContent(long start) throws IOException {
        file.seek(start);
        byte[] buffer = new byte[CHUNK_SIZE];
        int total = 0;
        int read;
        while (total < CHUNK_SIZE && (read = file.read(buffer, total, CHUNK_SIZE - total)) != -1) {
            total += read;
        }
        ContentChunk chunk = new ContentChunk();
        chunk.count = total;
        if (total == CHUNK_SIZE) {
            chunk.data = buffer;
        } else {
            chunk.data = new byte[total];
            System.arraycopy(buffer, 0, chunk.data, 0, total);
        }
        return chunk;
    }
}
