/*
 * Static helpers for Android file I/O: finding cache directories, checking external storage,
 * reading and writing whole files, copying a stream into a string or a file, and creating or
 * deleting files. Reads and copies move bytes through NIO channels with fixed-size ByteBuffers.
 * Every stream or channel they open is handed to close, which prints any IOException instead of
 * throwing it. The I/O methods catch their failures, print them and return null, an empty string,
 * 0 or false, so callers must check the result.
 */
package com.briviria.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

/**
 * <p>Purpose:IO处理相关工具类</p>
 */
public class IOUtil {


	private IOUtil() {
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡是否可被移除
	 */
	public static boolean isExternalStorageRemovable() {
		return Environment.isExternalStorageRemovable();
	}

	/**
	 * 获取文件夹可用的字节数
	 * @param dir 文件夹
	 */
	public static long getUsableSpace(File dir) {
		// File.getUsableSpace returns 0 when dir does not name an existing partition path.
		return dir.getUsableSpace();
	}

	/**
	 * 获取外存(SD卡)缓存文件地址
	 * @param context 上下文对象
	 * @return 外存缓存文件地址
	 */
	public static File getExternalCacheDir(Context context) {
		// Context.getExternalCacheDir can return null when shared storage is unavailable, so
		// callers need a null check.
		return context.getExternalCacheDir();
	}

	/**
	 * 获取外存(SD卡)缓存文件地址
	 * @param context 上下文对象
	 * @return 外存缓存文件地址
	 */
	public static File getExternalStorageCacheDir(Context context) {
		// The path is built by hand under the external storage root; the returned File is only a
		// path, and no directory is created.
		String cachePath = "/Android/data/" + context.getPackageName() + "/cache/";
		String sdRootPath = Environment.getExternalStorageDirectory().getPath();
		return new File(sdRootPath + cachePath);
	}

	/**
	 * 默认系统缓存文件地址(优先使用外存)
	 * @param context 上下文对象
	 * @return 缓存文件地址
	 */
	public static File getSystemCacheDir(Context context) {
		File cacheDir = null;
		// The internal cache is used only when external storage is both unmounted and removable;
		// every other case takes the external cache, which may be null.
		if (!hasExternalStorage() && isExternalStorageRemovable()) {
			cacheDir = context.getCacheDir();
		} else {
			cacheDir = getExternalCacheDir(context);
		}
		return cacheDir;
	}

	/**
	 * 读取File文件
	 */
	public static byte[] readFile(File file) {
		// A read error also leaves bytes as null, so a null result does not tell the caller which
		// case happened.
		if (file == null || !file.exists() || file.isDirectory()) {
			return null;
		}
		byte[] bytes = null;
		ByteArrayOutputStream bos = null;
		FileChannel fc  = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			fc = fis.getChannel();
			bos = new ByteArrayOutputStream();
			ByteBuffer bb = ByteBuffer.allocate(8192);
			// Each pass reads up to 8192 bytes; flip makes the filled part readable, the inner
			// loop copies it one byte at a time, and clear readies the buffer for the next read.
			while (fc.read(bb) > 0) {
				bb.flip();
				for (int i = 0, len = bb.remaining(); i < len; i++) {
					bos.write(bb.get());
				}
				bb.clear();
			}
			bytes = bos.toByteArray();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			IOUtil.close(bos);
			IOUtil.close(fc);
			IOUtil.close(fis);
		}
		return bytes;
	}

	/**
	 * 写文件
	 */
	public static void arrayToFile(byte[] array, File dst) {
		Preconditions.checkNotNull(array);
		Preconditions.checkNotNull(dst);
		FileChannel fc = null;
		try {
			// FileOutputStream creates dst or truncates an existing file; a missing parent
			// directory makes it throw, so nothing is written.
			fc = new FileOutputStream(dst).getChannel();
			fc.write(ByteBuffer.wrap(array));
			fc.force(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			IOUtil.close(fc);
		}
	}

	/**
	 * 流转字符串
	 */
	public static String inputToString(InputStream input, String charsetName) {
		Preconditions.checkNotNull(input);
		ByteArrayOutputStream baos = null;
		ReadableByteChannel rbc = null;
		try {
			baos = new ByteArrayOutputStream();
			rbc = Channels.newChannel(input);
			ByteBuffer byteBuffer = ByteBuffer.allocate(1024 << 1);
			while (rbc.read(byteBuffer) > 0) {
				byteBuffer.flip();
				for (int i = 0, len = byteBuffer.remaining(); i < len; i++) {
					baos.write(byteBuffer.get());
				}
				byteBuffer.clear();
			}
			// A null or empty charsetName falls back to UTF-8; an unknown name throws
			// UnsupportedEncodingException, an IOException, so an empty string is returned.
			return new String(baos.toByteArray(), TextUtils.isEmpty(charsetName) ? "UTF-8" : charsetName);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}  finally {
			// Closing the channel from Channels.newChannel also closes input, so the caller's
			// stream is unusable afterwards.
			IOUtil.close(baos);
			IOUtil.close(rbc);
		}
	}

	/**
	 * 流转文件
	 */
	public static long inputToFile(InputStream input, File dst) {
		Preconditions.checkNotNull(input);
		Preconditions.checkNotNull(dst);
		ReadableByteChannel rbc  = null;
		FileChannel dstc = null;
		try {
			rbc = Channels.newChannel(input);
			dstc = new FileOutputStream(dst).getChannel();
			long total = 0;
			long n;
			// Each call writes up to 8192 bytes at file position total; the loop stops when a call
			// moves 0 bytes, at end of input.
			while ((n = dstc.transferFrom(rbc, total, 8192)) > 0) {
				total += n;
			}
			// 0 is returned both for empty input and for a failure.
			return total;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			IOUtil.close(rbc);
			IOUtil.close(dstc);
		}
		return 0;
	}


	/**
	 * 创建文件
	 * @param file 文件对象
	 * @return 是否创建成功
	 */
	public static boolean createFile(File file) {
		Preconditions.checkNotNull(file);
		try {
			// createNewFile returns false if the file already exists; a missing parent directory
			// throws, which becomes false here.
			return file.createNewFile();
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 删除文件
	 * @param file 文件对象
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(File file) {
		Preconditions.checkNotNull(file);
		// Only regular files are deleted; a directory or a missing path returns false and nothing
		// changes.
		if (file.exists() && file.isFile()) {
			return file.delete();
		}
		return false;
	}


	/**
	 * 关闭IO流
	 */
	public static boolean close(Closeable io) {
		// True only when io was non-null and closed without an IOException.
		if (null != io) {
			try {
				io.close();
				return true;
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
