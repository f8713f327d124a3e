/*
 * Turns the player's end-of-stream callback into result 4, sent with whatever tempId the player
 * holds when the stream ends.
 */
package cn.fentevex.ipnc;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;

final class CompletionListener implements OnCompletionListener
{

	final VideoPlayer player;

	CompletionListener(VideoPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		this.player.dispatchMessage(this.player.tempId, 4);

	}

}
