/*
 * Stand-in for the maker's download library (com.jalnorio.download): what runs one task's transfer,
 * an HTTP GET with JalnorioIsHeader's headers that resumes a partial file with a Range request.
 */
package com.jalnorio.download;

import com.jalnorio.JalnorioIsHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTaskRunner implements Runnable {
    protected final DownloadTask task;
    DownloadService service;
    volatile boolean cancelled;
    private volatile Call call;

    public DownloadTaskRunner(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }

    void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void run() {
        File file = new File(task.path);
        file.getParentFile().mkdirs();
        long done = file.length();
        try {
            Request.Builder request = new Request.Builder().url(task.getUrl());
            if (JalnorioIsHeader.header_key_list != null) {
                for (int i = 0; i < JalnorioIsHeader.header_key_list.size(); i++) {
                    request.header(JalnorioIsHeader.header_key_list.get(i), JalnorioIsHeader.header_value_list.get(i));
                }
            }
            if (done > 0) {
                request.header("Range", "bytes=" + done + "-");
            }
            call = service.client.newCall(request.build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                if (response.code() != 206) {
                    done = 0;
                }
                long length = response.body().contentLength();
                task.fileSize = length < 0 ? 0 : done + length;
                long shown = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        task.downloadedSize = done += n;
                        if (System.currentTimeMillis() - shown >= 200) {
                            shown = System.currentTimeMillis();
                            service.progress(task);
                        }
                    }
                }
                if (cancelled) {
                    return;
                }
                if (length < 0) {
                    task.fileSize = done;
                }
                service.finish(task, this, DownloadState.Completed, null);
            }
        } catch (IOException | IllegalArgumentException e) {
            service.finish(task, this, DownloadState.Failed, e.getMessage());
        }
    }
}
