/*
 * Static helpers that keep small app settings as decimal text in private files, manage two image
 * cache folders, convert between screen units, and export an editor document as PNG pages or one
 * PDF. Each setting has its own file in the app's files directory: a reader parses the whole file
 * and returns a default on any failure, and a writer overwrites the file and ignores errors. The
 * cache helpers resolve names through getImageCacheDir, which creates the two folders on first use
 * and remembers them; cleanExpiredCache prunes only the non-user one. saveImage checks the storage
 * permission and then runs exportPages, either on the calling thread or in a background task.
 * exportPages lays the document out, paints it page by page into bitmaps, writes them through
 * MediaStore, and posts its messages back through the main handler.
 */
package app.io;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evvalio.app.MathApp;

import app.editor.Command;
import app.editor.Document;
import app.editor.ImageEntry;
import app.editor.PageLayout;
import app.editor.Span;
import app.editor.StringTable;
import app.editor.StringTable2;
import app.editor.StringTable3;
import app.editor.TextLine;
import app.dialogs.Alerts;
import app.dialogs.ConfirmDialog;
import app.equation.BaseEquationActivity;
import app.construction.ConstructionEditor;
import charset.tables.EditController;
import charset.tables.KeyTables;
import app.editor.Label;
import charset.tables.Table25Loader;
import charset.tables.TextBlock;
import charset.tables.Vector3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared abstract and holding only static members, so callers reach everything through the class
 * name.
 */
public abstract class StorageUtils {
	
	/**
	 * Two decimals with no forced leading digit: 3.14159 formats as "3.14" and 0.5 as ".50".
	 */
	public static final DecimalFormat decimalFormat = new DecimalFormat("#.00");
	/**
	 * kk gives the hour as 1 to 24, and the minutes follow after a space; formatTimestamp is the
	 * caller shown here.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy kk mm");
	/**
	 * One shared Calendar that formatTimestamp resets before each format, so its current time is
	 * whatever the last call set.
	 */
	public static final Calendar calendar = Calendar.getInstance();
	/**
	 * Both cache folder fields stay null until getImageCacheDir first asks for that folder, and
	 * then keep the created File.
	 */
	public static File userImageCacheDir = null;
	public static File imageCacheDir = null;
	/**
	 * Group 1 is a Q or q plus any run of non-digits, and group 2 is the digit run that follows;
	 * parsePageNumber reads group 2.
	 */
	static Pattern pageNumberPattern = Pattern.compile("([Qq][^0-9]*)([0-9]+)");
	
