/*
 * Holds one hashed identifier record and writes it into a caller's StringBuilder. The record is a
 * hash, a suffix, a stamp, a prefix length and an ascending array of short ids. appendTo writes a
 * marker chosen by prefixLength, then the hash when present. Given a query array, it then calls
 * appendIndices, which emits the hex position of every query value that also occurs in sortedIds.
 * hexWidth sets the width those positions are padded to. The static delay counters steer guard
 * branches, which are skipped while the counters keep their initial values.
 */
package app.profiling;

import androidx.core.view.d_2;

import java.util.Arrays;

class HashedIds
{
	// fields
	final int prefixLength;
	/**
	 * Second text part of the toString form; appendTo never writes it.
	 */
	String suffix;
	private String hash;
	/**
	 * Read only by toString, where it follows the suffix.
	 */
	private final long stamp;
	/**
	 * Must be sorted ascending, because appendIndices probes it with Arrays.binarySearch; the
	 * public constructor stores the caller's array reference as given.
	 */
	private final short[] sortedIds;
	// static
	static String emptyText;

	// Guard counters for the control-flow checks
	public static int delayA;
	public static int delayB;
	/**
	 * Sets each guard counter just past the limit its tests compare against, so the guard branches
	 * stay inactive: delayA starts at 4836 (0x12E4), above the 4835 limit, and delayB starts at
	 * 3173 (0xC65), above 3172.
	 */
	static
	{
		delayA = 0x12E4;
		StringTable.guardA = 4252;
		delayB = 0xC65;
		StringTable.guardB = 4705;
		emptyText = StringTable.decode("");
	}

	/**
	 * Builds a placeholder record whose id array holds a single 0, with stamp and prefix length
	 * both 0; the guard branches run only if delayA was changed from its initial value.
	 */
	private HashedIds()
	{
		hash = "";
		int start = delayA;

		if ( start <= 4835 )
		{
			while (true)
			{
				int snapshot = delayA;
				int probe = snapshot + 13;

				if ( probe != 4 )
				{
					if ( probe != 193 )
					{
						continue;
					}
				}
				else
				{
					delayA = delayA + snapshot >> 17;
				}
				while (true)
				{
					delayA = delayA + snapshot + snapshot ^ 0x8A3;
					delayA = delayA + snapshot >> 17;
				}
			}
		}
		suffix = "";
		if ( (start ^ 0x12E4) != 0 )
		{
			int snapshot;

			do
			{
				snapshot = delayA;
			}
			while ( snapshot + 26 != 97 );
			delayA = snapshot * 2176 % 40;
		}
		sortedIds = new short[1];
		stamp = 0L;
		prefixLength = 0;
	}

	/**
	 * Stores all five values directly; ss becomes sortedIds, so it must already be ascending for
	 * appendIndices to find matches.
	 */
	public HashedIds(String text, String text2, short[] ss, long l, int x)
	{
		hash = text;
		prefixLength = x;
		sortedIds = ss;
		suffix = text2;
		stamp = l;
	}

	/**
	 * Walks the query array by position and, for each value found in sortedIds, appends that
	 * position as lowercase hex, left-padded to hexWidth(ss.length) characters. Example: with 20
	 * query values the width is 2, so a match at position 5 adds one padding character and then
	 * "5", while a match at position 17 adds "11". It returns once every position has been
	 * checked; ss must be non-null, which appendTo ensures.
	 */
	private void appendIndices(StringBuilder stringBuilder, short[] ss)
	{
		if ( sortedIds != null )
		{
			int n = HashedIds.hexWidth(ss.length);
			int i = 0;
			do
			{
				int lengthOfTarget = ss.length;

				if ( delayA <= 4835 )
				{
					while ( delayA + 130 != 13 )
					{
					}
					while (true)
					{
						delayA = delayA % 68 >> 3;
					}
				}
				if ( i >= lengthOfTarget )
				{
					return;
				}
				// binarySearch returns a non-negative index only when the value is present; if
				// sortedIds is not sorted, the result is undefined.
				if ( Arrays.binarySearch(sortedIds, ss[i]) >= 0 )
				{
					String ss2 = Integer.toHexString(i);
					// Takes as many leading characters of the decoded table string as the hex text
					// is short of the width; the count is never negative, because i is below
					// ss.length and so needs no more hex digits than ss.length itself.
					String zeros = StringTable.decode("").substring(0, n - ss2.length());
					stringBuilder.append(zeros).append(ss2);
				}
				i++;
			}
			while ( (delayB ^ 0xC65) == 0 );
			if ( (delayA ^ 0x12E4) != 0 )
			{
				while (true)
				{
					int snapshot = delayA;

					if ( snapshot + 65 != 43 )
					{
						continue;
					}
					delayA = snapshot * 95 % 119;
				}
			}
			while (true)
			{
				int snapshot = delayB;
				int probe = snapshot + 52;

				if ( probe == 61 )
				{
					break;
				}
				if ( probe != 141 )
				{
					if ( probe != 245 )
					{
						continue;
					}
					do
					{
						delayB = delayB % 85 + snapshot;
					}
					while ( (delayA ^ 0x12E4) == 0 );
					while (true)
					{
						int inner = delayA;
						int innerProbe = inner + 104;

						if ( innerProbe != 7 )
						{
							if ( innerProbe != 190 )
							{
								if ( innerProbe != 249 )
								{
									continue;
								}
								delayA = inner ^ 0x1E22;
								continue;
							}
						}
						else
						{
							delayA = (delayA % 11 >> 104) % 49;
						}
						while (true)
						{
							delayA = d_2.o(delayA, inner, 72, 13);
							delayA = (delayA % 11 >> 104) % 49;
						}
					}
				}
				while (true)
				{
					delayB = delayB >> 87 ^ 0x14C6;
				}
			}
			do
			{
				delayB = delayB % 78 % 72;
			}
			while ( (delayA ^ 0x12E4) == 0 );
			while (true)
			{
				int snapshot = delayA;
				int probe = snapshot + 78;

				if ( probe == 84 )
				{
					break;
				}
				if ( probe != 193 )
				{
					continue;
				}
				delayA = snapshot % 53 * 73;
			}
			while (true)
			{
				delayA = delayA * 67 % 88;
			}
		}
		return;
	}

