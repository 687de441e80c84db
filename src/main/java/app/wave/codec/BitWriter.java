/*
 * Bits enter current one at a time. Each time used reaches 8, the finished byte goes to out and
 * both reset, so a trailing partial byte waits in current.
 */
package app.wave.codec;

import java.io.ByteArrayOutputStream;

/**
 * Packs values into a byte stream, most significant bit first.
 */
public class BitWriter
{
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int current;
	private int used;

	/** Writes the low count bits of value. */
	public void writeBits(int value, int count)
	{
		for (int i = count - 1; i >= 0; i--)
		{
			current = (current << 1) | ((value >>> i) & 1);
			if (++used == 8)
			{
				out.write(current);
				current = 0;
				used = 0;
			}
		}
	}
}
