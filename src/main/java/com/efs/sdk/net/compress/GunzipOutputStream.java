/*
 * Decompresses gzip data written to it and forwards the plain bytes to a wrapped stream. wrap
 * joins a pipe: writes go into the PipedOutputStream, and a GunzipTask on a shared cached thread
 * pool reads the matching PipedInputStream through GZIPInputStream and copies the output into the
 * destination. close closes the write end so the task sees end of input, then blocks until the
 * task ends and rethrows its failure. The writer and the task run on different threads because the
 * pipe blocks when it is full or empty.
 */
package com.efs.sdk.net.compress;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

public final class GunzipOutputStream extends FilterOutputStream {
    /**
     * Keeps waiting after an interrupt instead of giving up, and unwraps the task's failure:
     * IOException, Error and RuntimeException are rethrown as they are, and any other cause is
     * wrapped in a RuntimeException.
     */
    public static <T> T awaitResult(Future<T> future) throws IOException {
        while (true) {
            try {
                return future.get();
            } catch (InterruptedException interrupted) {
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause instanceof IOException) {
                    throw ((IOException) cause);
                } else if (cause instanceof Error) {
                    throw ((Error) cause);
                } else if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                } else {
                    throw new RuntimeException(cause);
                }
            }
        }
    }

    static final class GunzipTask implements Callable<Void> {
        public final InputStream source;
        public final OutputStream sink;

        public GunzipTask(InputStream inputStream, OutputStream outputStream) {
            this.source = inputStream;
            this.sink = outputStream;
        }

        @Override
        public final Void call() throws IOException {
            // The GZIPInputStream reads the header in its constructor, so a bad header throws
            // before the variable is set.
            GZIPInputStream gZIPInputStream = null;
            try {
                gZIPInputStream = new GZIPInputStream(this.source);
                IoUtils.copy(gZIPInputStream, this.sink, new byte[1024]);
                return null;
            } finally {
                // Closing the gzip stream also closes the pipe source, and if construction failed
                // the source is closed directly, so the pipe's read end is closed either way.
                if (gZIPInputStream != null) {
                    gZIPInputStream.close();
                } else {
                    this.source.close();
                }
                // The destination is closed in every case, including when copying fails.
                this.sink.close();
            }
        }
    }

    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public final Future<Void> task;

    public GunzipOutputStream(OutputStream outputStream, Future<Void> future) {
        super(outputStream);
        this.task = future;
    }

    public static GunzipOutputStream wrap(OutputStream outputStream) throws IOException {
        PipedInputStream pipedInputStream = new PipedInputStream();
        return new GunzipOutputStream(new PipedOutputStream(pipedInputStream), executor.submit(new GunzipTask(pipedInputStream, outputStream)));
    }

    @Override
    public final void close() throws IOException {
        try {
            // Closing the pipe's write end signals end of data, which lets the task's copy loop
            // finish.
            super.close();
        } catch (Throwable e) {
            // Still wait for the task, but report the original close failure
            try {
                // A failure from the task itself is dropped here, so the caller sees the close
                // error.
                awaitResult(this.task);
            } catch (IOException ignored) {
            }
            throw e;
        }
        // Normal path: the stream is not treated as closed until all decompressed bytes have
        // reached the destination.
        awaitResult(this.task);
    }
}
