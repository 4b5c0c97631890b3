/*
 * Helper methods for the SDK, used through an instance of PubFunClass: blocking HTTP GET and POST
 * calls, the request-signing pair sortParameter and groupParameter, text-file reading and writing,
 * copying assets out of the APK, zip extraction with a containment check, updates to the userInfo
 * table in obvoviaSDK.db, and checks for phone numbers and e-mail addresses. Most methods catch
 * their own exceptions and report failure through an empty string, null or a log line, while
 * copyAssetsData and unZip throw IOException to the caller. No instance state is kept; each call
 * builds its own clients and streams.
 */
package com.obvovia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class PubFunClass {
	/**
	 * http访问，以get方式提交
	 */
	public static final int METHOD_GET = 1;
	/**
	 * http访问，以post方式提交
	 */
	public static final int METHOD_POST =2;
	
	/**
	 * 获取远程Json的方式
	 * @param serverURL 远程脚本链接
	 * **/
	public String getContent(String serverURL){
		// Timeouts are 3 s to connect and 5 s per read. Each line gets a "\n" appended, so a
		// one-line body "ok" comes back as "ok\n". Any exception, including a timeout, yields "",
		// and so does a response without an entity.
		String result = "";
		try {	
			if(Config.isDebug()){Log.d("obvovia", "reqUrl:" + serverURL);}
			StringBuilder sb = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpGet get = new HttpGet(serverURL);
			HttpResponse response = client.execute(get);
			HttpEntity entity  = response.getEntity();
			if (entity != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
				String line = null;
				while (( line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				reader.close();
			}
			if(Config.isDebug()){Log.d("obvovia", "result:" + sb.toString());}
			result = sb.toString();
		} catch (Exception e) {
			Log.e("obvovia", "获取json出错："+ e.getMessage());
			result = "";
		}
		return result;		
	}
	
	/**
	 *写入txt
	 *@param filePath 文件路径
	 *@param str	写入内容
	 * */
	public void writeTxt(String filePath,String str){
		// Missing parent folders and the file itself are created first. The file is then
		// overwritten, not appended to, with str encoded in the platform default charset.
		// IOExceptions are printed and swallowed.
		try {  
            File f = new File(filePath);  
            if (!f.exists()) {
            	File fd = new File(f.getParent());
            	fd.mkdirs();
                f.createNewFile();  
            }  
			try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
				fileOutputStream.write(str.getBytes());
			}
		
        } catch (IOException e) {  
            e.printStackTrace();  
        }
	}
	
	/**
	 *获取txt内容
	 *@param filePath 文件路径
	 * */
	public String getTxt(String filePath){
		String result = null;
		// Lines are joined with no separator, so a file holding "a" and "b" on two lines returns
		// "ab"; a missing or unreadable file returns null.
		try (FileInputStream fis = new FileInputStream(filePath);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {
            StringBuffer sb = new StringBuffer(); 
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();
        } catch (Exception e) {
			Log.e("obvovia", "er:" + e.getMessage());

        }
		return result;
	}

	
	/**
	 *检查文件是否存在
	 *@param filePath 文件路径
	 * */
	public boolean isFileExit(String filePath){
		boolean result = false;
		// A null path gives false rather than an exception.
		if(filePath != null){
			File file = new File(filePath);
			if(file.exists()){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 *拷贝asset文件夹到指定目录
	 * */	
	public void CopyAssets(String assetDir, String dir, Activity v) 
	{ 
		// A listing failure aborts the whole copy, while an error on a single entry is logged and
		// the loop goes on with the next one.
		String[] files = null; 
		try { 
			files = v.getResources().getAssets().list(assetDir); 
		} catch (IOException e1) { 
			Log.e("obvovia", "复制错误 err:" + e1.toString()); 
			return; 
		} 
		File mWorkingPath = new File(dir); 
		// if this directory does not exists, make one. 
		if (!mWorkingPath.exists()) { 
			mWorkingPath.mkdirs();
		} 
		for (int i = 0; i < files.length; i++) { 
			try { 
				String fileName = files[i]; 
				// names containing '.' are treated as files, others as folders. 
				if (fileName.contains(".")) { 
					File outFile = new File(mWorkingPath, fileName); 

					// An existing target is deleted first, so each copy replaces the old file
					// completely.
					if(outFile.exists()) 
						outFile.delete(); 

					InputStream in = null; 
					if (assetDir.length() != 0) 
						in = v.getResources().getAssets().open(assetDir + "/" + fileName); 
					else 
						in = v.getResources().getAssets().open(fileName); 

					try (InputStream input = in; OutputStream out = new FileOutputStream(outFile)) { 
						// Transfer bytes from in to out 
						byte[] buf = new byte[1024]; 
						int len; 
						while ((len = input.read(buf)) > 0) { 
							out.write(buf, 0, len); 
						} 
					} 
				} 
				// we move file that maybe a directory. 
				else { 
					// The target folder is built as dir + name + "/", so dir must end with a
					// separator. With assetDir "" and dir "/d/", asset "lib/x.so" goes through the
					// recursive call ("lib", "/d/lib/") and lands at /d/lib/x.so.
					if (assetDir.length() == 0) 
						CopyAssets(fileName, dir + fileName + "/", v); 
					else 
						CopyAssets(assetDir + "/" + fileName, dir + fileName + "/", v); 
				} 
			} catch (FileNotFoundException e) { 
				Log.e("obvovia", "复制错误 err2:" + e.toString()); 
				e.printStackTrace(); 
			} catch (IOException e) { 
				Log.e("obvovia", "复制错误 err3:" + e.toString()); 
				e.printStackTrace(); 
			} 
		} 
	} 

	/**
	 * 导出庫文件
	 * @param inputName assets目录文件名
	 * @param outputPath 文件导出目录
	 * */
	public void copyAssetsData(String inputName,String outputPath,Activity mContext) throws IOException{
		// Copies one asset in 1 KB chunks, overwriting outputPath. Unlike CopyAssets, errors
		// propagate to the caller, and both streams close either way.
		try (OutputStream myOutput = new FileOutputStream(outputPath); 
				InputStream myInput = mContext.getAssets().open(inputName)) {
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while(length > 0){
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
		}
	}
	
	/**
	 * 解压文件
	 * @param archive 压缩包路径
	 * @param decompressDir 压缩包释放目录
	 * */
	public void unZip(String archive,String decompressDir) throws IOException,FileNotFoundException,ZipException {
		try (ZipFile zf = new ZipFile(archive)) {    
			Enumeration<?> e = zf.entries();  
			while (e.hasMoreElements()) {  
				ZipEntry ze2 = (ZipEntry) e.nextElement(); 
				String entryName = ze2.getName();  
				System.out.println("入口是：" + entryName); 
				// Entry paths are formed by plain concatenation, so decompressDir needs a trailing
				// separator. The extra "/" used for file output then only doubles it, and
				// java.io.File collapses the doubled separator.
				String path = decompressDir + entryName;  
				// A failed check throws and ends the whole extraction; entries already written
				// stay on disk.
				checkInsideDir(decompressDir, path);
				if (ze2.isDirectory()) { 
					Log.d("obvovia", "正在创建解压目录 - " + path); 
					File decompressDirFile = new File(path);  
					if (!decompressDirFile.exists()) {                 	
						decompressDirFile.mkdirs();
					} 
				} else { 
					Log.d("obvovia", "正在创建解压文件 - " + entryName); 
					// Parent folders are created for file entries too, because an archive need not
					// contain separate directory entries.
					String fileDir = path.substring(0, path.lastIndexOf("/"));  
					File fileDirFile = new File(fileDir);                   
					if (!fileDirFile.exists()) {                    
						fileDirFile.mkdirs();
					} 
					System.out.println(decompressDir + entryName);
					checkInsideDir(decompressDir, decompressDir + "/" + entryName);
					try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(decompressDir + "/" + entryName));  
							BufferedInputStream bi = new BufferedInputStream(zf.getInputStream(ze2))) {                   
						byte[] readContent = new byte[1024];                    
						int readCount = bi.read(readContent);                   
						// Copies 1 KB at a time until read returns -1.
						while (readCount != -1) { 
							bos.write(readContent, 0, readCount);  
							readCount = bi.read(readContent); 
						} 
					} 
				} 
			} 
		}

	}  
	
	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
	 * A separator is appended to the base so that a sibling such as /data/appx is not accepted for
	 * base /data/app; a target equal to the base passes.
	 */
	private static void checkInsideDir(String baseDir, String target) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String dest = new File(target).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!dest.equals(base) && !dest.startsWith(prefix)) {
			throw new IOException("Zip entry is outside the target directory: " + target);
		}
	}
	
	/**
	 * 修改文件名
	 * @param Route 文件源目录
	 * @param Target 文件目标目录
	 * */
	public void ModifyFile(String Route,String Target) 
	{
		File file = new File(Route);
		String filename = file.getAbsolutePath();
		if(filename.indexOf(".")>=0)
		filename = filename.substring(0,filename.lastIndexOf("."));
		// Moves Route to the full Target path, so Target names the new file, not only its folder.
		file.renameTo(new File(Target));

	}
	/**
	 * 删除文件夹
	 * @param file 文件夹路径
	 * */
	public void delete(File file) {
		// Works depth-first: children are removed before their folder because File.delete removes
		// only empty directories. A path that does not exist matches neither branch, and nothing
		// happens.
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
	
	/**
	 * 解压目录并删除压缩包
	 * @param zipFile 压缩包路径
	 * @param unzipFolder 解压目录
	 * */
	public void unAndDelZip(String zipFile,String unzipFolder){
		try {
            Log.d("obvovia", "解压文件：" + zipFile + " 到：" + unzipFolder);
			// The archive is deleted only when unZip returns normally; on any exception it stays
			// in place and the error is logged.
			unZip(zipFile,unzipFolder);
            File deleteFile = new File(zipFile);
            delete(deleteFile);
		} catch (FileNotFoundException e1) {
			Log.e("obvovia", "解压失败1：" + e1.toString());
		} catch (Exception e2) {
			Log.e("obvovia", "解压失败2：" + e2.toString());
		}
	}
	/**
	 * 更新PG账号PID
	 * */
	public void updatePGID(String UserID,String GUserID,Context thisActivity){		
		try {
			SQLiteDatabase db;
			db = thisActivity.openOrCreateDatabase("obvoviaSDK.db",
		               SQLiteDatabase.OPEN_READWRITE, null);
			
			DBManagerClass mgr = new DBManagerClass(thisActivity);
			// The UPDATE has no WHERE clause, so PUserID and GUserID are set on every row of
			// userInfo; values are bound as arguments. Any failure, such as a missing table, is
			// logged and ignored.
			db.execSQL(" UPDATE userInfo SET PUserID=?, GUserID=? ", new Object[]{UserID, GUserID}); 
			mgr.closeDB();
			db.close();
		} catch (Exception e) { 
			Log.e("obvovia", "异常：" + e.toString());
		}
	}
	
	/**
	 * 更新PG数据库账号
	 * */

	public void updateAccount(String account,String pwd,Context thisActivity){
		try {
			SQLiteDatabase db;
			db = thisActivity.openOrCreateDatabase("obvoviaSDK.db",
		               SQLiteDatabase.OPEN_READWRITE, null);
			DBManagerClass mgr = new DBManagerClass(thisActivity);
			// As in updatePGID, every row of userInfo gets the new account and password.
			db.execSQL(" UPDATE userInfo SET account=?, password=? ", new Object[]{account, pwd}); 
			mgr.closeDB();
			db.close();
		} catch (Exception e) { 
			Log.e("obvovia", "异常：" + e.toString());
		}
	}
	/**
	 * 更新PG账号PUserCode
	 * */
	public void updatePUserCode(String PUserCode,Context thisActivity){		
		try {
			SQLiteDatabase db;
			db = thisActivity.openOrCreateDatabase("obvoviaSDK.db",
		               SQLiteDatabase.OPEN_READWRITE, null);
			
			DBManagerClass mgr = new DBManagerClass(thisActivity);
			// Sets PUserCode on every row of userInfo.
			db.execSQL(" UPDATE userInfo SET PUserCode=? ", new Object[]{PUserCode}); 
			mgr.closeDB();
			db.close();
		} catch (Exception e) { 
			Log.e("obvovia", "异常：" + e.toString());
		}
	}
	
	public boolean isMobileNO(String mobiles) {
		boolean bl = true;
		// When Config.languageSign is 1, every input is rejected. Otherwise the number must be
		// exactly 11 digits starting with 13, 14, 15 or 18, so "13812345678" passes and
		// "12812345678" fails.
		if (Config.languageSign == 1) {
			bl = false;
		}
		else {
			Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(14[0-9])|(18[0-9]))\\d{8}$");
			Matcher m = p.matcher(mobiles);  
			bl = m.matches();
		}
		return bl;  
	}

	public boolean isEmail(String email){
		String str="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	public HttpEntity getHttpEntity(String uri,int method_mode,JSONObject jo){
		HttpEntity entity = null;
		HttpClient client = new DefaultHttpClient();
		// Both timeouts are 10 s. Only METHOD_GET and METHOD_POST build a request; for POST, jo is
		// sent as the body through its toString.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		HttpUriRequest req = null;
		switch(method_mode){
		case METHOD_GET:
			req = new HttpGet(uri);
			break;
		case METHOD_POST:
			try {
				Log.i("info","post started");
				req = new HttpPost(uri);
				StringEntity se =new StringEntity(jo.toString());
				((HttpPost)req).setEntity(se);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    break;
		} 
		try {  
			HttpResponse res = client.execute(req);  
	            // Only an HTTP 200 response returns its entity; other statuses and caught I/O
	            // errors return null.
	            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
		            	entity = res.getEntity();  
		            }  
		} catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}
		return entity;
	}
    
    /**
     * Builds the request token. Values are concatenated in sorted key order without their keys,
     * Config.GAME_SECURIT is appended, and the string is hashed by EncryptionClass.md5, lowercased
     * and URL-encoded. For {"b":"2","a":"1"}, the hashed input is "12" followed by GAME_SECURIT.
     * Any failure returns "".
     */
    public String groupParameter(String json){
    	String resultString = "\"\"";
    	try {
    		json=new String(json.getBytes("utf-8"));    		
    		JSONObject jo = new JSONObject(json);
			Iterator<?> keys = jo.keys();
			String[] keyString = new String[jo.length()];
			int i = 0;
			while (keys.hasNext()) {
				String mKey = keys.next().toString();
				keyString[i] = mKey;
				i++;
			}
			String ParameterListString = "";
			// Sorting makes the result independent of the order in which JSONObject iterates its
			// keys.
			Arrays.sort(keyString);
			for (String j : keyString) {
				ParameterListString += jo.getString(j);
			}
			ParameterListString += Config.GAME_SECURIT;			
    		EncryptionClass epc = new EncryptionClass();
    		resultString = epc.md5(ParameterListString).toLowerCase(Locale.getDefault());
    		resultString = URLEncoder.encode(resultString, "utf-8");			
		} catch (Exception e) {
			Log.e("obvovia", "组合参数失败：" + e.toString());
			e.printStackTrace();
			resultString= "";
		}
		return resultString;
    }
    

	/**
	 * Rebuilds the JSON with keys sorted and every value quoted as a string, then URL-encodes it:
	 * {"b":2,"a":"x"} becomes {"a":"x","b":"2"} before encoding. Any failure returns "".
	 */
	public String sortParameter(String json){
		String resultString = "\"\"";
		try {
			json=new String(json.getBytes("utf-8"));    		
    		JSONObject jo = new JSONObject(json);
    		Iterator<?> keys = jo.keys();
    		String[] keyString = new String[jo.length()];
    		int i = 0;
    		while (keys.hasNext()) {
    			String mKey = keys.next().toString();
    			keyString[i] = mKey;
    			i++;
    		}
    		String newJson = "";
    		Arrays.sort(keyString);
    		for (String j : keyString) {
    			newJson += ",\"" + j + "\":" + JSONObject.quote(jo.getString(j));
    		}
    		// Drops the leading comma; min guards the empty object, which yields "{}".
    		newJson = newJson.substring(Math.min(1, newJson.length()));		
    		resultString = URLEncoder.encode("{" + newJson + "}","utf-8");
		} catch (Exception e) {
			Log.e("obvovia", "排序参数失败：" + e.toString());
			e.printStackTrace();
			resultString= "";
		}
		return resultString;
	}
	
	public String getTime(){
		// Returns local time as 14 digits: year, month, day, hour, minute, second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String strTime = formatter.format(curDate);
		return strTime;
	}
	
	public boolean checkApkExist(Context context, String packageName) {  
        // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept; only
        // NameNotFoundException maps to false.
        try {  
                context.getPackageManager()  
                                .getApplicationInfo(packageName,  
                                                PackageManager.GET_UNINSTALLED_PACKAGES);  
                return true;  
        } catch (PackageManager.NameNotFoundException e) {  
                return false;  
        }  
	}

	
}
