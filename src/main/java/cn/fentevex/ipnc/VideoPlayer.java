/*
 * Plays one network video stream into a SurfaceHolder and reports each step to a SetPlayListener
 * as a tag plus a result code. The codes are 1 or 2 when opening the stream succeeds or fails, 3
 * when playback starts, 4 at end of stream, and 5 or 6 when a frame capture succeeds or fails.
 * play and capture store their arguments in package-visible fields and queue OpenStreamTask or
 * CaptureFrameTask on the executor. The listener objects built in the constructor write back into
 * the same fields. Results go through dispatchMessage, which either calls the listener directly or
 * posts to PlayerHandler.
 */
package cn.fentevex.ipnc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import cn.fentevex.ipnc.util.ErrorLogger;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.MediaPlayer.OnVideoSizeChangedListener;

import java.util.concurrent.ExecutorService;

/**
 * 视频播放器
 * 
 */
public final class VideoPlayer
{

	MediaPlayer mediaPlayer;

	SurfaceHolder surfaceHolder;

	/**
	 * Shared by play and capture: each one overwrites it, and every result reads it at dispatch
	 * time. A capture issued while a stream is opening therefore changes the tag carried by the
	 * later open and start results.
	 */
	String tempId;

	private Handler handler;

	private SetPlayListener listener = null;

	private boolean notifyByHandler = false;

	int videoWidth;

	int videoHeight;

	/**
	 * sizeKnown and prepared together gate startWhenReady; release clears both so the next stream
	 * starts fresh.
	 */
	boolean sizeKnown = false;

	boolean prepared = false;

	String host;

	String port;

	String channel;

	String savePath = null;

	Context context = null;

	private ExecutorService executor;

	private PlayerRef playerRef;

	protected VideoPlayer(ExecutorService threader)
	{
		this.handler = new PlayerHandler(this);
		this.completionListener = new CompletionListener(this);
		this.preparedListener = new PreparedListener(this);
		this.videoSizeListener = new VideoSizeListener(this);
		this.bufferingListener = new BufferingListener(this);
		this.executor = threader;
		this.playerRef = new PlayerRef(this, (byte)0);
	}

	/**
	 * With notifyByParent true, results are posted to the handler's thread. With false, the
	 * listener runs on whichever thread produced the result, such as an executor thread.
	 */
	protected final void setListener(SetPlayListener listener, boolean notifyByParent)
	{
		this.listener = listener;
		this.notifyByHandler = notifyByParent;
	}

	protected final SetPlayListener getListener()
	{
		return listener;
	}

	protected final void play(String tagID, Context activity, SurfaceHolder holder, String host, String port, String channel)
	{
		try
		{
			// the stream being replaced (channel switch, restart after its end) is released first
			release();
			this.tempId = tagID;
			this.context = activity;
			this.surfaceHolder = holder;
			this.host = host;
			this.port = port;
			this.channel = channel;
			this.executor.execute(new OpenStreamTask(this.playerRef.player));
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
	}

	protected final void capture(String tempId, String savePath)
	{
		try
		{
			this.tempId = tempId;
			this.savePath = savePath;
			this.executor.execute(new CaptureFrameTask(this.playerRef.player));
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
	}

	protected final void release()
	{
		try
		{
			// reset runs only while playing, but release runs for any non-null player. Afterwards
			// mediaPlayer is null, so a capture reports 6.
			if (mediaPlayer != null && mediaPlayer.isPlaying())
			{
				mediaPlayer.reset();
			}
			if (this.mediaPlayer != null)
			{
				this.mediaPlayer.release();
				this.mediaPlayer = null;
			}
			this.videoWidth = 0;
			this.videoHeight = 0;
			prepared = false;
			sizeKnown = false;
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
	}

	public final void setVolume()
	{
	}

	OnCompletionListener completionListener;

	OnPreparedListener preparedListener;

	OnVideoSizeChangedListener videoSizeListener;

	private OnBufferingUpdateListener bufferingListener;

	/**
	 * Sizes the surface to the stream, e.g. 640 by 480, before starting it. It is reached from
	 * PreparedListener or VideoSizeListener once both flags are set.
	 */
	void startWhenReady()
	{
		this.surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
		this.mediaPlayer.start();
		dispatchMessage(this.tempId, 3);
	}

	/**
	 * The what value 100 and the keys tempID and tempretval must match what PlayerHandler reads.
	 */
	void dispatchMessage(String tag, int result)
	{
		if (notifyByHandler)
		{
			Message msg = this.handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("tempID", tag);
			bundle.putInt("tempretval", result);
			msg.setData(bundle);
			msg.what = 100;
			if (this.handler != null)
			{
				this.handler.sendMessage(msg);
			}
		}
		else
		{
			notifyListener(tag, result);
		}
	}

	/**
	 * A null listener drops the result. An exception thrown by the listener is logged, so it does
	 * not escape into an executor task or the handler.
	 */
	final void notifyListener(String tag, int result)
	{
		try
		{
			if (this.listener != null)
			{
				this.listener.OnSetPlayCompletion(tag, result);
			}
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
	}
}
