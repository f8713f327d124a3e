/*
 * Builds the stream address from the player's host, port and channel, then creates a fresh Vitamio
 * MediaPlayer on that player. It wires the display and listeners and starts asynchronous
 * preparation. It reports 1 once these calls return, or 2 if any of them throws.
 */
package cn.fentevex.ipnc;

import io.vov.vitamio.MediaPlayer;

/**
 * 异步通信，打开视频流
 */
final class OpenStreamTask extends PlayerTask
{

	final VideoPlayer player3;

	public OpenStreamTask(VideoPlayer player)
	{
		super(player, (byte)0);
		this.player3 = player;
	}

	public final void run()
	{
		String streamUrl = "http://" + this.player3.host + ":" + this.player3.port + "/PSIA/Streaming/channels/" + this.player3.channel + "/http";
		// Removes every space from the whole string, so a port passed as "80 " still yields a
		// usable host:port part.
		streamUrl = streamUrl.replace(" ", "");
		try
		{
			this.player3.mediaPlayer = new MediaPlayer(this.player3.context);
			this.player3.mediaPlayer.setDisplay(this.player3.surfaceHolder);
			// Registered before prepareAsync, so the prepared callback cannot fire while no
			// listener is attached.
			this.player3.mediaPlayer.setOnPreparedListener(this.player3.preparedListener);
			this.player3.mediaPlayer.setDataSource(streamUrl);
			this.player3.mediaPlayer.setBufferSize(5 * 1024);
			// Returns without waiting. Playback starts later from PreparedListener or
			// VideoSizeListener, which report 3.
			this.player3.mediaPlayer.prepareAsync();
			this.player3.mediaPlayer.setOnCompletionListener(this.player3.completionListener);
			this.player3.mediaPlayer.setOnVideoSizeChangedListener(this.player3.videoSizeListener);
			this.player3.mediaPlayer.setScreenOnWhilePlaying(true);
		}
		catch (Exception e)
		{
			this.player3.dispatchMessage(this.player3.tempId, 2);
			return;
		}
		// Result 1 only means the setup calls returned; it says nothing about whether the stream
		// actually plays.
		this.player3.dispatchMessage(this.player3.tempId, 1);
	}
}
