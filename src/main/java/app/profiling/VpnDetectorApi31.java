/*
 * Detects a VPN on API 31 and later by listening for default-network changes instead of querying
 * once. fetchVPNInfo stores the ConnectivityManager, clears the connected flag and, when the
 * permission check passes, registers the inner VPNNetworkCallback. The callback sets the flag when
 * an available default network has the VPN transport and clears it when a network is lost.
 * isConnected unregisters the callback and returns the flag, so call fetchVPNInfo first and
 * isConnected once callbacks have had time to arrive.
 */
package app.profiling;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

class VpnDetectorApi31 extends VpnInfoBase
{
	// Shared logger tag
	private static String logTag;
	/**
	 * One callback object per detector; the same instance is registered in fetchVPNInfo and
	 * unregistered in isConnected.
	 */
	private final VPNNetworkCallback callback = new VPNNetworkCallback();
	// Used to unregister on the callback
	private ConnectivityManager connectivityManager = null;

	// Guard counter for the control-flow checks
	public static int gateA;
	static
	{
		StringDecoder.keyA = 5722;
		AppLogger.levelA = 0xF5F;
		gateA = 0x1E4C;
		StringDecoder.keyB = 7670;
		AppLogger.levelB = 5011;
		logTag = AppLogger.tagFor(VpnDetectorApi31.class);
	}

	public VpnDetectorApi31()
	{
	}

	@Override
	@TargetApi(31)
	public void fetchVPNInfo(Context context)
	{
		try
		{
			// Stored in the field before the null check, so the callback and isConnected see the
			// same manager.
			connectivityManager = getConnectivityMgr(context);

			if ( connectivityManager == null )
			{
				return;
			}
			connected = false;
			PackageChecks.PackageManager packageManager = new PackageChecks.PackageManager(context);

			// The callback is registered only when the decoded permission is granted to this app;
			// otherwise nothing listens and connected stays false.
			if ( packageManager.isGranted(StringDecoder.decode(""), context.getPackageName()) )
			{
				connectivityManager.registerDefaultNetworkCallback(callback);
			}
			return;
		}
		catch ( SecurityException e )
		{
			AppLogger.Dev.debug(logTag, e.toString());
			ErrorReporter.reportSecurityException(e);
			CrashReporter.instance().reportCrash(e);
			// Guard test: gateA starts at 0x1E4C, so this block is skipped unless the counter was
			// changed.
			if ( (gateA ^ 0x1E4C) != 0 )
			{
				while (true)
				{
					int snapshot = gateA;
					int probe = snapshot + 39;

					if ( probe != 49 )
					{
						int next;

						if ( probe != 147 )
						{
							if ( probe != 211 )
							{
								continue;
							}
							next = gateA * 858;
						}
						else
						{
							next = snapshot * 103 + snapshot ^ 0x10A9;
						}
						gateA = next;
					}
					while (true)
					{
						gateA = gateA * 3959 + snapshot;
						gateA *= 858;
					}
				}
			}
		}
		catch ( Exception exception )
		{
			BitMixer.logError(exception, logTag, exception);
		}
	}

	/**
	 * Unregistering ends the listening, so a later call returns the last flag without new updates.
	 * Any failure while unregistering, such as a callback that was never registered, is logged,
	 * and the flag is still returned.
	 */
	@Override
	@TargetApi(31)
	public boolean isConnected()
	{
		Exception exc;

		if ( connectivityManager == null )
		{
			return false;
		}
		try
		{
			connectivityManager.unregisterNetworkCallback(callback);
		}
		catch ( Exception e )
		{
			exc = e;
			BitMixer.logError(exc, logTag, exc);
		}
		return connected;
	}

	/**
	 * Gives the inner callback access to this class's log tag.
	 */
	public static String getLogTag()
	{
		return logTag;
	}
	/**
	 * Static accessor for the stored manager; returns null before fetchVPNInfo runs or when no
	 * manager was found.
	 */
	public static ConnectivityManager getConnectivityManager(VpnDetectorApi31 vpnDetectorApi31)
	{
		return vpnDetectorApi31.connectivityManager;
	}

	/**
	 * Inner callback that reads the outer connectivityManager and writes the outer connected flag;
	 * onAvailable can only set the flag true and onLost only sets it false.
	 */
	@TargetApi(31)
	public class VPNNetworkCallback extends ConnectivityManager.NetworkCallback
	{
		// Guard counters for the control-flow checks
		public static int scratchA;
		public static int scratchB;
		static
		{
			scratchA = 0x796;
			scratchB = 0x20D4;
		}

		@Override
		public void onAvailable(Network network)
		{
			super.onAvailable(network);
			if ( connectivityManager == null )
			{
				return;
			}
			try
			{
				NetworkCapabilities netCapabilities = connectivityManager.getNetworkCapabilities(network);

				// Transport 4 is TRANSPORT_VPN; a network without it leaves the flag unchanged
				// rather than clearing it.
				if ( netCapabilities != null && netCapabilities.hasTransport(4) )
				{
					connected = true;
				}
				return;
			}
			catch ( SecurityException securityException )
			{
				// A SecurityException goes to both reporters, and the flag is left unchanged.
				ErrorReporter.reportSecurityException(securityException);
				CrashReporter.instance().reportCrash(securityException);
				if ( (scratchA ^ 0x796) != 0 )
				{
					int snapshot;

					while (true)
					{
						snapshot = scratchA;
						int probe = snapshot + 39;

						if ( probe == 2 )
						{
							break;
						}
						if ( probe == 51 )
						{
							scratchA = snapshot % 81 + snapshot >> 94;
							break;
						}
					}
					do
					{
						scratchA = (scratchA + snapshot) % 115;
					}
					while ( (scratchB ^ 0x20D4) == 0 );
					while (true)
					{
						int current = scratchB;
						int probe = current + 65;
						int next;

						if ( probe != 14 )
						{
							if ( probe == 104 )
							{
								next = current % 42 + current ^ 0x1463;
							}
							else
							{
								if ( probe != 109 )
								{
									if ( probe != 134 )
									{
										continue;
									}
								}
								else
								{
									scratchB = (current >> 112) % 80;
								}
								next = (scratchB ^ 0xF16) % 119 ^ 0xE06;
							}
						}
						else
						{
							scratchB = current % 100 + current;
							next = (scratchB ^ 0xF16) % 119 ^ 0xE06;
						}
						scratchB = next;
					}
				}
			}
			catch ( Exception exception )
			{
				BitMixer.logError(exception, VpnDetectorApi31.getLogTag(), exception);
			}
		}

		@Override
		public void onLost(Network network)
		{
			super.onLost(network);
			if ( (scratchB ^ 0x20D4) != 0 )
			{
				while ( scratchB + 13 != 72 )
				{
				}
				while (true)
				{
					scratchB = scratchB * 5 >> 81;
				}
			}
			// Any lost network clears the flag, whether or not it was the one carrying the VPN,
			// because the network argument is not checked.
			connected = false;
		}

	}

}
