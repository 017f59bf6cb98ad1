/*
 * Combines static helpers with an abstract base for text-view behavior that subclasses supply.
 * toRuntimeException turns checked exceptions into unchecked ones, and both getOrThrow and
 * KindDispatcher rely on it. checkAppOpPermission joins a runtime permission check with an app-op
 * check. Two comparison methods match strings while ignoring case and separator characters, and
 * createConfig builds a Style from a configuring lambda.
 */
package app.http.provider;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.dallazo.onehourphoto.walgreens.android.R;

import compat.PackageNames;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import logging.helpers.EasingUtils;

import style.Style;
import style.StyleBuilder;

import app.util.ThrowingSupplier;

public abstract class ViewHelper {
	/**
	 * Resolves three motion-duration theme attributes from the view's context, with 300, 150 and
	 * 100 as fallbacks.
	 */
	public ViewHelper(View view) {
		new PathInterpolator(0.1f, 0.1f, 0.0f, 1.0f);
		Context context = view.getContext();
		EasingUtils.resolveIntAttribute(context, R.attr.motionDurationMedium2, 300);
		EasingUtils.resolveIntAttribute(context, R.attr.motionDurationShort3, 150);
		EasingUtils.resolveIntAttribute(context, R.attr.motionDurationShort2, 100);
	}

