package app.wave.codec;

/**
 * Four scale levels, so a 2-bit index in encodeBands always fits.
 */
public class BandEncoder
{
	public static final float[] SCALES = { 0.25F, 0.315F, 0.397F, 0.5F };

	/**
	 * Folds interleaved band pairs into their means (in place) and writes the
	 * header, the balance sign and magnitude and the quantized scale index.
	 */
	public static void encodeBands(BitWriter writer, float[] bands, int count)
	{
		float f1 = 0.0F;
		float f2 = 0.0F;
		float f3 = 0.0F;
		for (int i = 0; i < count; i++)
		{
			f1 += bands[(i * 2)] * bands[(i * 2)];
			f2 += bands[(1 + i * 2)] * bands[(1 + i * 2)];
			// Overwriting bands[i] in place is safe: later steps read only slots 2i+2 and up,
			// which are above i.
			bands[i] = ((bands[(i * 2)] + bands[(1 + i * 2)]) * 0.5F);
			f3 += bands[i] * bands[i];
		}
		// The +1 keeps the divisor positive when both energies are zero.
		float f4 = f3 / (f2 + (f1 + 1.0F));
		writer.writeBits(14, 5);
		writer.writeBits(9, 4);
		float f5 = (float)(4.0D * Math.log(((f1 + 1.0F) / (f2 + 1.0F))));
		if (f5 > 0.0F)
		{
			writer.writeBits(0, 1);
		}
		else
		{
			writer.writeBits(1, 1);
		}
		float f6 = (float)Math.floor(Math.abs(f5)+0.5F);
		// Caps the rounded magnitude at 31, the largest 5-bit value.
		if (f6 > 0x1E)
		{
			f6 = 31.0F;
		}
		writer.writeBits((int)f6, 5);
		int k = VectorQuantizer.nearestIndex(f4, SCALES, SCALES.length);
		writer.writeBits(k, 2);
	}
}