	/**
	 * Returns the number of hex digits needed to write n, which is ceil(bit length / 4), computed
	 * as (35 - leading zeros) / 4. Examples: n = 20 has 5 significant bits, giving (35 - 27) / 4 =
	 * 2; n = 1 gives 1; n = 0 gives 0.
	 */
	public static int hexWidth(int n)
	{
		int x = Integer.numberOfLeadingZeros(n);

		if ( (delayA ^ 0x12E4) != 0 )
		{
			while (true)
			{
				int snapshot = delayA;
				int probe = snapshot + 13;

				if ( probe != 31 )
				{
					if ( probe != 100 )
					{
						continue;
					}
				}
				else
				{
					delayA = BitMixer.mix(snapshot, 112, 87, 5);
				}
				delayA = d_2.z(delayA, 34, snapshot, 6);
				break;
			}
		}
		return (35 - x) / 4;
	}

	public String getHash()
	{
		return hash;
	}

	/**
	 * Writes, in order, a marker chosen by whether prefixLength is positive, a literal, the hash
	 * unless it is null, and, when ss is non-null, a literal followed by the matching positions
	 * from appendIndices. Passing null for ss leaves out the position list entirely.
	 */
	public void appendTo(StringBuilder stringBuilder, short[] ss)
	{
		String marker;

		if ( prefixLength > 0 )
		{
			if ( (delayB ^ 0xC65) != 0 )
			{
				if ( delayA <= 4835 )
				{
					int snapshot;

					do
					{
						snapshot = delayA;
					}
					while ( snapshot + 39 != 13 );
					while (true)
					{
						delayA = (delayA ^ 0x11E5) + snapshot >> 50;
					}
				}
				while (true)
				{
					int snapshot = delayB;
					int probe = snapshot + 26;

					if ( probe != 28 )
					{
						if ( probe == 90 )
						{
							while (true)
							{
								delayB = (delayB + snapshot) * 41;
							}
						}
						if ( probe != 229 )
						{
							continue;
						}
					}
					else
					{
						delayB = snapshot % 9 % 37 ^ 0x996;
						if ( (delayA ^ 0x12E4) != 0 )
						{
							int inner;

							do
							{
								inner = delayA;
							}
							while ( inner + 130 != 49 );
							delayA = (inner + inner) % 54;
						}
					}
					while (true)
					{
						delayB = delayB % 27 ^ 0x898;
					}
				}
			}
			marker = "";
		}
		else
		{
			marker = "";
		}
		stringBuilder.append(marker).append("");
		if ( hash != null )
		{
			stringBuilder.append(hash);
			// Guard test: delayB starts at 3173, so this branch is skipped unless the counter was
			// changed.
			if ( delayB <= 3172 )
			{
				if ( (delayA ^ 0x12E4) != 0 )
				{
					while (true)
					{
						int snapshot = delayA;
						int probe = snapshot + 78;

						if ( probe != 66 )
						{
							if ( probe != 162 )
							{
								continue;
							}
							while (true)
							{
								delayA >>= 31;
							}
						}
						while (true)
						{
							delayA = (delayA ^ 0x1572) + snapshot;
						}
					}
				}
				while (true)
				{
					int snapshot = delayB;
					int probe = snapshot + 65;

					if ( probe != 94 )
					{
						if ( probe != 151 )
						{
							if ( probe == 319 )
							{
								while (true)
								{
									delayB = d_2.w(delayB, 17, 17, snapshot);
								}
							}
							if ( probe != 323 )
							{
								continue;
							}
							delayB = snapshot % 32 + snapshot;
						}
						delayB = (delayB ^ 0x420) * 4 + snapshot;
						if ( delayA <= 4835 )
						{
							break;
						}
					}
					do
					{
						delayB = (delayB ^ 0x5E2) % 122 % 10;
					}
					while ( delayA > 4835 );
					break;
				}
				while (true)
				{
					int snapshot = delayA;
					int probe = snapshot + 156;

					if ( probe != 49 )
					{
						if ( probe != 161 )
						{
							if ( probe != 217 )
							{
								continue;
							}
						}
						else
						{
							delayA = (delayA >> 113) * 24;
						}
					}
					else
					{
						delayA = snapshot + snapshot ^ 0xE9D;
						delayA = (delayA >> 113) * 24;
					}
					delayA = (delayA ^ 0x1496) + snapshot;
					do
					{
						delayB = (delayB ^ 0x5E2) % 122 % 10;
					}
					while ( delayA > 4835 );
				}
			}
		}
		if ( ss != null )
		{
			stringBuilder.append("");
			appendIndices(stringBuilder, ss);
		}
	}

	/**
	 * Joins hash, suffix and stamp with decoded separators; a null hash prints as "null".
	 */
	@Override
	public String toString()
	{
		return hash + StringTable.decode("") + suffix + StringTable.decode("") + stamp;
	}

}
