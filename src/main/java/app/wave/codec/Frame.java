/*
 * Plain mutable data holder for one frame's settings: the constructor copies each argument
 * unchanged into the public field of the same name, and the class neither reads nor checks them.
 */
package app.wave.codec;

public class Frame
{
	public int startBar;
	public int endBar;
	public int level;
	public int order;
	public ScaleTable table;
	public CodeBook book;
	public BitBuffer buffer;
	public float gain;
	public float offset;
	public float scale;
	public int count;

	public Frame(int startBar, int endBar, int level, int order, ScaleTable table, CodeBook book, BitBuffer buffer, float gain, float offset, float scale, int count)
	{
		this.startBar = startBar;
		this.endBar = endBar;
		this.level = level;
		this.order = order;
		this.table = table;
		this.book = book;
		this.buffer = buffer;
		this.gain = gain;
		this.offset = offset;
		this.scale = scale;
		this.count = count;
	}
}