	/**
	 * The argument is converted as millimetres (COMPLEX_UNIT_MM) with the current display metrics,
	 * and the float result is not rounded; spToPxInt does the same and truncates.
	 */
	public static float spToPxFloat(float sp) {
		Resources r = MathApp.getAppContext().getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, sp, r.getDisplayMetrics());
	}
	
	/**
	 * Divides by the font scale (scaledDensity) and rounds half up: at scale 2.0, 42 px gives 21
	 * and 43 px gives 21.5, which rounds to 22.
	 */
	public static int pxToSp(float px) {
		
		float scale = MathApp.getAppContext().getResources().getDisplayMetrics().scaledDensity;
		return Math.round(px / scale);
	}
	
	public static int pxToMmTenthsRounded(float px) {
		// tenMmInPx is the pixel count of 10 mm, so px * 10 / tenMmInPx is millimetres and the
		// factor 2.83465 turns that into points: at 10 px per mm, 100 px is 10 mm, or 28.35, which
		// rounds to 28.
		float tenMmInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10, MathApp.getAppContext().getResources().getDisplayMetrics());
		return Math.round(px * (float)10 * (float)2.83465 / tenMmInPx);
	}

	/**
	 * Converts points to pixels, taking 1 mm as 2.83465 points.
	 */
	public static int pointsToSp(float points) {
		Resources r = MathApp.getAppContext().getResources();
		// points / 2.83465 gives millimetres, which are then converted as MM: 28.3465 points is 10
		// mm, which is 100 px at 10 px per mm.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, points / (float)2.83465, r.getDisplayMetrics()));
	}

	/**
	 * Same millimetre step as pxToMmTenthsRounded but with no points factor, and the cast
	 * truncates: 55 px at 10 px per mm gives 550 / 100, which truncates to 5.
	 */
	public static int pxToMmTenths(float px) {
		Resources r = MathApp.getAppContext().getResources();
		float tenMmInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10, r.getDisplayMetrics());
		return (int)(px * 10 / tenMmInPx);
	}
	
	/**
	 * The cast truncates toward zero: 1.5 dp at density 3 is 4.5 px, which becomes 4.
	 */
	public static int dpToPx(float dp) {
		Resources r = MathApp.getAppContext().getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int)px;
	}
	
	/**
	 * Truncating form of spToPxFloat, again in millimetres; exportPages uses it to turn the
	 * PageLayout.pageWidths entries into a page width in pixels.
	 */
	public static int spToPxInt(float sp) {
		Resources r = MathApp.getAppContext().getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, sp, r.getDisplayMetrics());
		return (int)px;
	}

	/**
	 * Treats the three label arrays as one list in the order labels2, labels3, labels, while code
	 * 0 is kept for "ALL". With 10 entries in labels2 and 5 in labels3, code 12 maps to labels3[2]
	 * and code 16 to labels[1]. A code past all three also gives "ALL", but a negative code
	 * indexes labels2 directly and throws.
	 */
	public static String getSymbolName(int code) {
		String name = "ALL";
		if (code == 0) {
			return name;
		}
		if (code < StringTable2.labels2.length) {
			return StringTable2.labels2[code];
		}
		code -= StringTable2.labels2.length;
		if (code < StringTable3.labels3.length) {
			return StringTable3.labels3[code];
		}
		code -= StringTable3.labels3.length;
		if (code < StringTable.labels.length) {
			return StringTable.labels[code];
		}
		return name;
	}

	public static float getDimensionPx(int resourceId) {
		// getDimension already applies the display scaling, so the value is in pixels and is left
		// unrounded.
		return MathApp.getAppContext().getResources().getDimension(resourceId);
	}

	/**
	 * Restores key table 25 from the "kMap_" file, where the values are '&'-separated and taken in
	 * pairs (primary, then secondary) in row-major order over every slot except [5][0].
	 */
	public static void loadKeyMap() {
		Context context = MathApp.getAppContext();
		try {
			File keymapFile = new File(context.getFilesDir(), "kMap_");
			FileInputStream fis = new FileInputStream(keymapFile);
			byte[] text = new byte[(int) keymapFile.length()];
			fis.read(text);
			// idx moves by two for each stored slot, so the file must hold two tokens per slot;
			// too few tokens or a non-number throws and lands in the catch.
			String[] set = new String(text).split("&");
			
			int idx = 0;
			for (int i = 0; i < KeyTables.primaryTable[25].length; i++) {
				for (int j = 0; j < KeyTables.primaryTable[25][i].length; j++) {
					// slot [5][0] is fixed and not stored
					if (!(i == 5 && j == 0)) {
						KeyTables.primaryTable[25][i][j] = Integer.parseInt(set[idx]);
						KeyTables.secondaryTable[25][i][j] = (char) Integer.parseInt(set[idx + 1]);
						idx += 2;
					}
				}
			}
			
			// The fixed slot is set after the load in both paths, so its value never comes from
			// the file.
			KeyTables.primaryTable[25][5][0] = 23;
			KeyTables.secondaryTable[25][5][0] = 1;
			
		} catch (Throwable th) {
			// Any failure, such as a missing file, short data or a bad number, reloads the table
			// through Table25Loader and then sets the fixed slot again.
			Table25Loader.load();
			KeyTables.primaryTable[25][5][0] = 23;
			KeyTables.secondaryTable[25][5][0] = 1;
		}
	}
	
	/**
	 * Writes table 25 in the same row-major order, skipping the same slot as loadKeyMap, so the
	 * token positions line up on reload. The trailing '&' after the last value leaves an empty
	 * last token, which split drops.
	 */
	public static void saveKeyMap() {
		Context context = MathApp.getAppContext();
		try {
			File keymapFile = new File(context.getFilesDir(), "kMap_");
			FileOutputStream fos = new FileOutputStream(keymapFile);
			StringBuffer sb = new StringBuffer(4096);
			for (int i = 0; i < KeyTables.primaryTable[25].length; i++) {
				for (int j = 0; j < KeyTables.primaryTable[25][i].length; j++) {
					// slot [5][0] is fixed and not stored
					if (!(i == 5 && j == 0)) {
						sb.append(KeyTables.primaryTable[25][i][j]);
						sb.append('&');
						sb.append(KeyTables.secondaryTable[25][i][j]);
						sb.append('&');
					}
				}
			}
			// The write replaces the whole file; on failure, the catch leaves whatever was
			// written, and loadKeyMap then falls back if it cannot parse that.
			fos.write(sb.toString().getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Defaults to 20 when "fsize_" is missing or does not hold a plain integer; writeFontSize
	 * writes the matching decimal text.
	 */
	public static int readFontSize() {
		try {
			File fontSizeFile = new File(MathApp.getAppContext().getFilesDir(), "fsize_");
			FileInputStream fis = new FileInputStream(fontSizeFile);
			byte[] text = new byte[(int) fontSizeFile.length()];
			fis.read(text);
			String result = new String(text);
			return Integer.parseInt(result);
		} catch (Throwable th) {
			return 20;
		}
	}

	/**
	 * Defaults to Typeface.NORMAL; the stored value is the style int written by writeFontStyle.
	 */
	public static int readFontStyle() {
		try {
			File fontStyleFile = new File(MathApp.getAppContext().getFilesDir(), "fstyle_");
			FileInputStream fis = new FileInputStream(fontStyleFile);
			byte[] text = new byte[(int) fontStyleFile.length()];
			fis.read(text);
			String result = new String(text);
			return Integer.parseInt(result);
		} catch (Throwable th) {
			return Typeface.NORMAL;
		}
	}

	/**
	 * Defaults to 0 when "customLineThickness_" is missing or cannot be parsed.
	 */
	public static int readLineThickness() {
		try {
			File lineThicknessFile = new File(MathApp.getAppContext().getFilesDir(), "customLineThickness_");
			FileInputStream instr = new FileInputStream(lineThicknessFile);
			byte[] keyText = new byte[(int) lineThicknessFile.length()];
			instr.read(keyText);
			String result = new String(keyText);
			return Integer.parseInt(result);
		} catch (Throwable th) {
			return 0;
		}
	}

	/**
	 * Pairs with writeDrSize through the "drsize__" file and defaults to 0.
	 */
	public static int readDrSize() {
		try {
			File drSizeFile = new File(MathApp.getAppContext().getFilesDir(), "drsize__");
			FileInputStream instr = new FileInputStream(drSizeFile);
			byte[] keyText = new byte[(int) drSizeFile.length()];
			instr.read(keyText);
			String result = new String(keyText);
			return Integer.parseInt(result);
		} catch (Throwable th) {
			return 0;
		}
	}

	/**
	 * Only the file's presence counts and its contents are never read; markRegistered creates it
	 * and clearRegistration deletes it.
	 */
	public static boolean isRegistered() {
		try {
			File check = new File(MathApp.getAppContext().getFilesDir(), "regSuccess");
			return check.exists();
		} catch (Throwable th) {
		}
		return false;
	}

	/**
	 * Presence-only check on "_tos_", like isRegistered.
	 */
	public static boolean hasAcceptedTos() {
		try {
			File check = new File(MathApp.getAppContext().getFilesDir(), "_tos_");
			return check.exists();
		} catch (Throwable th) {
		}
		return false;
	}

	/**
	 * Decimal text that readForumSize parses back; when absent, the reader returns 20.
	 */
	public static void writeForumSize(int size) {
		try {
			File forumSizeFile = new File(MathApp.getAppContext().getFilesDir(), "forumSize_");
			FileOutputStream fos = new FileOutputStream(forumSizeFile);
			String result = Integer.toString(size);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Overwrites "drsize__", the file that readDrSize parses.
	 */
	public static void writeDrSize(int size) {
		try {
			File drSizeFile = new File(MathApp.getAppContext().getFilesDir(), "drsize__");
			FileOutputStream fos = new FileOutputStream(drSizeFile);
			String result = Integer.toString(size);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Overwrites the file that readLineThickness parses.
	 */
	public static void writeLineThickness(int size) {
		try {
			File lineThicknessFile = new File(MathApp.getAppContext().getFilesDir(), "customLineThickness_");
			FileOutputStream fos = new FileOutputStream(lineThicknessFile);
			String result = Integer.toString(size);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Stores the Typeface style int that readFontStyle returns.
	 */
	public static void writeFontStyle(int fontStyle) {
		try {
			File fontStyleFile = new File(MathApp.getAppContext().getFilesDir(), "fstyle_");
			FileOutputStream fos = new FileOutputStream(fontStyleFile);
			String result = Integer.toString(fontStyle);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Stores the size that readFontSize returns, where 20 is the fallback.
	 */
	public static void writeFontSize(int size) {
		try {
			File fontSizeFile = new File(MathApp.getAppContext().getFilesDir(), "fsize_");
			FileOutputStream fos = new FileOutputStream(fontSizeFile);
			String result = Integer.toString(size);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Same pattern: the int is written as decimal text to its own file, and errors are dropped.
	 */
	public static void writeAutoWrapMath(int size) {
		try {
			File autoWrapMathFile = new File(MathApp.getAppContext().getFilesDir(), "autoWrapMath_");
			FileOutputStream fos = new FileOutputStream(autoWrapMathFile);
			String result = Integer.toString(size);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Same pattern, using the file name "aautoWrapText_".
	 */
	public static void writeAutoWrapText(int size) {
		try {
			File autoWrapTextFile = new File(MathApp.getAppContext().getFilesDir(), "aautoWrapText_");
			FileOutputStream fos = new FileOutputStream(autoWrapTextFile);
			String result = Integer.toString(size);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Overwrites "persian_", which readPersianFlag reads back with a default of 0.
	 */
	public static void writePersianFlag(int isPersian) {
		try {
			File isPersianFile = new File(MathApp.getAppContext().getFilesDir(), "persian_");
			FileOutputStream fos = new FileOutputStream(isPersianFile);
			String result = Integer.toString(isPersian);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Writes the raw string bytes. The FileOutputStream truncates the file before the write, so a
	 * null name leaves an empty file, and readUserName maps that back to null.
	 */
	public static void writeUserName(String userName) {
		try {
			File userNameFile = new File(MathApp.getAppContext().getFilesDir(), "un");
			FileOutputStream fos = new FileOutputStream(userNameFile);
			fos.write(userName.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Decimal text in "orsize_", paired with readOriginalSize.
	 */
	public static void writeOriginalSize(int size) {
		try {
			File originalSizeFile = new File(MathApp.getAppContext().getFilesDir(), "orsize_");
			FileOutputStream fos = new FileOutputStream(originalSizeFile);
			String result = Integer.toString(size);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Defaults to 0 when "orsize_" is missing or cannot be parsed.
	 */
	public static int readOriginalSize() {
		try {
			File originalSizeFile = new File(MathApp.getAppContext().getFilesDir(), "orsize_");
			FileInputStream fis = new FileInputStream(originalSizeFile);
			byte[] text = new byte[(int) originalSizeFile.length()];
			fis.read(text);
			String result = new String(text);
			return Integer.parseInt(result);
		} catch (Throwable th) {
			return 0;
		}
	}

	/** Reads the stream to its end in chunks; available() and one read() may give less. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		// Loops until read returns -1, so an empty stream yields a zero-length array; the stream
		// is left open for the caller to close.
		while ((n = in.read(chunk)) != -1) {
			bos.write(chunk, 0, n);
		}
		return bos.toByteArray();
	}

	/**
	 * When "_cacheCheck_" is missing or unreadable, this returns the current time, so
	 * cleanExpiredCache sees no elapsed day on a first run.
	 */
	public static long readCacheTimestamp() {
		try {
			File cacheCheckFile = new File(MathApp.getAppContext().getFilesDir(), "_cacheCheck_");
			FileInputStream fis = new FileInputStream(cacheCheckFile);
			byte[] text = new byte[(int) cacheCheckFile.length()];
			fis.read(text);
			String result = new String(text);
			fis.close();
			return Long.parseLong(result);
		} catch (Throwable th) {
		}
		return System.currentTimeMillis();
	}

	/**
	 * Records the current time in milliseconds as the start of the next cache-cleaning interval.
	 */
	public static void writeCacheTimestamp() {
		try {
			File cacheCheckFile = new File(MathApp.getAppContext().getFilesDir(), "_cacheCheck_");
			FileOutputStream fos = new FileOutputStream(cacheCheckFile);
			String result = Long.toString(System.currentTimeMillis());
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Defaults to 0 when "persian_" is missing or unparseable.
	 */
	public static int readPersianFlag() {
		try {
			File isPersianFile = new File(MathApp.getAppContext().getFilesDir(), "persian_");
			FileInputStream fis = new FileInputStream(isPersianFile);
			byte[] text = new byte[(int) isPersianFile.length()];
			fis.read(text);
			String result = new String(text);
			return Integer.parseInt(result);
		} catch (Throwable th) {
			return 0;
		}
	}

	/**
	 * Returns null when the file is missing, unreadable or empty, so callers see only null or a
	 * non-empty name.
	 */
	public static String readUserName() {
		try {
			File userNameFile = new File(MathApp.getAppContext().getFilesDir(), "un");
			FileInputStream fis = new FileInputStream(userNameFile);
			byte[] text = new byte[(int) userNameFile.length()];
			fis.read(text);
			String result = new String(text);
			fis.close();
			if (result.equals("")) {
				return null;
			}
			return result;
		} catch (Throwable th) {
		}
		return null;
	}

	/**
	 * Parses the text written by writeUiState, which holds text, start and end separated by NUL
	 * characters, and trims each field. If the file has fewer than three fields or a non-numeric
	 * start or end, the method returns null.
	 */
	@SuppressWarnings("resource")
	public static Span readUiState() {
		try {
			File statusFile = new File(MathApp.getAppContext().getFilesDir(), "ui");
			FileInputStream statusStream = new FileInputStream(statusFile);
			Span span = new Span();
			byte[] keyText = new byte[(int) statusFile.length()];
			statusStream.read(keyText);
			String context = new String(keyText);
			String splits[] = context.split("\0");
			span.text = splits[0].trim();
			span.start = Integer.parseInt(splits[1].trim());
			span.end = Integer.parseInt(splits[2].trim());
			statusStream.close();
			return span;
		} catch (Throwable th) {
		}
		return null;
	}

	/**
	 * Defaults to 20 when "forumSize_" is missing or cannot be parsed.
	 */
	public static int readForumSize() {
		try {
			File forumSizeFile = new File(MathApp.getAppContext().getFilesDir(), "forumSize_");
			FileInputStream fis = new FileInputStream(forumSizeFile);
			byte[] text = new byte[(int) forumSizeFile.length()];
			fis.read(text);
			String result = new String(text);
			return Integer.parseInt(result);
		} catch (Throwable th) {
			return 20;
		}
	}

	/**
	 * Parses "tttt__" as a long and defaults to 0; the Span created here is not read.
	 */
	public static long readTimestamp() {
		try {
			File timestampFile = new File(MathApp.getAppContext().getFilesDir(), "tttt__");
			FileInputStream fis = new FileInputStream(timestampFile);
			Span s = new Span();
			byte[] text = new byte[(int) timestampFile.length()];
			fis.read(text);
			String result = new String(text);
			return Long.parseLong(result);
		} catch (Throwable th) {
			return 0;
		}
	}

	/**
	 * Defaults to 20, the same default readForumSize uses.
	 */
	public static int readStartInForum() {
		try {
			File startInForumFile = new File(MathApp.getAppContext().getFilesDir(), "startInForum_");
			FileInputStream fis = new FileInputStream(startInForumFile);
			byte[] text = new byte[(int) startInForumFile.length()];
			fis.read(text);
			String result = new String(text);
			return Integer.parseInt(result);
		} catch (Throwable th) {
			return 20;
		}
	}

	/**
	 * Stores the given long as decimal text for readTimestamp.
	 */
	public static void writeTimestamp(long timestamp) {
		try {
			File timestampFile = new File(MathApp.getAppContext().getFilesDir(), "tttt__");
			FileOutputStream fos = new FileOutputStream(timestampFile);
			String result = Long.toString(timestamp);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Stores the value that readStartInForum parses.
	 */
	public static void writeStartInForum(int startInForum) {
		try {
			File startInForumFile = new File(MathApp.getAppContext().getFilesDir(), "startInForum_");
			FileOutputStream fos = new FileOutputStream(startInForumFile);
			String result = Integer.toString(startInForum);
			fos.write(result.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * The NUL separators match the split in readUiState, so the text itself must not contain a NUL
	 * or the numbers shift.
	 */
	public static void writeUiState(Span s) {
		try {
			File statusFile = new File(MathApp.getAppContext().getFilesDir(), "ui");
			FileOutputStream fos = new FileOutputStream(statusFile);
			String statusText = s.text + "\0" + s.start + "\0" + s.end;
			fos.write(statusText.getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Rebuilds a Label from four '&'-separated fields; any missing or non-numeric field returns a
	 * fresh default Label.
	 */
	public static Label readStatus() {
		try {
			Label l = new Label();
			File statusFile = new File(MathApp.getAppContext().getFilesDir(), "__status__");
			FileInputStream fis = new FileInputStream(statusFile);
			Span s = new Span();
			byte[] text = new byte[(int) statusFile.length()];
			fis.read(text);
			String result = new String(text);
			// Fields are split on '&', so a hint or label containing '&' shifts the fields and
			// this falls back to a default Label.
			String[] split = result.split("&");
			l.hint = split[0];
			l.label = split[1];
			l.width = Integer.parseInt(split[2]);
			l.height = Integer.parseInt(split[3]);
			return l;
		} catch (Throwable th) {
			return new Label();
		}
	}

	public static void writeStatus(Label l) {
		try {
			File statusFile = new File(MathApp.getAppContext().getFilesDir(), "__status__");
			// The field order hint, label, width, height is the order readStatus reads back.
			String contents = l.hint + "&" + l.label + "&" + l.width + "&"	+ l.height;
			FileOutputStream fos = new FileOutputStream(statusFile);
			fos.write(contents.getBytes());
			fos.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * Returns the number after the first Q or q that is followed by digits: "Quiz 12b" gives 12
	 * and "q007" gives 7. No match, or digits too large for an int, give -1.
	 */
	public static int parsePageNumber(String u) {
		try {
			Matcher m = pageNumberPattern.matcher(u);
			if (m.find()) {
				String n = m.group(2);
				return Integer.parseInt(n);
			}
		} catch (Throwable th) {
		}
		return -1;
	}

	/**
	 * The file goes into the user or non-user cache folder that getImageCacheDir picks, and errors
	 * are dropped.
	 */
	public static void writeFile(String filename, byte[] data, boolean forUser) {
		try {
			File cacheDir = getImageCacheDir(forUser);
			final File file = new File(cacheDir, filename);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Creates each folder on first use and caches its File: "imgcache" for app images and
	 * "imgcacheu" for user images, both under the app cache directory. mkdirs is harmless when the
	 * folder already exists.
	 */
	public static File getImageCacheDir(boolean forUser) {
		if (forUser) {
			if (userImageCacheDir != null) {
				return userImageCacheDir;
			}
		} else {
			if (imageCacheDir != null) {
				return imageCacheDir;
			}
		}
		File cache = MathApp.getAppContext().getCacheDir();
		if (!forUser) {
			imageCacheDir = new File(cache.getAbsolutePath() + "/imgcache");
			imageCacheDir.mkdirs();
			return imageCacheDir;
		} else {
			userImageCacheDir = new File(cache.getAbsolutePath() + "/imgcacheu");
			userImageCacheDir.mkdirs();
			return userImageCacheDir;
		}
	}

	/**
	 * Resolves the name in the chosen cache folder and returns false on any error.
	 */
	public static boolean fileExists(String filename, boolean forUser) {
		try {
			File cacheDir = getImageCacheDir(forUser);
			final File file = new File(cacheDir, filename);
			return file.exists();
		} catch (Throwable th) {
			return false;
		}
	}

	/**
	 * File.lastModified already gives 0 for a missing file, which matches the error fallback.
	 */
	public static long getFileLastModified(String filename, boolean forUser) {
		try {
			File cacheDir = getImageCacheDir(forUser);
			final File file = new File(cacheDir, filename);
			return file.lastModified();
		} catch (Throwable th) {
		}
		return 0;
	}

	/**
	 * Returns null both for a missing file and for a read error, so callers cannot tell the two
	 * apart.
	 */
	public static byte[] readFileBytes(String filename, boolean forUser) {
		try {
			File cacheDir = getImageCacheDir(forUser);
			final File file = new File(cacheDir, filename);
			if (!file.exists()) {
				return null;
			}
			FileInputStream fis = new FileInputStream(file);
			byte[] result = new byte[fis.available()];
			fis.read(result, 0, result.length);
			return result;
		} catch (Throwable th) {
			return null;
		}
	}

	/* Deletes image cache older than 7 days and runs only once per day */
	public static void cleanExpiredCache() {
		try {
			long cacheCheck = readCacheTimestamp();
			// 24 * 3600 * 1000 is 86,400,000 ms, one day, counted from the last stored check time.
			if (System.currentTimeMillis() > cacheCheck + 24 * 3600 * 1000) {
				File cacheDir = getImageCacheDir(false);
				File[] files = cacheDir.listFiles();
				for (int i = 0; i < files.length; ++i) {
					long unused = System.currentTimeMillis() - files[i].lastModified();
					// 7 * 24 * 3600 * 1000 is 604,800,000 ms, which still fits in an int, so the
					// comparison does not overflow.
					if (unused > 7 * 24 * 3600 * 1000) {
						files[i].delete();
					}
				}
				writeCacheTimestamp();
			} else if (!new File(MathApp.getAppContext().getFilesDir(), "_cacheCheck_").exists()) {
				writeCacheTimestamp();
			}
		} catch (Throwable th) {
		}
	}

	/**
	 * Deletes by name in the chosen cache folder and ignores the result when the file is absent.
	 */
	public static void deleteFile(String filename, boolean forUser) {
		try {
			File cacheDir = getImageCacheDir(forUser);
			final File file = new File(cacheDir, filename);
			file.delete();
		} catch (Throwable th) {
		}
	}

	public static void markRegistered() {
		try {
			File registered = new File(MathApp.getAppContext().getFilesDir(), "regSuccess");
			FileOutputStream fos = new FileOutputStream(registered);
			// Writes a fixed string from MathApp.encodedStrings, but isRegistered checks only that
			// the file exists.
			fos.write(MathApp.encodedStrings[942].getBytes());
			fos.close();
		} catch (Throwable th) {
		}
	}

	/**
	 * Returns true only when the file existed and was deleted.
	 */
	public static boolean clearRegistration() {
		try {
			File registered = new File(MathApp.getAppContext().getFilesDir(), "regSuccess");
			return registered.delete();
		} catch (Throwable th) {
		}
		return false;
	}

	/**
	 * Inverse of pxToSp: 14 sp at scale 2.625 is 36.75 px, which rounds to 37.
	 */
	public static int spToPxRounded(float sp) {
		float scale = MathApp.getAppContext().getResources().getDisplayMetrics().scaledDensity;
		return Math.round(sp * scale);
	}

	public static String formatTimestamp(int timestamp) {
		// The argument is in seconds, and 1000L widens the product to long, because an int product
		// would overflow past 2,147,483 seconds.
		calendar.setTimeInMillis(timestamp * 1000L);
		Date d = calendar.getTime();
		return dateFormat.format(d);
	}

	/**
	 * Keeps only the last path segment, points at the same file name inside cache/my_images (where
	 * exportPages puts its copies), and grants read and write access on the FileProvider URI to
	 * every activity that can handle intent i.
	 */
	public static Uri getShareUri(String filename, Intent i) {
		String fname = new File(filename).getName();
		File newFile = new File(MathApp.getAppContext().getCacheDir(), "my_images");
		newFile = new File(newFile, fname);
		Uri uri = FileProvider.getUriForFile(MathApp.getAppContext(), "com.evvalio.mathchat.provider", newFile);
		List<ResolveInfo> resInfoList = MathApp.getAppContext().getPackageManager()
				.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			MathApp.getAppContext().grantUriPermission(packageName, uri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		return uri;
	}

	public static String randomToken() {
		// Builds 32 characters, each chosen by SecureRandom.nextInt over the fixed alphabet
		// string.
		SecureRandom random = new SecureRandom();
		StringBuffer keyHash = new StringBuffer(32);
		for (int j = 0; j < 32; j++) {
			String constantSet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456779";
			keyHash.append(constantSet.charAt(random.nextInt(constantSet.length())));
		}
		return keyHash.toString();
	}

	/**
	 * Takes 70% of size in pixels, converts it with pxToSp and caps it at max. With size 100 and
	 * scale 2.0 that gives 35, which max 30 caps to 30.
	 */
	public static int clampSize(int size, int max) {
		int x = pxToSp(size * .7f);
		if (x > max) {
			x = max;
		}
		return x;
	}

	/**
	 * Text size in sp that fits a row heightPx high, capped at maxSp (clampSize's rule).
	 */
	public static int fitTextSize(Context context, int heightPx, int maxSp) {
		// context is not used; the result depends only on heightPx and maxSp.
		return clampSize(heightPx, maxSp);
	}

	@SuppressWarnings("deprecation")
	
	public static void saveImage(final ImageEntry entry) {
		// The runtime storage check applies only below API 33 (TIRAMISU), and 0 is
		// PackageManager.PERMISSION_GRANTED.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(entry.owner, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
				// Without the permission, the entry is stored on the owner as savedEquation, a
				// request dialog is shown, and nothing is exported.
				entry.owner.savedEquation = entry;
				showPermissionDialog(entry);
				return;
			}
		}
		// Dirty entries export on the calling thread, skip the saving dialog, and show none of the
		// completion toasts exportPages posts.
		if (entry.dirty) {
			exportPages(entry); /* don't show wait progress */
			return;
		}
		entry.owner.showSavingDialog();
		// Otherwise the saving dialog is shown first, and exportPages runs in the background and
		// posts dismissProgress itself when it finishes.
		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				exportPages(entry);
				return null;
			}
		}.execute(null, null, null);
	}

	@SuppressWarnings("deprecation")
	public static void showPermissionDialog(final ImageEntry entry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(entry.owner);
		builder.setTitle(MathApp.encodedStrings[943]);
		builder.setMessage(MathApp.encodedStrings[944]);
		builder.setPositiveButton(MathApp.encodedStrings[945], new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Request code 200 identifies this request when the result returns to the owner
				// activity's permission callback.
				ActivityCompat.requestPermissions(entry.owner, MathApp.permissions, 200);
			}
		});
		builder.create().show();
	}

	public static void updateScreenSize(BaseEquationActivity instance) {
		DisplayMetrics dm = new DisplayMetrics();
		// The sizes are stored before computeBarInsets runs, so the insets use the current display
		// size.
		instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		instance.screenHeight = dm.heightPixels;
		instance.screenWidth = dm.widthPixels;
		instance.computeBarInsets();
	}

	
	/**
	 * Exports the entry's document. A level-1 TextLine parent is copied from the image cache; any
	 * other document is painted into one bitmap per page and saved as PNGs, or as one PDF when the
	 * entry is hidden. Failures are reported to the owner unless the entry is dirty.
	 */
	public static void exportPages(final ImageEntry entry) {
		// Written as the ORIENTATION column of every image record.
		Integer pixelType = 0;

		try {
			if (entry.parent instanceof TextLine) {
				TextLine textLine = (TextLine) entry.parent;
				if (textLine.level == 1) {
					String filename = entry.key + ".png";
					// The bytes come from the non-user cache under textLine.suffix and are saved
					// under entry.key plus ".png".
					byte[] data = StorageUtils.readFileBytes(textLine.suffix, false);
					if (data != null) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
						values.put(MediaStore.MediaColumns.RELATIVE_PATH,
						           Environment.DIRECTORY_PICTURES + "/mathnotes/");
						values.put(MediaStore.MediaColumns.ORIENTATION, pixelType);
						values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);

						ContentResolver resolver = entry.owner.getContentResolver();
						Uri uri = null;

						try {
							Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							try {
								// The first insert uses RELATIVE_PATH to place the image in a
								// Pictures subfolder; a throw here is dropped so the retry below
								// can run.
								uri = resolver.insert(imagesUri, values);
							} catch (Throwable th) {
							}
							if (uri == null) {
								// The retry drops RELATIVE_PATH and lets MediaStore pick the
								// folder; if that insert also returns null, the IOException
								// reaches the catch.
								values = new ContentValues();
								values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
								values.put(MediaStore.MediaColumns.ORIENTATION, pixelType);
								values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
								uri = resolver.insert(imagesUri, values);
							}
							if (uri == null) {
								throw new IOException("New Failed to create new MediaStore record.");
							}

							try (OutputStream fos = resolver.openOutputStream(uri)) {
								if (fos == null) {
									throw new IOException("Failed to open output stream.");
								}
								fos.write(data);
								fos.flush();
								fos.close();
							}

						} catch (IOException e) {
							if (uri != null) {
								resolver.delete(uri, null, null);
							}
							throw e;
						}

						// Non-dirty exports close the progress dialog and toast the saved name.
						// Dirty exports instead put a copy in cache/my_images, where getShareUri
						// resolves it.
						if (!entry.dirty) {
							MathApp.mainHandler.post(new Runnable() {
								@Override
								public void run() {
									entry.owner.dismissProgress();
									Toast.makeText(entry.owner, MathApp.encodedStrings[948] + entry.key + ".png", Toast.LENGTH_LONG)
											.show();
								}
							});
						} else {
							File newFile = new File(entry.owner.getCacheDir(), "my_images");
							newFile.mkdirs();
							newFile = new File(newFile, filename);
							FileOutputStream fos = new FileOutputStream(newFile);
							fos.write(data);
							fos.flush();
							fos.close();
						}
					}
					// Returns here even when no cached bytes existed, in which case nothing was
					// written.
					return;
				}
			}

			// Unless MathApp.assetChecksum equals this constant, the method shows a message,
			// closes the progress dialog and stops before any layout.
			if (MathApp.assetChecksum != -22153) {
				MathApp.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						entry.owner.dismissProgress();
						Toast.makeText(entry.owner, MathApp.encodedStrings[949], Toast.LENGTH_LONG).show();
					}
				});
				return;
			}

			// parse and then layout must run before maxWidth and the items are read below.
			entry.parent.parse();
			entry.parent.layout(entry.owner);
			Document document = entry.parent;
			int maxWidth = document.maxWidth;
			// Page mode starts at the content width; free mode adds 20 px.
			float pageWidth = entry.locked ? (float) maxWidth : maxWidth + 20;
			int lines = document.items.size();
			// The margin fractions are indexed by entry.depth, which the next lines clamp to 0..3.
			// The clamp writes back to the entry.
			float[] margins = new float[]{0.06024096f, 0.090361446f, 0.12048192f, 0.18072289f};
			float[] wrapMargins = new float[]{0.042735044f, 0.06410257f, 0.08547009f, 0.08547009f};
			if (entry.depth > 3) {
				entry.depth = 3;
			}
			boolean locked = entry.locked;
			float leftMargin;
			if (locked) {
				float margin = margins[entry.depth];
				// Widens the page so the content keeps maxWidth between two side margins: with
				// maxWidth 1000 and depth 0, pageWidth is about 1137 and leftMargin about 68.5,
				// leaving 1000 between them.
				pageWidth /= 1.0f - margin * 2.0f;
				leftMargin = margin * pageWidth;
			} else {
				leftMargin = 0.0f;
			}
			/* A4 proportions */
			float pageHeight = pageWidth * 1.414f;
			// The top margin is a fraction of the page height in page mode, and 0 otherwise.
			float topMargin = locked ? wrapMargins[entry.depth] * pageHeight : 0.0f;
			int flags = entry.parent.flags;
			if (flags != 0) {
				// high 16 bits select the font size, low 16 bits the margin
				entry.locked = true;
				int fontSp = flags >> 16;
				int marginIndex = flags & 0xffff;
				// Indexes past either table are clamped to its last entry.
				if (fontSp >= PageLayout.pageWidths.length) {
					fontSp = PageLayout.pageWidths.length - 1;
				}
				if (marginIndex >= PageLayout.paddingRatios.length) {
					marginIndex = PageLayout.paddingRatios.length - 1;
				}
				// The table value goes through spToPxInt, so it is converted as millimetres, and
				// the height again follows 1.414 times the width.
				pageWidth = StorageUtils.spToPxInt((float) PageLayout.pageWidths[fontSp]);
				pageHeight = pageWidth * 1.414f;
				leftMargin = PageLayout.paddingRatios[marginIndex] * pageWidth;
				topMargin = wrapMargins[entry.depth] * pageHeight;
			}
			// This equals pageHeight minus 0.9 times topMargin: a 1000 px page with a 50 px top
			// margin allows content down to y = 955.
			float maxContentHeight = pageHeight - topMargin + 0.1f * topMargin;

			// The PdfDocument gets pages only when entry.hidden is set.
			PdfDocument pdfDoc = new PdfDocument();
			String exportedImages = "";
			int startIndex = 0;
			int pageNumber = 1;
			boolean headerDrawn = false;
			boolean pdfStarted = false;
			float firstPageWidth = 0.0f;
			// Stays 10 in free mode; page mode replaces it with leftMargin.
			int xOffset = 10;
			// Each pass builds one page from items startIndex up to q and then continues from q,
			// so every item is visited once.
			while (startIndex < lines) {
				int headerHeight;
				float y;
				if (entry.bitmap != null) {
					// The header bitmap is scaled to entry.width with its aspect ratio kept: a
					// 300x100 bitmap at width 600 gets a height of 200. That height is reserved on
					// every page.
					headerHeight = (int) ((float) entry.width / entry.bitmap.getWidth() * (entry.bitmap.getHeight() * 1.0));
					y = headerHeight + topMargin;
				} else {
					y = topMargin;
					headerHeight = 0;
				}

				/* collect the items that fit on this page */
				int q = startIndex;
				int count = 0;
				for (; q < lines; q++) {
					TextBlock l = (TextBlock) entry.parent.items.get(q);
					Vector3 measures = ((TextBlock) entry.parent.items.get(q)).measure();
					// An item's height is measure.y plus measure.x plus its small line height; the
					// paint loop below advances by the same amount.
					float lHeight = measures.y + measures.x + l.smallLineHeight();
					// A single-span item is counted into this page and closes it, but it is never
					// painted, so it acts as a page break.
					if (l.isSingleSpan()) {
						q++;
						break;
					}
					// In page mode, an item that would cross maxContentHeight starts the next
					// page. count > 0 keeps at least one item per page, so an over-tall item
					// cannot loop forever.
					if (entry.locked && y + lHeight > maxContentHeight && count > 0) {
						break;
					}
					count++;
					y += lHeight;
				}

				// True only when the first page took every item.
				boolean singlePage = q == entry.parent.items.size() && pageNumber == 1;
				boolean pageMode = entry.locked;
				// Free mode adds 40 px of bottom padding; page mode pads a short page to the full
				// page height.
				if (!pageMode) {
					y += 40.0f;
				} else if (y < pageHeight) {
					y = pageHeight;
				}

				int yOffset;
				if (pageMode) {
					yOffset = (int) topMargin;
					xOffset = (int) leftMargin;
				} else {
					boolean compact = entry.compact;
					// A non-compact single image is widened to at least 90% of the screen width
					// and made at least half as tall as it is wide.
					if (!compact && singlePage) {
						int minWidth = entry.owner.screenWidth * 9 / 10;
						if (pageWidth < minWidth) {
							pageWidth = minWidth;
						}
					}
					float newHeight;
					if (!compact && singlePage) {
						newHeight = pageWidth / 2.0f;
						if (!(y < newHeight)) {
							newHeight = y;
						}
					} else {
						newHeight = y;
					}
					// Short content is centred vertically, less 10 px: width 1000 and y 300 give a
					// height of 500, an offset of 100 and, after the 10 px, 90. Otherwise the
					// offset is 20.
					if (y < newHeight) {
						yOffset = (int) ((newHeight - y) / 2.0f);
						if (yOffset > 10) {
							yOffset -= 10;
						}
					} else {
						yOffset = 20;
					}
					y = newHeight;
				}

				// Every page takes its width from the first page, scaled by entry.scale.
				if (pageNumber == 1) {
					firstPageWidth = pageWidth;
				}
				float bitmapHeight = y * entry.scale;
				pageWidth = entry.scale * firstPageWidth;
				Bitmap bitmap = Bitmap.createBitmap((int) pageWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				// The controller's modified flag is held true while items paint and set back to
				// its earlier value after the loop.
				boolean modified = EditController.getInstance().modified;
				EditController.getInstance().modified = true;
				Paint paint = new Paint();
				paint.setColor(entry.position);
				paint.setStyle(Paint.Style.FILL);
	
				// The canvas is scaled up only for scales above 1; smaller scales still shrink the
				// bitmap through its computed size.
				if (entry.scale > 1.0f) {
					canvas.scale(entry.scale, entry.scale);
				}
				// entry.position is used as the background fill colour.
				canvas.drawRect(0, 0, pageWidth, bitmapHeight, paint);
	
				canvas.translate(xOffset, yOffset);
				// The header is drawn only on the first page, and the items start below it.
				if (entry.bitmap != null && !headerDrawn) {
					int pixelWidth = entry.bitmap.getWidth();
					int height = entry.bitmap.getHeight();
					Rect src = new Rect(0, 0, pixelWidth, height);
					Rect dst = new Rect(0, 0, entry.width, headerHeight);
					canvas.drawBitmap(entry.bitmap, src, dst, null);
					canvas.translate(0, headerHeight);
					headerDrawn = true;
				}
				for (int c = startIndex; c < q; c++) {
					TextBlock l = (TextBlock) entry.parent.items.get(c);
					Vector3 measure = l.measure();
					int top = (int) measure.y;
					// Each item's top is set from its measure just before it paints.
					l.top = top;
					int bottom = (int) (measure.y + measure.x);
					int pageIndex = EditController.getInstance().mode;
					if (!l.isSingleSpan()) {
						if (!(l instanceof ConstructionEditor)) {
							l.paint(canvas, pageIndex, top, bottom);
							canvas.translate(0, (int) (measure.y + measure.x) + ((TextBlock) entry.parent.items.get(c)).smallLineHeight());
						} else {
							ConstructionEditor editor = (ConstructionEditor) l;
							// save and restore keep the editor's clip from cutting off the items
							// painted after it; the translate comes after restore, so it still
							// moves the canvas down.
							canvas.save();
							/* clip the editor to its own height */
							float clipHeight = (int) (measure.y + measure.x) + editor.smallLineHeight();
							canvas.clipRect(0, 0, pageWidth, clipHeight);
							editor.paint(canvas, pageIndex, top, bottom);
							canvas.restore();
							canvas.translate(0, clipHeight);
						}
					}
				}
				EditController.getInstance().modified = modified;
	
				// Pages are named key_pageN.png, and a single-page export is simply key.png.
				String fn = entry.key + "_page" + (pageNumber) + ".png";
				if (singlePage) {
					fn = entry.key + ".png";
				}
				// Hidden entries collect each page into one PDF.
				if (entry.hidden) {
					// Each page is an A4 page (595 x 842 points) with the page bitmap fitted in.
					PdfDocument.Page page = pdfDoc.startPage(new PdfDocument.PageInfo.Builder(595, 842, pageNumber).create());
					// The scale is the smaller of the two A4 ratios, with the bitmap anchored top
					// left: a 1190x1683 bitmap gets 0.5 and fills 595x841 points.
					float fit = Math.min(595f / bitmap.getWidth(), 842f / bitmap.getHeight());
					page.getCanvas().drawBitmap(bitmap, null, new Rect(0, 0, (int) (bitmap.getWidth() * fit), (int) (bitmap.getHeight() * fit)), null);
					pdfDoc.finishPage(page);
					// The bitmap is freed as soon as it is drawn into the PDF page.
					bitmap.recycle();
					pdfStarted = true;
				} else {
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
					values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/mathnotes/");
					values.put(MediaStore.MediaColumns.ORIENTATION, pixelType);
					values.put(MediaStore.MediaColumns.DISPLAY_NAME, fn);
					ContentResolver resolver = entry.owner.getContentResolver();
					Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					Uri uri = null;
					try {
						// The same two-step insert as the single-image path: first with a Pictures
						// subfolder, then without RELATIVE_PATH if that gives no record.
						uri = resolver.insert(imagesUri, values);
					} catch (Throwable th) {
					}
	
					try {
						if (uri == null) {
							values = new ContentValues();
							values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
							values.put(MediaStore.MediaColumns.ORIENTATION, pixelType);
							values.put(MediaStore.MediaColumns.DISPLAY_NAME, fn);
							uri = resolver.insert(imagesUri, values);
							if (uri == null) {
								throw new IOException("New Failed to create new MediaStore record.");
							}
						}
	
						try (OutputStream os = resolver.openOutputStream(uri)) {
							if (os == null) {
								throw new IOException("Failed to open output stream.");
							}
							// The PNG goes to MediaStore first; the cache copy below is best
							// effort, and its failures do not abort the page.
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
	
							try {
								try {
									// The copy in cache/my_images under the same page name is what
									// getShareUri later resolves.
									File newFile = new File(entry.owner.getCacheDir(), "my_images");
									newFile.mkdirs();
									newFile = new File(newFile, fn);
									FileOutputStream fos2 = new FileOutputStream(newFile);
									bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos2);
									fos2.flush();
									fos2.close();
								} catch (Throwable th) {
								}
							} catch (Throwable th) {
							}
	
							// The bitmap is recycled only after both compress calls have used it.
							bitmap.recycle();
							os.flush();
							os.close();
						}
					} catch (IOException e) {
						if (uri != null) {
							resolver.delete(uri, null, null);
						}
						throw e;
					}
	
					// Collects each saved page name followed by a space.
					exportedImages += fn;
					exportedImages += " ";
					// Non-dirty exports toast each saved page name as it is written.
					if (!entry.dirty) {
						final String savedFn = fn;
						MathApp.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									Toast.makeText(entry.owner, MathApp.encodedStrings[950] + savedFn, Toast.LENGTH_SHORT).show();
								} catch (Throwable th) {
								}
							}
						});
					}
				}
	
				pageNumber++;
				startIndex = q;
			}
	
			// The PDF goes into a Documents subfolder through the MediaStore files collection.
			if (entry.hidden) {
				final String pdfFn = entry.key + ".pdf";
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/mathnotes/");
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, pdfFn);

				ContentResolver resolver = entry.owner.getContentResolver();
				Uri uri = null;
				Uri filesUri = MediaStore.Files.getContentUri("external");
				try {
					uri = resolver.insert(filesUri, values);
				} catch (Throwable th) {
				}

				try {
					// If no record could be inserted, the PDF is written straight into a folder
					// under the external storage root.
					if (uri == null) {
						File downloadsFolder = Environment.getExternalStorageDirectory();
						File myDir = new File(downloadsFolder, "mathnotes");
						myDir.mkdirs();
						File exportedFileHidden = new File(myDir, pdfFn);
						FileOutputStream fos2 = new FileOutputStream(exportedFileHidden);
						pdfDoc.writeTo(fos2);
						fos2.flush();
						fos2.close();
					} else {
						try (OutputStream os = resolver.openOutputStream(uri)) {
							if (os == null) {
								throw new IOException("Failed to open output stream.");
							}
							pdfDoc.writeTo(os);
							os.flush();
							os.close();
						}
					}
					MathApp.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								Toast.makeText(entry.owner, MathApp.encodedStrings[951] + pdfFn, Toast.LENGTH_SHORT).show();
							} catch (Throwable th) {
							}
						}
					});

				} catch (IOException e) {
					if (uri != null) {
						resolver.delete(uri, null, null);
					}
					throw e;
				}
			}

			// Non-dirty exports close the progress dialog once everything is written.
			if (!entry.dirty) {
				MathApp.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							entry.owner.dismissProgress();
						} catch (Throwable th) {
						}
					}
				});
			}
	
		} catch (Throwable th) {
			final Throwable t = th;
			// Errors are reported only for non-dirty exports; dirty ones fail silently.
			if (!entry.dirty) {
				MathApp.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						entry.owner.dismissProgress();
						// Running out of memory gets its own confirm dialog; any other error shows
						// the line of its top stack frame and its message.
						if (t instanceof OutOfMemoryError) {
							Command dialog = new Command(entry.owner, MathApp.encodedStrings[952], MathApp.encodedStrings[953],
									null, android.R.drawable.ic_dialog_alert);
							ConfirmDialog.show(dialog);
						} else {
							StackTraceElement[] elements = t.getStackTrace();
							String fileName = elements[0].getFileName();
							int lineNumber = elements[0].getLineNumber();
							Alerts.showDialog(entry.owner, MathApp.encodedStrings[954], MathApp.encodedStrings[955] + "Line: " + lineNumber + " " + t.getMessage());
						}
					}
				});
			}
		}
	}

	public static int getVersionCode() {
		int verCode = 0;
		try {
			PackageInfo pinfo;
			pinfo = MathApp.getAppContext().getPackageManager().getPackageInfo(MathApp.getAppContext().getPackageName(), 0);
			// Returns the package versionCode, or 1 if the package lookup throws.
			verCode = pinfo.versionCode;
		} catch (Exception e) {
			return 1;
		}
		return verCode;
	}
}
