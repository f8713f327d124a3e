/*
 * Buffering-progress callback for a VideoPlayer; the callback body is empty and the stored player
 * is never read.
 */
package cn.fentevex.ipnc;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;

final class BufferingListener implements OnBufferingUpdateListener
{

	final VideoPlayer player;

	BufferingListener(VideoPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1)
	{
	}

}
