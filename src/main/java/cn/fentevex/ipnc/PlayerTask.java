/*
 * Base for jobs a VideoPlayer queues on its executor; it stores the player and ignores the byte
 * constructor argument.
 */
package cn.fentevex.ipnc;

abstract class PlayerTask implements Runnable
{

	final VideoPlayer player;

	private PlayerTask(VideoPlayer player)
	{
		this.player = player;
	}

	PlayerTask(VideoPlayer player, byte emptyparam)
	{
		this(player);
	}

	public abstract void run();

}
