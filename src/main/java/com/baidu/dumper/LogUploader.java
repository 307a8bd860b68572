/*
 * Uploads log files to a fixed server endpoint, each on a background thread. The public entry
 * points check a directory or single path and hand file paths to a MyRunner. Its run loop reads
 * each file, prefixes a JSON identifier to non-crash logs, then gzip-compresses, RSA-encrypts when
 * HTTPS is off, POSTs, and optionally deletes it, reporting each file's outcome through
 * OnFinishedListener. The static fields logType, CUID and httpsEnable are shared by every instance
 * and thread. The constructor must run before a directory upload, because the file filter reads
 * logType and accepts nothing while it is null.
 */
package com.baidu.dumper;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {

	private static final String TAG = "LogUploader";
	public static final String CRASH_LOG = "crashlog";
	public static final String VIDEO_LOG = "videolog";
	/**
	 * Together with exponent this forms the RSA public key that doEncrypt builds for each file,
	 * used only when httpsEnable is false.
	 */
	private static final BigInteger modulus=new BigInteger("126308386667406853439117679735762967804936094012743055285563904541028142720131974611871825795907748380648922309648672370556155234487562503748224182637318721297503966941431161661032458608540071220344958828985715683055216844263227959355067039519243686554978141189662480604442889926562273220614461023867322000341");
	private static final BigInteger exponent=new BigInteger("65537");
	/**
	 * JSON text built by the constructor; for cuid "abc" it becomes {"CUID":["CUID","abc"]}. Being
	 * static, the most recently constructed instance decides what run prefixes to every non-crash
	 * log.
	 */
	private static String CUID=null;
	/**
	 * Static and overwritten by each constructor; read by logSelector at listing time and by
	 * uploadLogWithDir to tag its runner.
	 */
	static String logType=null;
	
	public LogUploader(String type, String cuid) {
		logType = type;
		JSONObject jo = new JSONObject();
		JSONArray ja = new JSONArray();
		// The array holds the literal key followed by the value, so the JSON value is a
		// two-element array, not a plain string.
		ja.put("CUID").put(cuid);
		try {
			jo.put("CUID", ja);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CUID = jo.toString();
		Log.d(TAG, CUID+" len : "+CUID.getBytes().length);		
	}
	
	/**
	 * True selects the https endpoint and skips encryption; false selects plain http and makes run
	 * call doEncrypt.
	 */
	private static boolean httpsEnable = true;
	
	static boolean addCUID(String log) {
		return false;
	}
	
	/**
	 * Each failure value names the stage in run that stopped the file; DeletedFailed means the
	 * upload itself succeeded but the local file could not be removed.
	 */
	public enum UploadStatus {
		Success,
		CompressFailed,
		EncryptFailed,
		UploadFailed,
		DeletedFailed 
	};
	
	public interface OnFinishedListener {
		/*
		 * Called from the upload thread, not the UI thread.
		 */
		public void onFinished(String name, UploadStatus status, String msg);
	}

	/**
	 * Picks files by the current static logType: ".bdmp" for crash logs, ".log" for video logs,
	 * and nothing for any other or null type.
	 */
	private final static FilenameFilter logSelector = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			Log.d("LogUploader", "dir" + dir.getPath() + ":logtype: " + logType +  " name :"+ name);
			if( CRASH_LOG.equals(logType)){
				return (name.endsWith(".bdmp"));
			}else if(VIDEO_LOG.equals(logType)){
				return (name.endsWith(".log"));
			}
			
			return false;
		}
	};

	/**
	 * Returns false when the directory was missing (it is created) or holds no matching files;
	 * true only means a thread was started, not that any upload worked. Matching still follows the
	 * static logType, while the runner is always tagged CRASH_LOG.
	 */
	public boolean uploadCrashLogWhenCrash(String dir,
			OnFinishedListener listener) {

		Log.v(TAG, "uploadCrashLogWhenCrash  dir " + dir);
		File logDir = new File(dir);
		if (!logDir.exists()) {
			logDir.mkdirs();
			Log.v(TAG, "uploadCrashLogWhenCrash mkdir " + logDir.getName());
			return false;
		} else {
			File[] logFiles = logDir.listFiles(logSelector);
			if (logFiles.length == 0) {
				Log.v(TAG, "uploadCrashLogWhenCrash logDir = " + logDir.getPath()
						+ " is empty");
				return false;
			}

			// A null alias makes doUpload send each file under its own name, and true deletes each
			// file after a successful upload.
			MyRunner runner = new MyRunner(logFiles, null,CRASH_LOG, true, listener);
			new Thread(runner).start();
		}

		return true;
	}

	/**
	 * 异步上传目录 
	 * dir 被上传的目录(文件格式需要与logType的定义一致)
	 * deleteFailed, 上传成功后是否删除对应文件
	 * listener, 上传结果回调
	 * 
	 */
	public static boolean uploadLogWithDir(String dir, String cuid, boolean deleteFailed,
			OnFinishedListener listener) {

		// The cuid argument is not read; the runner uses the static logType and a null alias, and
		// deleteFailed is passed on as the delete-after-upload flag.
		if (dir == null || dir.isEmpty()) {
			return false;
		}
		
		File logDir = new File(dir);
		if (!logDir.exists()) {
			logDir.mkdirs();
			Log.v(TAG, "uploadLogWithDir mkdir " + logDir.getName());
			return false;
		} else {
			File[] logFiles = logDir.listFiles(logSelector);
			if (logFiles.length == 0) {
				Log.v(TAG, "uploadLogWithDir logDir = " + logDir.getPath()
						+ " is empty");
				return false;
			}

			MyRunner runner = new MyRunner(logFiles, null,logType, deleteFailed, listener);
			new Thread(runner).start();
		}

		return true;
	}

	public boolean uploadLogfile(String file, String cuid, String logType, boolean deleteFailed,
			OnFinishedListener listener) {
		
		// Only existence is checked, so the extension is not matched against logType here; cuid
		// becomes the alias, the filename the server sees.
		if (file == null || file.isEmpty()) {
			return false;
		}

		File logfile = new File(file);
		if (!logfile.exists()) {
			Log.v(TAG, "uploadLogfile no  " + file);
			return false;
		} else {
			MyRunner runner = new MyRunner(file,cuid, logType, deleteFailed, listener);
			new Thread(runner).start();
		}

		return true;
	}

	/**
	 * Runs the whole pipeline for its files one after another on a single thread; status and msg
	 * are reused and reset at the start of every file.
	 */
	private static class MyRunner implements Runnable {

		String[] files = null;
		OnFinishedListener listener = null;
		boolean deletAfterUpload = false;
		UploadStatus status = UploadStatus.Success;
		StringBuffer msg = new StringBuffer("");
		String alias = null;//Upload file to server with new filename
		String logType = null;

		MyRunner(String filename, String cuid, String logType, boolean deletAfterUpload, OnFinishedListener listener) {
			files = new String[1];
			files[0] = filename;
			this.logType = logType;
			this.deletAfterUpload = deletAfterUpload;
			this.listener = listener;
			alias = cuid;
		}

		MyRunner(File[] filenames, String cuid, String logType, boolean deletAfterUpload,
				OnFinishedListener listener) {
			this.logType = logType;
			files = new String[filenames.length];
			for (int i = 0; i < filenames.length; i++) {
				files[i] = filenames[i].getPath();
			}
			this.deletAfterUpload = deletAfterUpload;
			this.listener = listener;
			alias = cuid;
		}

		@Override
		public void run() {
			// A failure on one file does not stop the loop; the next file is still tried.
			for( String name : files){
				Log.d(TAG, "start "+name);
				status = UploadStatus.Success;
				msg.setLength(0);
				FileInputStream is = null;
				byte[] source = null;
				try {
					is = new FileInputStream(name);
					// available() is taken as the file size, which for a FileInputStream is the
					// count of bytes left to read.
					int remainingBytes = is.available();
					Log.d(TAG, "file size = "+remainingBytes);
					//add cuid
					int offset = 0;
					// Crash logs are never prefixed. For a 30-byte CUID and a 100-byte file the
					// buffer is 130 bytes, with the CUID at 0..29 and file data read starting at
					// offset 30.
					if(CUID != null && !CRASH_LOG.equals(logType)){
						offset = CUID.getBytes().length;
						source = new byte[remainingBytes+offset];
						System.arraycopy(CUID.getBytes(), 0, source, 0, CUID.getBytes().length);
						Log.d(TAG, "offset = "+offset);
					} else {
						source = new byte[remainingBytes];
					}
					// Reads until available() reports nothing left, advancing offset by each read
					// so the buffer fills in order.
					while (remainingBytes > 0) {
						int bytesRead = is.read(source, offset, remainingBytes);
						offset += bytesRead;
						remainingBytes = is.available();
					}
					source = doCompress(source, msg);
					// encrypt only when not sent over https
					if (null == source) {
						status = UploadStatus.CompressFailed;
					} else if (!httpsEnable && (source = doEncrypt(source, msg)) == null) {
						status = UploadStatus.EncryptFailed;
					} else if (!doUpload(source, logType, name, alias, msg)) {
						status = UploadStatus.UploadFailed;
					} else {
						// Deletion is attempted only after a successful upload, so DeletedFailed
						// files were already received by the server.
						if (deletAfterUpload && !doDelete(name, msg)) {
							status = UploadStatus.DeletedFailed;
						} else {
							msg.append("Upload Success;");
						}
						Log.d(TAG, "done");
					}
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					status = UploadStatus.UploadFailed;
					msg.append(e.getMessage());
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception ex) {
					}
					Log.d(TAG, "end "+name);
				}
	
				// Called once per file, on this upload thread, after that file's attempt ends.
				if (listener != null) {
					listener.onFinished(name, status, msg.toString());
				}
			}
		}
	}

	/**
	 * Deletes the plain files in dir that match the static logType. Returns false when dir is
	 * missing or nothing matched, and true otherwise, even if some deletions fail.
	 */
	public static boolean doClean(String dir) {
		boolean success = false;
		File logDir = new File(dir);
		if (!logDir.exists()) {
			return success;
		}
		File[] logFiles = logDir.listFiles(logSelector);
		if (logFiles.length == 0) {
			Log.v(TAG, "doClean logDir = " + logDir.getPath()
					+ " is empty");
			return success;
		}
		
		for( File file : logFiles){
			if ( file.isFile() ){
				file.delete();
			}
		}
		
		return true;
	}
	
	/**
	 * On failure a reason is appended to msg, which run passes to the listener.
	 */
	static boolean doDelete(String filename, StringBuffer msg) {
		if (filename == null || filename.isEmpty()) {
			msg.append("Failed to remove empty file  " + filename);
			return false;
		}
		File file = new File(filename);

		// isFile() makes a directory count as a failure instead of being deleted.
		if (null == file || !file.isFile() || !file.delete()) {
			msg.append("Failed to remove file  " + file.getName());
			Log.e(TAG, "Failed to remove file - " + file.getName());
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Gzips the whole array in memory; returns null with a reason in msg for null input or any
	 * exception.
	 */
	static byte[] doCompress(byte[] source, StringBuffer msg) {
		if (null == source) {
			msg.append("doCompress Failed, source is null; ");
			return null;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = null;
		InputStream dataInputStream = null;
		int readBytes = 0;
		byte[] buff = new byte[BUFF_SIZE];

		try {
			dataInputStream = new ByteArrayInputStream(source);
			gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			while ((readBytes = dataInputStream.read(buff)) != (-1)) {
				gzipOutputStream.write(buff, 0, readBytes);
			}
			dataInputStream.close();
			// Closing the gzip stream writes its trailer into the byte buffer; reading toByteArray
			// before this would give a truncated archive.
			gzipOutputStream.close();
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			msg.append(e.getMessage());
			try {
				if (dataInputStream != null)
					dataInputStream.close();
				if (gzipOutputStream != null)
					gzipOutputStream.close();
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * Base64-encodes the data, which grows it to about 4/3 its size and may add line breaks, then
	 * RSA-encrypts that text in blocks. Returns null with a message on any exception.
	 */
	static byte[] doEncrypt(byte[] source, StringBuffer msg) {
		byte[] encrypted = null;
		Log.d(TAG, "doEncrypt source="+source);
		if (null == source) {
			msg.append("doEncrypt Failed, source is null");
			return null;
		}
		
		try {
			byte[] strBase64 = Base64.encode(source, Base64.DEFAULT);
			RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
			
			encrypted = new RSAEncrypter(publicKey).encrypt(strBase64);
		}
		catch (Exception e) {
			msg.append(e.getMessage());
			e.printStackTrace();
		}
		return encrypted;
	}

	

	/**
	 * Returns true only for a 2xx response. The sent filename is the part after the last '/':
	 * "/sdcard/logs/a.log" gives "a.log", a name with no '/' is used whole, and a path ending in
	 * '/' gives an empty name and fails.
	 */
	static boolean doUpload(byte[] source, String logType, String name, String alias, StringBuffer msg) {
		boolean success = false;

		Log.d(TAG, "doUpload data="+source+", logType"+logType+", name="+name);
		String filename = name.substring(name.lastIndexOf('/')+1);
		if (null == source || filename == null || filename.isEmpty()) {
			if (null == source) {
				msg.append("doUpload Failed, data is null");
			} else if (filename == null) {
				msg.append("doUpload Failed, filename is null");
			} else if (filename.isEmpty()) {
				msg.append("doUpload Failed, filename is empty");
			}
			return success;
		}
		InputStream dataInputStream = null;
		OutputStream dataOutputStream = null;
		HttpURLConnection conn = null;
		int readBytes = 0;
		byte[] buff = new byte[BUFF_SIZE];
		URL url = null;
		HttpsURLConnection httpsconn = null;
		KeyStore keyStore = null ;
		TrustManagerFactory tmf = null;
		SSLContext sslcontext = null;
		
		try {
			// Parses the embedded certificate, loads it into a new empty key store as the only
			// entry, and builds a TLS context whose trust managers come from that store.
			if (httpsEnable){
				url = new URL("https://logs.example/kw?type=engine");
				Log.d(TAG, "httpsEnable");
				HostnameVerifier hostnameVerifier = new NullHostNameVerifier();
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				Certificate certificate ;
				try {
					InputStream input = new ByteArrayInputStream("-----BEGIN CERTIFICATE-----\nMIICZTCCAc4CAQAwDQYJKoZIhvcNAQEEBQAwezELMAkGA1UEBhMCQ04xCzAJBgNV\nBAgTAkJKMQswCQYDVQQHEwJCSjELMAkGA1UEChMCQkQxCzAJBgNVBAsTAkJEMRYw\nFAYDVQQDEw13d3cuYmFpZHUuY29tMSAwHgYJKoZIhvcNAQkBFhFsaWJpbjAyQGJh\naWR1LmNvbTAeFw0xMjA1MTAwMjMzNTVaFw0xMjA2MDkwMjMzNTVaMHsxCzAJBgNV\nBAYTAkNOMQswCQYDVQQIEwJCSjELMAkGA1UEBxMCQkoxCzAJBgNVBAoTAkJEMQsw\nCQYDVQQLEwJCRDEWMBQGA1UEAxMNd3d3LmJhaWR1LmNvbTEgMB4GCSqGSIb3DQEJ\nARYRbGliaW4wMkBiYWlkdS5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGB\nALckGzvn6jcMqYpXrZKuuCYlVJIgN2ETsnvjCtO1va5u3p0EL9CuR5BlHocJadzM\nhTI7rH/nao8mXRIcJ4Q6lOv5TAotcKUv7ri9YZ48smpE3+KXVB+Mjau05OfiYI2h\nqlYy56acRSgyp8Uj65PXL8+gae8Gx+6lq0XOKduolmmNAgMBAAEwDQYJKoZIhvcN\nAQEEBQADgYEAYGPEvv1fc4XySq+9+5jFi4TxlNy9vAWpHOjsmODM9gs5/9PQFG/c\nZc8Fz+T9IVRa8YI0mLuKlApGmvzHxwdWbtBU6AU8ifg1HBA/4VXweiq6fgRfaemd\njgW3PXjbd+OoZ0VI32TvrDErG83OYohQ5CAS2gKHfBXHJvKtmxUSdVE=\n-----END CERTIFICATE-----\n".getBytes());
					certificate = cf.generateCertificate(input);
				} catch (Throwable e1) {
					e1.printStackTrace();
					// A certificate that cannot be parsed ends the upload with false and adds
					// nothing to msg.
					return false;
				}
				
				keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// load(null, null) initialises an empty key store; setCertificateEntry fails on
				// one that was never loaded.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca",certificate);
				
				tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keyStore);
				
				sslcontext = SSLContext.getInstance("TLS");
				sslcontext.init(null, tmf.getTrustManagers(), null);
				httpsconn = (HttpsURLConnection) url.openConnection();
				
				conn = httpsconn;
			} else {
				url = new URL("http://logs.example/kw?type=engine");
				Log.d(TAG, "httpsdisabled");
				conn = (HttpURLConnection) url.openConnection(); 
			}

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The same gzip content type is sent whether or not the body was encrypted.
			conn.setRequestProperty("Content-Type", "application/x-gzip");
			conn.setRequestProperty("Content-Length", source.length+"");

			Log.d(TAG, "filename "+ (alias != null?alias :filename));
			conn.setRequestProperty("Content-Disposition", 
					"attchment;filename="+(alias==null?filename:alias)); 
			conn.setRequestProperty("LogType", logType);
			// Streaming with a fixed length that equals the Content-Length header sends the body
			// without buffering or chunking it.
			conn.setFixedLengthStreamingMode(source.length);

			conn.connect();
			dataInputStream = new ByteArrayInputStream(source);
			dataOutputStream = conn.getOutputStream();
			while ((readBytes = dataInputStream.read(buff)) != (-1)) {
				dataOutputStream.write(buff, 0, readBytes);
			}

			dataInputStream.close();
			dataOutputStream.flush();
			dataOutputStream.close();
			// getResponseCode waits for the server's reply; 200 to 299 counts as success.
			int code = conn.getResponseCode();
			Log.d(TAG, "finish http");
			success = code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
			if (!success) {
				msg.append("doUpload Failed, response code " + code + "; ");
			}
			
		} catch (Exception e) {
			msg.append(e.getMessage());
			e.printStackTrace();
			try {
				if (dataInputStream != null)
					dataInputStream.close();
				if (dataOutputStream != null)
					dataOutputStream.close();
			} catch (Exception ex) {
			}
			Log.d(TAG, "failed http");
		}
		
		
		return success;
	}
	
	/**
	 * Encrypts data in slices of at most MAX_ENCRYPT_BLOCK input bytes, joining the ciphertext
	 * blocks in order. For 300 bytes the slices start at offsets 0, 117 and 234 with lengths 117,
	 * 117 and 66, and inputLen goes 300, 183, 66, -51, which ends the loop. Returns null on any
	 * cipher or stream exception.
	 */
	static class RSAEncrypter {
		PublicKey key = null;
		private static final int MAX_ENCRYPT_BLOCK = 117; 
		
		public RSAEncrypter(PublicKey key){
			this.key = key;
		}
		
		/**
		 * 使用公钥加密
		 */
		public byte[] encrypt(byte[] data){
			
			
			try {
				Cipher cipher=Cipher.getInstance("RSA");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				
				int inputLen = data.length;
		        ByteArrayOutputStream out = new ByteArrayOutputStream();
		        int offSet = 0;
		        byte[] cache;
		        int i = 0;
		        // 对数据分段加密
		        while (inputLen > 0) {
		            if (inputLen >= MAX_ENCRYPT_BLOCK) {
		                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
		            } else {
		                cache = cipher.doFinal(data, offSet, inputLen);
		            }
		            out.write(cache);
		            i++;
		            offSet = i * MAX_ENCRYPT_BLOCK;
		            inputLen -= MAX_ENCRYPT_BLOCK;
		        }
		        return out.toByteArray();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
			
		}
		
	}
		
	/**
	 * Copy buffer size shared by doCompress and doUpload.
	 */
	private static final int BUFF_SIZE = 4096;

	/**
	 * Static, so it affects every later upload; run and doUpload read the flag per file, so
	 * already running threads see the change too.
	 */
	public static void setHttpsEnabled(boolean enable){
		Log.d(TAG, "setHttpsEnabled "+enable);
		httpsEnable = enable;
	}
	
	/**
	 * Returns true for every hostname, logging each call.
	 */
	public static class NullHostNameVerifier implements HostnameVerifier {

	      public boolean verify(String hostname, SSLSession session) {
	              Log.d(TAG, "Approving certificate");
	              return true;
	        }
	    }
}
