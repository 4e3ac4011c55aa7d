/*
 * Detects whether the active network runs over a VPN by asking ConnectivityManager for the active
 * network's capabilities, using the API 23 calls. fetchVPNInfo does the work synchronously and
 * stores the answer in the inherited connected flag, which isConnected then returns. fetchVPNInfo
 * must therefore run first for the flag to be current. Security and other exceptions are reported
 * or logged rather than thrown.
 */
package app.profiling;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

class VpnDetectorApi23 extends VpnInfoBase
{
	// Shared logger tag
	private static String logTag;

	// Guard counters for the control-flow checks
	public static int scratchA;
	public static int scratchB;
	static
	{
		StringDecoder.keyA = 5722;
		AppLogger.levelA = 0xF5F;
		AppLogger.levelB = 5011;
		StringDecoder.keyB = 7670;
		scratchA = 0x2419;
		scratchB = 0x245B;
		logTag = AppLogger.tagFor(VpnDetectorApi23.class);
	}

	public VpnDetectorApi23()
	{
	}

	@Override
	@TargetApi(23)
	public void fetchVPNInfo(Context context)
	{
		try
		{
			// The manager comes from the base class; without one, the method returns and leaves
			// connected as it was.
			ConnectivityManager connectivityManager = getConnectivityMgr(context);

			if ( connectivityManager == null )
			{
				return;
			}
			// Reset before the lookup, so a missing active network or missing capabilities leaves
			// the result false.
			connected = false;
			Network activeNetwork = connectivityManager.getActiveNetwork();
			if ( activeNetwork != null )
			{
				NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

				if ( networkCapabilities != null )
				{
					// Transport 4 is NetworkCapabilities.TRANSPORT_VPN, so the flag is true only
					// when the active network carries a VPN transport.
					connected = networkCapabilities.hasTransport(4);
				}
			}
		}

		catch ( SecurityException e )
		{
			// A SecurityException is logged and passed to both the error reporter and the crash
			// reporter; connected keeps whatever value it had when the exception was thrown.
			AppLogger.Dev.debug(logTag, e.toString());
			ErrorReporter.reportSecurityException(e);
			CrashReporter.instance().reportCrash(e);
			// Guard test: scratchB starts at 0x245B, so this block is skipped unless the counter
			// was changed.
			if ( (scratchB ^ 0x245B) != 0 )
			{
				if ( (scratchA ^ 0x2419) == 0 )
				{
					while (true)
					{
						int snapshot = scratchB;
						int probe = snapshot + 39;

						if ( probe != 35 )
						{
							if ( probe == 150 )
							{
								while (true)
								{
									scratchB = scratchB >> 42 ^ 0xECB;
									if ( (scratchA ^ 0x2419) != 0 )
									{
										while (true)
										{
											int inner = scratchA;
											int innerProbe = inner + 78;

											if ( innerProbe != 90 )
											{
												if ( innerProbe != 128 )
												{
													if ( innerProbe == 314 )
													{
														while (true)
														{
															scratchA = (scratchA * 42 ^ 0x118E) * 11;
														}
													}
													if ( innerProbe != 480 )
													{
														continue;
													}
													scratchA = (inner % 50 ^ 0x4AE) * 115;
												}
												scratchA = (scratchA ^ 0xA60) >> 9;
												break;
											}
											while (true)
											{
												scratchA = scratchA % 108 + inner;
											}
										}
									}
								}
							}
							if ( probe != 166 )
							{
								continue;
							}
							scratchB = snapshot * 97 >> 37;
							if ( (scratchA ^ 0x2419) != 0 )
							{
								break;
							}
						}
						else
						{
							scratchB = snapshot + snapshot ^ 0xDD6;
							if ( (scratchA ^ 0x2419) != 0 )
							{
								break;
							}
						}
					}
				}
				while (true)
				{
					int snapshot = scratchA;
					int probe = snapshot + 52;

					if ( probe == 73 )
					{
						break;
					}
					if ( probe != 137 )
					{
						if ( probe == 216 )
						{
							scratchA = snapshot ^ 0x1AA7;
							break;
						}
						if ( probe != 361 )
						{
							continue;
						}
					}
					else
					{
						scratchA = (scratchA >> 82) + snapshot ^ 0xC9F;
					}
					while (true)
					{
						scratchA = (scratchA * 17 ^ 0x5B6) % 60;
						scratchA = (scratchA >> 82) + snapshot ^ 0xC9F;
					}
				}
				while (true)
				{
					scratchA = (scratchA ^ 0x87F) % 89 >> 37;
				}
			}
		}
		catch ( Exception exception )
		{
			// Any other failure is only logged, so callers never see an exception from this
			// method.
			BitMixer.logError(exception, logTag, exception);
		}
	}

	/**
	 * Returns the value from the last fetchVPNInfo; no lookup happens here.
	 */
	@Override
	public boolean isConnected()
	{
		return connected;
	}

}
