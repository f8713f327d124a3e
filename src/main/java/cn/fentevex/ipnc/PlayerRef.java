/*
 * Holds the VideoPlayer that VideoPlayer passes to its tasks; the byte constructor argument is not
 * read.
 */
package cn.fentevex.ipnc;

final class PlayerRef
{

	final VideoPlayer player;

	private PlayerRef(VideoPlayer player)
	{
		this.player = player;
	}

	PlayerRef(VideoPlayer object, byte emptyparam)
	{
		this(object);
	}

}