	/**
	 * Runtime exceptions pass through unchanged, IOException becomes UncheckedIOException, and
	 * anything else is wrapped in RuntimeException. The caller throws the returned value.
	 */
	public static RuntimeException toRuntimeException(Exception e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		} else if (e instanceof IOException) {
			return new UncheckedIOException((IOException) e);
		} else if (e instanceof InterruptedException) {
			// Restores the interrupt flag that catching InterruptedException cleared, then falls
			// through to plain wrapping.
			Thread.currentThread().interrupt();
		}
		return new RuntimeException(e);
	}

	/**
	 * Returns 0 when allowed and -1 when the runtime permission is denied or no package exists for
	 * this uid. Any app-op mode other than allowed (0) gives -2. A permission with no matching app
	 * op counts as allowed.
	 */
	public static int checkAppOpPermission(Context context, String permission) {
		int pid = Process.myPid();
		int uid = Process.myUid();
		String packageName = context.getPackageName();

		int mode;
		if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
			return -1;
		}

		String permissionToOp = AppOpsManager.permissionToOp(permission);
		if (permissionToOp == null) {
			return 0;
		}

		if (packageName == null) {
			String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
			if (packagesForUid == null || packagesForUid.length <= 0) {
				return -1;
			}
			packageName = packagesForUid[0];
		}

		int callingUid = Process.myUid();
		String packageName2 = context.getPackageName();
		// callingUid and uid are both this process's uid, so the proxy branch runs only when the
		// package names differ. That happens, for example, after the fallback to the uid's first
		// package.
		if (callingUid != uid || !Objects.equals(packageName2, packageName)) {
			mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, packageName);
		} else if (Build.VERSION.SDK_INT >= 29) {
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(AppOpsManager.class);
			int callingUid2 = Binder.getCallingUid();
			if (appOpsManager == null) {
				mode = 1;
			} else {
				mode = appOpsManager.checkOpNoThrow(permissionToOp, callingUid2, packageName);
			}
			if (mode == 0) {
				String packageName3 = PackageNames.opPackageName(context);
				if (appOpsManager != null) {
					mode = appOpsManager.checkOpNoThrow(permissionToOp, uid, packageName3);
				} else {
					mode = 1;
				}
			}
		} else {
			AppOpsManager appOpsManager2 = (AppOpsManager) context.getSystemService(AppOpsManager.class);
			mode = appOpsManager2.noteProxyOpNoThrow(permissionToOp, packageName);
		}
		if (mode != 0) {
			return -2;
		}
		return 0;
	}

	/**
	 * Compares two strings ignoring case, whitespace, control characters, '_' and '-'.
	 * The value 65536 lies outside the char range and marks the end of a string.
	 */
	public static boolean equalsIgnoreCaseAndSeparators(String str, String str2) {
		int length = str.length();
		int length2 = str2.length();
		int j = 0;
		int nextI;
		int nextJ;
		// Both indices advance together while characters match, and separators (any char up to '
		// ', '_' or '-') are skipped only on a mismatch. For "Foo_Bar" against "foobar", '_' meets
		// 'b', the '_' is skipped to reach 'B', and 'B' equals 'b' ignoring case, so the result is
		// true.
		for (int i = 0; i < length || j < length2; i = nextI, j = nextJ) {
			int ch;
			if (i >= length) {
				nextI = i;
				ch = 65536;
			} else {
				nextI = i + 1;
				ch = str.charAt(i);
			}
			int ch2;
			if (j >= length2) {
				nextJ = j;
				ch2 = 65536;
			} else {
				nextJ = j + 1;
				ch2 = str2.charAt(j);
			}
			if (ch != ch2) {
				while (ch <= ' ' || ch == '_' || ch == '-') {
					if (nextI >= length) {
						ch = 65536;
						continue;
					}
					ch = str.charAt(nextI);
					nextI++;
				}
				while (ch2 <= ' ' || ch2 == '_' || ch2 == '-') {
					if (nextJ >= length2) {
						ch2 = 65536;
						continue;
					}
					ch2 = str2.charAt(nextJ);
					nextJ++;
				}
				// Trailing separators are tolerated. For "abc" against "abc-", the '-' is skipped
				// to the 65536 sentinel, which equals the other side's sentinel.
				if (ch != ch2 && (ch == 65536 || ch2 == 65536
						|| Character.toLowerCase((char) ch) != Character.toLowerCase((char) ch2))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns whether {@code str} starts with {@code prefix}, ignoring case, whitespace,
	 * control characters, '_' and '-'. The value 65536 marks the end of a string.
	 */
	public static boolean startsWithIgnoreCaseAndSeparators(String str, String prefix) {
		int length = str.length();
		int prefixLength = prefix.length();
		int j = 0;
		int nextI;
		int nextJ;
		for (int i = 0; i < length || j < prefixLength; i = nextI, j = nextJ) {
			int ch;
			if (i >= length) {
				nextI = i;
				ch = 65536;
			} else {
				nextI = i + 1;
				ch = str.charAt(i);
			}
			int prefixCh;
			if (j >= prefixLength) {
				nextJ = j;
				prefixCh = 65536;
			} else {
				nextJ = j + 1;
				prefixCh = prefix.charAt(j);
			}
			if (ch != prefixCh) {
				while (ch <= ' ' || ch == '_' || ch == '-') {
					if (nextI >= length) {
						ch = 65536;
						continue;
					}
					ch = str.charAt(nextI);
					nextI++;
				}
				while (prefixCh <= ' ' || prefixCh == '_' || prefixCh == '-') {
					if (nextJ >= prefixLength) {
						prefixCh = 65536;
						continue;
					}
					prefixCh = prefix.charAt(nextJ);
					nextJ++;
				}
				if (ch != prefixCh) {
					// Running out of prefix after skipping separators means every prefix character
					// matched, so "Content-Type: x" starts with "contenttype".
					if (prefixCh == 65536) {
						return true;
					}
					if (ch == 65536 || Character.toLowerCase((char) ch) != Character.toLowerCase((char) prefixCh)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilterArr);

	public abstract boolean isAllCapsEnabled();

	public abstract void setSingleLineMode(boolean z);

	public abstract void setHorizontallyScrolling(boolean z);

	public abstract TransformationMethod applyTransformationMethod(TransformationMethod transformationMethod);

	/**
	 * Checked failures are rethrown through toRuntimeException, so callers need no throws clause.
	 */
	public static Object getOrThrow(ThrowingSupplier supplier) {
		try {
			return supplier.get();
		} catch (Exception e) {
			throw toRuntimeException(e);
		}
	}

	/**
	 * size starts as NaN and enabled as true before configure runs, so the lambda can override
	 * either one.
	 */
	public static Style createConfig(Function1 configure) {
		StyleBuilder builder = new StyleBuilder();
		builder.size = Float.NaN;
		builder.enabled = true;
		configure.invoke(builder);
		return new Style(builder.size, builder.color, builder.alpha, builder.offsetX, builder.offsetY, builder.radius, builder.spread, builder.shape, builder.enabled);
	}

	public ViewHelper() {}
}
