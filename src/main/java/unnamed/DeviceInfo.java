/*
 * Works out one platform type number from system properties and class probes, then uses it once,
 * at class load, to set the key codes, cancel command type and flags that the rest of the program
 * reads as constants. The static block gets the single instance through getInstance, whose field
 * initializer runs detectPlatform; later getInstance calls return that same instance, so detection
 * runs once. A key with no code for the detected type is set to Integer.MAX_VALUE.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Содержит константы с информацией о мобильной платформе
 */
public final class DeviceInfo {
	public static final int keyUp;
	public static final int keyDown;
	public static final int keyRight;
	public static final int keyLeft;
	public static final int keyFire;
	public static final int keySoftLeft;
	public static final int keySoftRight;
	public static final int keyClear;
	public static final int keyMenu;
	public static final int keyBack;
	public static final int keyHelp;
	public static final int keyAlt;
	public static final int cancelCommandType;
	public static final boolean isNokiaBattery;
	public static final boolean supportsPointer;
	public static final int PAD = 2;

	/**
	 * Evaluated as the instance is constructed; since getInstance builds only one instance,
	 * detectPlatform runs once.
	 */
	private   final int platformType = detectPlatform();

	static {
		DeviceInfo p = getInstance();
		// Each key constant follows this pattern: pick the code listed for the group of types that
		// holds the detected type, else Integer.MAX_VALUE. For example, type 4 gives keyUp -1 and
		// keyDown -6, type 5 gives -59 and -60, and type 0 gets Integer.MAX_VALUE for both.
		keyUp = (p.platformType == 1 || p.platformType == 2
				|| p.platformType == 3 || p.platformType == 4
				|| p.platformType == 9) ? -1
				: (p.platformType == 5 ? -59 : Integer.MAX_VALUE);
		p = getInstance();
		keyDown = (p.platformType == 1
				|| p.platformType == 2
				|| p.platformType == 3
				|| p.platformType == 9) ? -2
				: (p.platformType == 4  ? -6 : (p.platformType == 5 ? -60 : Integer.MAX_VALUE));
		p = getInstance();
		keyRight = (p.platformType == 1
				|| p.platformType == 2
				|| p.platformType == 3
				|| p.platformType == 9) ? -4
				: (p.platformType == 4  ? -5 : (p.platformType == 5 ? -62 : Integer.MAX_VALUE));
		p = getInstance();
		keyLeft = (p.platformType == 1
				|| p.platformType == 2
				|| p.platformType == 3
				|| p.platformType == 9) ? -3
				: (p.platformType == 4  ? -2 : (p.platformType == 5 ? -61 : Integer.MAX_VALUE));
		p = getInstance();
		keyFire = (p.platformType == 1
				|| p.platformType == 2
				|| p.platformType == 3
				|| p.platformType == 9) ? -5
				: (p.platformType == 4  ? -20 : (p.platformType == 5 ? -26 : Integer.MAX_VALUE));
		p = getInstance();
		// Unlike the directional keys, the soft keys also cover type 0, so the fallback type still
		// gets -6 and -7.
		keySoftLeft = (p.platformType == 0
				|| p.platformType == 1
				|| p.platformType == 2
				|| p.platformType == 3 || p.platformType == 9) ? -6
				: (p.platformType == 4  ? -21 : (p.platformType == 5  ? -1 : Integer.MAX_VALUE));
		p = getInstance();
		keySoftRight = (p.platformType == 0
				|| p.platformType == 1
				|| p.platformType == 2
				|| p.platformType == 3 || p.platformType == 9) ? -7
				: (p.platformType == 4   ? -22 : (p.platformType == 5  ? -4 : Integer.MAX_VALUE));
		p = getInstance();
		keyClear = (p.platformType == 1) ? -26 : Integer.MAX_VALUE;
		p = getInstance();
		keyMenu = (p.platformType == 1) ? -20 : Integer.MAX_VALUE;
		p = getInstance();
		keyBack = (p.platformType == 1) ? -22 : Integer.MAX_VALUE;
		p = getInstance();
		// The test is inverted here: every type except 2 and 3 gets -12.
		keyHelp = (p.platformType == 2
				|| p.platformType == 3) ? Integer.MAX_VALUE : -12;
		p = getInstance();
		// The value for no mapping is 0 here, not Integer.MAX_VALUE.
		keyAlt = (p.platformType == 2) ? 21 : 0;
		p = getInstance();
		// supportsPointer здесь ещё не присвоен и читается как false
		cancelCommandType = (p.platformType == 1 && DeviceInfo.supportsPointer) ? Command.CANCEL : Command.BACK;
		supportsPointer = ScreenCanvas.getInstance().hasPointerEvents();
		isNokiaBattery = (getInstance().platformType == 3);
	}

