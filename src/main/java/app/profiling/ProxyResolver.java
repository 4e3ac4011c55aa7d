/*
 * Looks up the device's system-wide proxy and returns it as text. resolveSystemProxy asks the
 * context for a system service by a decoded name, accepts it only if it is a ConnectivityManager,
 * and reads its default proxy. A usable host and positive port win; failing that, a PAC file URL
 * with text is returned; in every other case the result is null. The scratch counters drive guard
 * branches that are skipped while they keep their initial values.
 */
package app.profiling;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.net.Uri;

import androidx.core.view.d_2;

class ProxyResolver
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
		scratchA = 0x201C;
		scratchB = 0x1F32;
		StringDecoder.keyB = 7670;
		AppLogger.levelB = 5011;
		// Tag for every debug message from this class, derived from the class object.
		logTag = AppLogger.tagFor(ProxyResolver.class);
	}

	private ProxyResolver()
	{
	}

	/**
	 * ConnectivityManager.getDefaultProxy needs API level 23, hence the annotation.
	 */
	@TargetApi(23)
	public static String resolveSystemProxy(AppContext appContext)
	{
		boolean bool;
		Object connectivityService = appContext.context.getSystemService(StringDecoder.decode(""));

		// Guard test: scratchB starts at 0x1F32, so this block is skipped unless the counter was
		// changed.
		if ( (scratchB ^ 0x1F32) != 0 )
		{
			while (true)
			{
				int snapshot = scratchB;
				int probe = snapshot + 104;

				guard:
				{
					if ( probe != 22 )
					{
						if ( probe == 31 )
						{
							break guard;
						}
						if ( probe == 184 )
						{
							break;
						}
						if ( probe != 205 )
						{
							continue;
						}
						scratchB = snapshot * 33 >> 120;
					}
					scratchB = scratchB % 88 >> 16;
					if ( (scratchA ^ 0x201C) != 0 )
					{
						int inner;

						while (true)
						{
							inner = scratchA;
							int innerProbe = inner + 156;

							if ( innerProbe == 58 )
							{
								break;
							}
							if ( innerProbe != 235 )
							{
								if ( innerProbe != 363 )
								{
									if ( innerProbe != 471 )
									{
										continue;
									}
									scratchA = inner % 93 * 44;
								}
								while (true)
								{
									scratchA = (scratchA ^ 0x5BC) % 108;
								}
							}
							scratchA = inner >> 113 >> 83;
						}
						scratchA = d_2.z(inner, 68, inner, 122);
					}
				}
				scratchB = scratchB % 125 % 31 ^ 0x7CD;
				if ( scratchA <= 8219 )
				{
					int inner;

					while (true)
					{
						inner = scratchA;
						int innerProbe = inner + 169;

						if ( innerProbe == 92 )
						{
							break;
						}
						if ( innerProbe != 218 )
						{
							if ( innerProbe != 361 )
							{
								if ( innerProbe != 446 )
								{
									continue;
								}
								while (true)
								{
									scratchA = scratchA % 119 % 3 >> 42;
								}
							}
							scratchA = (inner ^ 0x920) * 71 + inner;
						}
						scratchA = (scratchA ^ 0x531) % 120;
					}
					while (true)
					{
						scratchA = scratchA * 77 + inner ^ 0x47A;
					}
				}
				break;
			}
			scratchB = scratchB % 100 >> 49;
		}
		// instanceof is false for null, so a missing service also ends in the null return below.
		if ( connectivityService instanceof ConnectivityManager )
		{
			bool = true;
		}
		else
		{
			bool = false;
		}
		ConnectivityManager connectivityManager;

		if ( bool )
		{
			connectivityManager = (ConnectivityManager) connectivityService;
		}
		else
		{
			connectivityManager = null;
		}
		if ( connectivityManager == null )
		{
			return null;
		}
		ProxyInfo defaultProxy = connectivityManager.getDefaultProxy();

		if ( defaultProxy == null )
		{
			return null;
		}
		String host = defaultProxy.getHost();
		int port = defaultProxy.getPort();

		// A direct proxy counts only with a non-blank host, a positive port and a host that
		// HostChecks does not treat as local; a proxy reporting port 0 or -1 falls through to the
		// PAC check instead.
		if ( StringUtils.hasText(host) && port > 0 && !HostChecks.isLocalHost(host) )
		{
			StringBuilder session = new StringBuilder();

			session.append(StringDecoder.decode("")).append(host).append("").append(port);
			AppLogger.Dev.debug(logTag, session.toString());
			// Returns the host and port joined by a literal separator, the same pair that was just
			// logged.
			return host + "" + port;
		}
		// Reached when no usable direct proxy is set, for example when the proxy is configured
		// only through auto-configuration.
		Uri pacFileUrl = defaultProxy.getPacFileUrl();

		if ( pacFileUrl != null )
		{
			String pacUrl = pacFileUrl.toString();

			AppLogger.Dev.debug(logTag, d_2.g(new StringBuilder(), "", pacUrl));
			// A PAC URL without text is ignored, and the method returns null.
			if ( StringUtils.hasText(pacUrl) )
			{
				if ( (scratchB ^ 0x1F32) != 0 )
				{
					if ( scratchA <= 8219 )
					{
						while (true)
						{
							int snapshot = scratchA;
							int probe = snapshot + 91;

							if ( probe == 76 )
							{
								break;
							}
							int next;

							if ( probe != 241 )
							{
								if ( probe != 423 )
								{
									continue;
								}
								next = snapshot % 8 % 68;
							}
							else
							{
								next = snapshot % 47 * 35 >> 119;
							}
							scratchA = next;
						}
						while (true)
						{
							scratchA = scratchA % 33 >> 26;
						}
					}
					while ( scratchB + 91 != 67 )
					{
					}
					while (true)
					{
						scratchB = scratchB * 76 ^ 0x114A;
					}
				}
				return pacUrl;
			}
		}
		return null;
	}

}
