/*
 * Marks the player prepared and starts playback only if the video size is already known. Otherwise
 * VideoSizeListener starts it once a non-zero size arrives, so playback starts on whichever of the
 * two callbacks comes last.
 */
package cn.fentevex.ipnc;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

final class PreparedListener implements OnPreparedListener
{

	final VideoPlayer player;

	PreparedListener(VideoPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer arg0)
	{
		this.player.prepared = true;
		if (this.player.sizeKnown)
		{
			this.player.startWhenReady();
		}
	}

}
