/*
 * Plain stand-in for io.vov.vitamio.MediaPlayer (the Vitamio library is served by no registry).
 * It holds only the members the app calls (cn.fentevex.ipnc.VideoPlayer and its tasks/listeners)
 * and plays what the camera serves on /PSIA/Streaming/channels/N/http as MJPEG over HTTP:
 * prepareAsync() opens the URL on a background thread, reads the multipart/x-mixed-replace
 * parts (each with its Content-Length), decodes each JPEG with
 * BitmapFactory, reports the video size and then prepared on the main looper at the first frame,
 * keeps the last frame for getCurrentFrame(), draws frames on the display while playing, and
 * reports completion at the end of the stream (also when the stream cannot be opened: with no
 * error listener a player reports completion, as Android's MediaPlayer does).
 */
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnPreparedListener preparedListener;
    private volatile OnCompletionListener completionListener;
    private volatile OnVideoSizeChangedListener sizeListener;
    private volatile OnBufferingUpdateListener bufferingListener;

    private volatile SurfaceHolder holder;
    private volatile String dataSource;
    private long bufferSize;
    private boolean screenOnWhilePlaying;

    private volatile Bitmap currentFrame;
    private volatile boolean started;
    private volatile boolean completed;
    /** Raised by reset/release/prepareAsync; callbacks of an older session are dropped. */
    private volatile int session;
    private volatile HttpURLConnection connection;
    private Thread reader;

    public MediaPlayer(Context context) {
    }

    public void setDisplay(SurfaceHolder sh) {
        holder = sh;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IOException("no data source");
        }
        dataSource = path;
    }

    /**
     * The size is only stored and nothing reads it, so frames are decoded as they arrive with no
     * buffering. Vitamio uses this value to size its network buffer.
     */
    public void setBufferSize(long size) {
        bufferSize = size;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        SurfaceHolder sh = holder;
        if (sh != null) {
            sh.setKeepScreenOn(screenOn && started);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    /**
     * This stub stores the listener but never calls it, while Vitamio reports buffering progress
     * through it during network playback.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public synchronized void prepareAsync() throws IllegalStateException {
        if (dataSource == null) {
            throw new IllegalStateException("setDataSource was not called");
        }
        stopReader();
        final int mySession = ++session;
        final String url = dataSource;
        completed = false;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readStream(mySession, url);
            }
        }, "vitamio-mjpeg");
        reader.setDaemon(true);
        reader.start();
    }

    public void start() throws IllegalStateException {
        started = true;
        SurfaceHolder sh = holder;
        if (sh != null && screenOnWhilePlaying) {
            sh.setKeepScreenOn(true);
        }
    }

    public boolean isPlaying() {
        return started && !completed && reader != null;
    }

    /** The last frame decoded from the stream, or null before the first one. */
    public Bitmap getCurrentFrame() {
        return currentFrame;
    }

    public synchronized void reset() {
        session++;
        stopReader();
        started = false;
        completed = false;
        currentFrame = null;
    }

    public synchronized void release() {
        reset();
        preparedListener = null;
        completionListener = null;
        sizeListener = null;
        bufferingListener = null;
        holder = null;
    }

    private void stopReader() {
        HttpURLConnection c = connection;
        connection = null;
        if (c != null) {
            c.disconnect();
        }
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
    }

    // ---- background reading ----

    private void readStream(int mySession, String url) {
        InputStream in = null;
        try {
            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            connection = c;
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            if (mySession != session) {
                c.disconnect();
                return;
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            }
            in = new BufferedInputStream(c.getInputStream());
            String boundary = boundaryOf(c.getContentType());
            if (boundary == null) {
                throw new IOException("not an MJPEG stream: " + url);
            }
            readParts(mySession, in, boundary);
        } catch (IOException e) {
            // a failed open or a broken stream ends playback below
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (mySession == session) {
            post(mySession, new Runnable() {
                @Override
                public void run() {
                    completed = true;
                    OnCompletionListener l = completionListener;
                    if (l != null) {
                        l.onCompletion(MediaPlayer.this);
                    }
                }
            });
        }
    }

    private void readParts(int mySession, InputStream in, String boundary) throws IOException {
        String line;
        while (mySession == session && (line = readLine(in)) != null) {
            line = line.trim();
            if (!line.startsWith("--")) {
                continue; // preamble or the line end after a part
            }
            if (line.equals("--" + boundary + "--")) {
                return; // closing delimiter
            }
            int length = -1;
            while ((line = readLine(in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            if (line == null || length < 0) {
                return;
            }
            byte[] data = readFully(in, length);
            if (data == null) {
                return;
            }
            onFrame(mySession, data);
        }
    }

    private void onFrame(final int mySession, byte[] data) {
        final Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (frame == null || mySession != session) {
            return;
        }
        boolean first = currentFrame == null;
        currentFrame = frame;
        if (first) {
            final int w = frame.getWidth();
            final int h = frame.getHeight();
            post(mySession, new Runnable() {
                @Override
                public void run() {
                    OnVideoSizeChangedListener l = sizeListener;
                    if (l != null) {
                        l.onVideoSizeChanged(MediaPlayer.this, w, h);
                    }
                }
            });
            post(mySession, new Runnable() {
                @Override
                public void run() {
                    OnPreparedListener l = preparedListener;
                    if (l != null) {
                        l.onPrepared(MediaPlayer.this);
                    }
                }
            });
        }
        if (started) {
            draw(frame);
        }
    }

    private void draw(Bitmap frame) {
        SurfaceHolder sh = holder;
        if (sh == null) {
            return;
        }
        try {
            Canvas canvas = sh.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                sh.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            // no surface to draw on (not yet created or already destroyed)
        }
    }

    private void post(final int mySession, final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mySession == session) {
                    r.run();
                }
            }
        });
    }

    /** boundary parameter of a multipart Content-Type, or null when the body is not multipart */
    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9).trim();
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b.startsWith("--") ? b.substring(2) : b;
            }
        }
        return null;
    }

    /** one line without its CR LF, or null at the end of the stream */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        String s = line.toString("ISO-8859-1");
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int off = 0;
        while (off < length) {
            int n = in.read(data, off, length - off);
            if (n == -1) {
                return null;
            }
            off += n;
        }
        return data;
    }
}
