/*
 * Reads a whole stream, local file or URL-relative resource into memory, either as raw bytes or as
 * text. loadText first checks a one-entry static cache by filename; on a miss it clears the cache,
 * calls readStream with a one-element array to receive the text, and caches named results of up to
 * 20000 characters. readStream is synchronized around one shared static byte buffer, which grows
 * during a read and is released when it ends up over 65536 bytes. Read failures are logged, and
 * loadText then returns an empty string.
 */
package app.scene;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

@SuppressLint("DefaultLocale")
public final class FileLoader {
	private static byte[] buffer = new byte[8192];
	private static String cachedText = "";
	private static String cachedName = "";

	public FileLoader() {
	}

	public static String loadText(InputStream stream) {
		return loadText(null, null, stream);
	}

	/**
	 * A null filename never hits the cache and is never cached, so the public stream overload
	 * always reads.
	 */
	private static String loadText(URL url, String filename, InputStream is) {
		boolean useCache;
		if(filename != null) {
			useCache = cachedName != null && cachedName.equals(filename);
		} else {
			useCache = false;
		}
		if(useCache) {
			Logger.log("Reading file " + filename + " from cache", 2);
			return cachedText;
		} else {
			// Both cache fields are cleared before reading, so a failed read leaves nothing
			// cached.
			clearCache();
			String[] text = new String[1];
			readStream(url, filename, is, text);
			if(text[0] != null) {
				// only small, named texts are kept in the cache
				if(text[0].length() <= 20000 && filename != null) {
					cachedName = filename;
					cachedText = text[0];
				}

				return text[0];
			} else {
				Logger.log("Couldn't load text-file!", 0);
				// readStream's catch returns without setting text[0], which leads here.
				return "";
			}
		}
	}

	public static void clearCache() {
		cachedText = null;
		cachedName = null;
	}

	/**
	 * With dest null, returns the bytes read; otherwise stores the text in dest[0] and returns
	 * null.
	 */
	private static synchronized byte[] readStream(URL ref, String filename, InputStream givenStream, String[] dest) {
		if(buffer == null) {
			buffer = new byte[8192];
		}

		byte[] fileBuffer = buffer;
		int bufferSize = fileBuffer.length;
		if(filename == null) {
			filename = "from InputStream";
		}

		InputStream is = givenStream;
		int filePos = 0;
		int expandBy = 8192;
		int expandCount = 0;
		try {
			Logger.log("Loading file " + filename, 2);
			// The source is chosen in order: the given stream, else filename relative to ref, else
			// a local file.
			if(givenStream == null) {
				if(ref == null) {
					is = new FileInputStream(new File(filename));
				} else {
					is = (new URL(ref, filename)).openStream();
				}
			}

			if(dest == null) {
				int read;
				do {
					read = is.read(fileBuffer, filePos, bufferSize - filePos);
					if(read > 0) {
						filePos += read;
					}

					if(read != -1 && filePos >= bufferSize) {
						// after ten expansions the buffer grows ten times faster
						if(++expandCount == 10) {
							expandBy *= 10;
						}
						bufferSize += expandBy;
						byte[] grown = new byte[bufferSize];
						// bufferSize - expandBy is the old size, so only the filled contents are
						// copied.
						System.arraycopy(fileBuffer, 0, grown, 0, bufferSize - expandBy);
						buffer = grown;
						Logger.log("Expanding buffers..." + bufferSize + " bytes", 2);
						fileBuffer = grown;
					}
				} while(read > 0);

				Logger.log("File " + filename + " loaded..." + filePos + " bytes", 2);
			} else {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				int read;
				do {
					// In text mode the buffer is only a fixed-size chunk, and bytes accumulate in
					// the output stream instead.
					read = is.read(fileBuffer, 0, bufferSize);
					if(read > 0) {
						bytes.write(fileBuffer, 0, read);
					}
				} while(read > 0);

				// decoded once at the end, so a character split between two reads stays whole
				dest[0] = bytes.toString();
				Logger.log("Text file " + filename + " loaded..." + bytes.size() + " bytes", 2);
			}
		} catch (Throwable e) {
			Logger.log("Couldn't read file " + filename, 0);
			// Any failure, including opening the source, gives an empty array.
			return new byte[0];
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}

		}

		// drop oversized buffers so they can be collected
		if(buffer != null && buffer.length > 65536) {
			buffer = null;
		}

		if(dest == null) {
			// Trimmed to the bytes actually read, because the buffer may be larger.
			byte[] result = new byte[filePos];
			System.arraycopy(fileBuffer, 0, result, 0, filePos);
			return result;
		} else {
			return null;
		}
	}
}