	/**
	 * Has no initializer: an explicit '= null' would run after the static block above, in textual
	 * order, and drop the instance built there, so the next getInstance call would detect the
	 * platform again.
	 */
	private static DeviceInfo instance;

	/**
	 * Synchronized so that two threads cannot each build an instance.
	 */
	private synchronized static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	private DeviceInfo() {
		super ();
	}

	/**
	 * Определяет тип платформы: 0 — прочие, 1 — Sony Ericsson, 2 и 3 — Nokia,
	 * 4 — Motorola, 5 — Siemens, 6 — Samsung, 7 — платформа с API mmpp,
	 * 8 — Fly, 9 — эмулятор WTK
	 */
	private static int detectPlatform() {
		int plat = 0;
		String platform = System.getProperty("microedition.platform");
		if (platform == null) {
			// With no platform string, the type is 3 if the battery-level property exists,
			// otherwise 4.
			return (System.getProperty("com.nokia.mid.batterylevel") != null) ? 3 : 4;
		}

		platform = platform.toLowerCase();
		if (platform.startsWith("moto")) {
			return 4;
		} else if (platform.indexOf("ericsson") > 0
				|| System.getProperty("com.sonyericsson.java.platform") != null) {
			return 1;
		} else if (platform.indexOf("nokia") >= 0) {
			// Type 2 needs the time-format property present and the battery-level property absent;
			// any other combination gives 3.
			return (System.getProperty("com.nokia.mid.timeformat") != null && System.getProperty("com.nokia.mid.batterylevel") == null)
					? 2
					: 3;
		} else if (platform.indexOf("fly") >= 0) {
			return 8;
		} else if (platform.startsWith("j2me")) {
			String dev = System.getProperty("device.model");
			if (dev != null) {
				if (dev.startsWith("wtk-emulator")) {
					return 9;
				} else if (System.getProperty("device.software.version") != null) {
					return 4;
				}
			}
			dev = System.getProperty("microedition.hostname");
			if (dev != null) {
				return "localhost".equals(dev) ? 4 : 9;
			}
		}
		if (platform.indexOf("sie") >= 0 || System.getProperty("com.siemens.OSVersion") != null) {
			return 5;
		}

		// Class probes run only when every string test fails: a found Vibration class gives 6, any
		// of the four mmpp classes gives 7, and if none loads the result stays 0.
		try {
			Class.forName("com.samsung.util.Vibration");
			plat = 6;
		} catch (ClassNotFoundException cnfe) {
			try {
				Class.forName("mmpp.media.MediaPlayer");
				plat = 7;
			} catch (ClassNotFoundException cnfe2) {
				try {
					Class.forName("mmpp.phone.Phone");
					plat = 7;
				} catch (ClassNotFoundException cnfe3) {
					try {
						Class.forName("mmpp.lang.MathFP");
						plat = 7;
					} catch (ClassNotFoundException cnfe4) {
						try {
							Class.forName("mmpp.media.BackLight");
							plat = 7;
						} catch (ClassNotFoundException ignored) {
						}
					}
				}
			}
		}

		return plat;
	}
}
