/*
 * Records the decoded video size on the player and, if the player is already prepared, starts
 * playback. It pairs with PreparedListener, which starts playback when the size arrived first.
 */
package cn.fentevex.ipnc;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnVideoSizeChangedListener;

final class VideoSizeListener implements OnVideoSizeChangedListener
{

	final VideoPlayer player;

	VideoSizeListener(VideoPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		// A 0 in either dimension is ignored, which leaves sizeKnown false, so this callback
		// cannot start playback.
		if (width != 0 && height != 0)
		{
			this.player.sizeKnown = true;
			this.player.videoWidth = width;
			this.player.videoHeight = height;
			if (this.player.prepared)
			{
				this.player.startWhenReady();
			}
		}
	}

}
