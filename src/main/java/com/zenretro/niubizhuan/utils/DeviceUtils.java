/*
 * Reads device facts for the app: three separate emulator checks (known files, the kernel tty
 * driver list, build fields), telephony identifiers and labels, and a list of non-system installed
 * apps. The methods share no state and may be called in any order. Each call repeats its own file
 * or system-service lookup, so nothing is cached.
 */
package com.zenretro.niubizhuan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Static device probes. The int probes return 1 only on a positive match, and 0 otherwise,
 * including when any exception is thrown. The String getters catch their own exceptions.
 */
@SuppressLint({ "DefaultLocale", "NewApi" })
public class DeviceUtils {

	// 检查模拟器的 qemu 管道文件
	public static int hasQemuSocket() {
		// Returns 1 as soon as either path exists. Existence alone counts; the file is never
		// opened.
		try {
			String[] paths = { "/dev/socket/qemud", "/dev/qemu_pipe" };
			for (int i = 0; i < paths.length; i++) {
				String path = paths[i];
				File qemu_socket = new File(path);
				if (qemu_socket.exists()) {
					return 1;
				}
			}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	// Returns 1 only for SIM_STATE_READY. Absent, locked or unknown SIM states, and any exception,
	// give 0.
	public static int hasSimCard(Context context) {
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			int simState = telephonyManager.getSimState();
			if (simState == TelephonyManager.SIM_STATE_READY) {
				return 1;
			}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	// 判断是否模拟器所使用的虚拟设备
	public static int hasGoldfishDriver() {
		// This outer try also turns an exception from exists or canRead into 0.
		try {
			// 已知的模拟器的驱动
			String[] known_drivers = { "goldfish" };
			// 可访问的虚拟设备文件
			File driver_file = new File("/proc/tty/drivers");
			// A missing or unreadable driver file skips the search and gives 0.
			if (driver_file.exists() && driver_file.canRead()) {
				// Read the contents of the file to its end (proc files report a length of 0)
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				// Read errors are only logged. The search then runs over what was read.
				try {
					InputStream inStream = new FileInputStream(driver_file);
					byte[] buffer = new byte[1024];
					int len;
					while ((len = inStream.read(buffer)) != -1) {
						data.write(buffer, 0, len);
					}
					inStream.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Check to see if the driver string contains any of the known
				// values
				String driver_data = data.toString();
				for (String known_device : known_drivers) {
					int index = driver_data.indexOf(known_device);
					if (index != -1) {
						// goldfish device found
						return 1;
					}
				}
			}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	// Example: with a null device id the result is "null||" followed by Build.MODEL, "||" and
	// Build.BRAND.
	public static String getDeviceInfo(Context context) {

		String res = "";
		// The telephony lookup sits inside the try, so a missing service also ends in "".
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			String imei = telephonyManager.getDeviceId();
			String model = Build.MODEL;
			String brand = Build.BRAND;
			// Fields are joined by "||". A null value appears as the text "null", and any
			// exception gives "".
			res = imei + "||" + model + "||" + brand;
		} catch (Exception e) {

		}
		return res;
	}

	// Same pattern as hasQemuSocket over three other paths: the first existing path returns 1.
	public static int hasQemuFiles() {
		try {
			// 已知的模拟器的文件
			String[] known_files = { "/system/lib/libc_malloc_debug_qemu.so",
					"/sys/qemu_trace", "/system/bin/qemu-props" };

			for (int i = 0; i < known_files.length; i++) {
				String file_name = known_files[i];
				File qemu_file = new File(file_name);
				if (qemu_file.exists()) {
					// qemu device
					return 1;
				}
			}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	// 获取手机信息
	public static String getPhoneInfo(Context context) {
		// The string is built in full before it is assigned, so a getter that throws leaves "" and
		// a partial text is never returned.
		String displayData = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String imei = tm.getDeviceId();
			String imsi = tm.getSubscriberId();

			// Labelled text for display. A null value is printed as "null".
			displayData = "手机IMEI号：" + imei + "手机IESI号：" + imsi + "手机型号："
					+ android.os.Build.MODEL + "手机品牌："
					+ android.os.Build.BRAND + "手机号码："
					+ tm.getLine1Number();

		} catch (Exception e) {

		}
		return displayData;
	}

	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A null IMEI throws here and is caught, so null and empty both return "".
			if (!imei.isEmpty()) {
				return imei;
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneNumber(Context context) {
		// 取手机号码
		String linenumber = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Whatever the call returns, null included, is passed through. "" is returned only
			// when the call throws.
			linenumber = tm.getLine1Number();
		} catch (Exception e) {

		}
		return linenumber;
	}

	public static String getImsi(Context context) {
		// 取IMSI
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// As in getPhoneNumber, the subscriber id is returned as given, null included. ""
			// comes only from an exception.
			imsi = tm.getSubscriberId();
		} catch (Exception e) {

		}
		return imsi;
	}

	// Build fields are fixed for the process, so every call gives the same result.
	public static int isEmulatorBuild(Context context) {
		// 判断是否模拟器
		int res = 0;
		try {
			// Any one of these build values is enough to return 1. The comparisons are exact and
			// case-sensitive.
			if ("unknown".equals(Build.BOARD) || "unknown".equals(Build.BOOTLOADER)
					|| "generic".equals(Build.BRAND) || "generic".equals(Build.DEVICE)
					|| "sdk".equals(Build.MODEL) || "sdk".equals(Build.PRODUCT)
					|| "goldfish".equals(Build.HARDWARE)) {
				res = 1;
			}
		} catch (Exception e) {

		}
		return res;
	}

	public static String getNetworkOperatorName(Context context) {
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			String networkOperatorName = telephonyManager.getNetworkOperatorName();
			// Lowercased with the default locale. A null name or an exception gives "".
			if(networkOperatorName!=null){
				return networkOperatorName.toLowerCase();
			}
		} catch (Exception e) {
			
		}
		return "";
	}

	public static String getInstalledAppList(Context context) {
		// 获得已安装应用
		String applist = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks only for basic package info; the flags and names are then read from each
			// entry's applicationInfo.
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				// System apps are left out through the FLAG_SYSTEM bit.
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					String packagename = packageInfo.applicationInfo.packageName;
					String loadLabel = packageInfo.applicationInfo.loadLabel(pm).toString();
					applist += packagename + ";"
							+ loadLabel+"@";
				}
			}
		} catch (Exception e) {
			// On failure the apps gathered so far are kept and returned.
			e.printStackTrace();
		}
		return applist;
	}
	

}
