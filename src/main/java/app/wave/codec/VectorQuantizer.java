package app.wave.codec;

public class VectorQuantizer
{
	/** Returns the index of the table entry closest to the given value. */
	public static final int nearestIndex(float value, float[] table, int size)
	{
		int i = 0;
		float f1 = 0.0F;
		// The j == 0 test seeds the best value, and a tie keeps the earlier index. A size of 0
		// returns 0.
		for (int j = 0; j <= -1 + size; j++)
		{
			float f2 = (value - table[j]) * (value - table[j]);
			if ((j == 0) || (f2 < f1))
			{
				i = j;
				f1 = f2;
			}
		}
		return i;
	}

	/**
	 * Keeps the bestCount codebook entries with the lowest distance to the target,
	 * sorted ascending in bestDistances and bestIndices.
	 */
	public static final void selectTopK(float[] target, int targetOffset, float[] codebook, int dimension, int entryCount, float[] energies, int bestCount, int[] bestIndices, float[] bestDistances)
	{
		int i = 0;
		int j = 0;
		for (int k = 0; k <= -1 + entryCount; k++)
		{
			// 0.5*energy - dot is half the squared distance minus a term that is the same for
			// every entry, so the ranking is unchanged. energies[k] must hold the squared norm of
			// entry k.
			float f1 = 0.5F * energies[k];
			for (int m = 0; m <= -1 + dimension; m++)
			{
				// The codebook is flat: entry k starts at k*dimension, and j walks it without
				// reset.
				f1 -= target[(targetOffset + m)] * codebook[j];
				j++;
			}
			// The first bestCount entries always go in. After that, an entry must beat the current
			// worst.
			if (!((k < bestCount) || (f1 < bestDistances[(bestCount - 1)])))
				continue;
			int n = bestCount - 1;
			// i counts filled slots. Slots above i hold nothing yet, so shifting into them is
			// harmless.
			while ((n >= 1) && ((n > i) || (f1 < bestDistances[(n - 1)])))
			{
				bestDistances[n] = bestDistances[(n - 1)];
				bestIndices[n] = bestIndices[(n - 1)];
				n--;
			}
			bestDistances[n] = f1;
			bestIndices[n] = k;
			i++;
		}
	}

	/**
	 * Like selectTopK, but also matches negated entries; a negated match is
	 * stored with its index offset by entryCount.
	 */
	public static final void selectTopKAbs(float[] target, int targetOffset, float[] codebook, int dimension, int entryCount, float[] energies, int bestCount, int[] bestIndices, float[] bestDistances)
	{
		int i = 0;
		int j = 0;
		for (int k = 0; k <= -1 + entryCount; k++)
		{
			float  f1 = 0.0F;
			for (int m = 0; m <= -1 + dimension; m++)
			{
				f1 -= codebook[j] * target[(targetOffset + m)];
				j++;
			}
			int inversion = 0;
			// Flipping the sign picks the negated entry whenever it lies closer, so only |dot|
			// matters.
			if (f1 > 0.0F)
			{
				inversion = 1;
				f1 = -f1;
			}
			float f2 = (float)(f1 + 0.5D * energies[k]);
			if (!((k < bestCount) || (f2 < bestDistances[(bestCount - 1)])))
				continue;
			int n = bestCount - 1;
			while ((n >= 1) && ((n > i) || (f2 < bestDistances[(n - 1)])))
			{
				bestDistances[n] = bestDistances[(n - 1)];
				bestIndices[n] = bestIndices[(n - 1)];
				n--;
			}
			bestDistances[n] = f2;
			bestIndices[n] = k;
			i++;
			if (inversion != 0)
			{
				int[] arrayOfInt = bestIndices;
				// Negated matches map to entryCount..2*entryCount-1.
				arrayOfInt[n] = (k + entryCount);
			}
		}
	}
}
