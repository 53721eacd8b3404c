/*
 * Client for the app's HTTP server. Each public endpoint method builds a query string, sends it
 * through one of four transport helpers and maps the JSON reply into a result object with Gson.
 * GET requests go through httpGet, and JSON posts go through httpPost as a multipart text part.
 * Single-file uploads go through httpPostImage, and downloads go through httpFile into the folder
 * that Utils.getPicPath gives for the stored Context. Every URL is HD_Data.SERVER_URL, then a
 * command ending in '?', then its parameters. The helpers report failure as null, an empty string
 * or false, and the parsing methods turn that, or a parse error, into a null result.
 */
package com.galvivia.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.net.ParseException;

import com.google.gson.Gson;

import com.galvivia.app.util.Utils;

import com.galvivia.app.data.AppVersionResult;
import com.galvivia.app.data.CheckHistoryResult;
import com.galvivia.app.data.DataResult;
import com.galvivia.app.data.DownloadPackageResult;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.data.LoginResult;
import com.galvivia.app.data.UploadTaskResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public class HttpAdapter {

	/**
	 * Used only by httpFile, which needs it to find the download folder; the endpoint methods
	 * never touch it.
	 */
	Context context;

	public HttpAdapter(Context c) {
		context = c;
	}

	/**
	 * 上傳目前版號，取得要更新的版號
	 * @param deviceId 裝置識別碼
	 * @param appVer 目前版號
	 * @return
	 */
	public AppVersionResult AppVersion(String deviceId, String appVer) {
		// Null stays the result when the reply is null, empty or not parseable as AppVersionResult
		// JSON, so callers cannot tell a network failure from a bad reply. Example: deviceId "abc"
		// and appVer "1.2" give SERVER_URL + "AppVersion?UUID=abc&AppVersion=1.2".
		AppVersionResult result = null;
		
		String url_cmd = "AppVersion?";
		// Both values are appended as given, without URL encoding, so they must not contain '&',
		// '=' or spaces.
		String url_data = "UUID=" + deviceId + "&AppVersion=" + appVer;
		String strResult = httpGet(url_cmd, url_data);

		if (strResult != null && strResult.length() > 0) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(strResult, AppVersionResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}
	
	
	/**
	 * 會員登入
	 * @param uid
	 * @param pwd
	 * @param deviceId
	 * @param appVer
	 * @return
	 */
	public LoginResult Login(String uid, String pwd, String deviceId,String appVer) {
		LoginResult result = null;

		String url_cmd = "login?";
		// Only the login name and password pass through Uri.encode, so an '&' or '=' in them
		// cannot split the query; deviceId and appVer are inserted as given.
		String url_data = "Login=" + Uri.encode(uid) + "&password=" + Uri.encode(pwd) + "&UUID=" + deviceId+"&AppVersion="+appVer;
		String strResult = httpGet(url_cmd, url_data);

		if (strResult != null && strResult.length() > 0) {
			try {				
				Gson gson = new Gson();
				result = gson.fromJson(strResult, LoginResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}
	
	
	
	/**
	 * Same GET-then-parse sequence as Login, with the reply mapped to the generic DataResult.
	 */
	public DataResult Logout(int MemberId,String deviceId) {
		DataResult result = null;
		
		String url_cmd = "logout?";
		String url_data = "UUID=" + deviceId + "&MemberId=" + MemberId;
		String strResult = httpGet(url_cmd, url_data);

		if (strResult != null && strResult.length() > 0) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(strResult, DataResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}
	
	
	public DownloadPackageResult downloadpackage(String UUID,int MemberID){
		DownloadPackageResult result = null;
		
		String url_cmd = "downloadpackage?";
		String url_data = "UUID=" + UUID + "&MemberID=" + MemberID;
		String strResult = httpGet(url_cmd, url_data);

		if (strResult != null && strResult.length() > 0) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(strResult, DownloadPackageResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Parses into the same DownloadPackageResult type as downloadpackage, but sends only the
	 * member ID and no device ID.
	 */
	public DownloadPackageResult GetTracking(int MemberID){
		DownloadPackageResult result = null;
		
		String url_cmd = "GetTracking?";
		String url_data = "MemberID=" + MemberID;
		String strResult = httpGet(url_cmd, url_data);

		if (strResult != null && strResult.length() > 0) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(strResult, DownloadPackageResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}
	
	
	/**
	 * The IDs travel in the query string, while postData goes in the multipart body as the 'Data'
	 * part. On failure httpPost returns an empty string, which the length check below turns into a
	 * null result.
	 */
	public UploadTaskResult UploadTaskData(String UUID,int MemberID,String postData){
		UploadTaskResult result = null;
		
		String url_cmd = "UploadTaskData?";
		String url_data = "UUID=" + UUID + "&MemberID=" + MemberID;		
		String strResult = httpPost(url_cmd+url_data, postData);

		if (strResult != null && strResult.length() > 0) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(strResult, UploadTaskResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;		
	}
	
	
	
	/**
	 * 送出簽名
	 * @param UUID
	 * @param MemberID
	 * @param branchID
	 * @param ScoreSNO 表單單號
	 * @param checkDate 送出日期
	 * @param CompanyID 
	 * @param file 圖片
	 * @return
	 */
	public DataResult UploadTaskSign(String UUID,int MemberID,int branchID,long ScoreSNO,String checkDate,int CompanyID,File file){
		DataResult result = null;
		
		String url_cmd = "UploadTaskSign?";
		try {
			// checkDate is the only value encoded here, with URLEncoder's form encoding: '10:30
			// am' becomes '10%3A30+am'. If encoding fails, the raw value is kept and the request
			// still goes out.
			checkDate= URLEncoder.encode(checkDate,  "utf-8");
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}		
		String url_data = "UUID=" + UUID + "&MemberID=" + MemberID+"&branchID=" + branchID+"&ScoreSNO=" + ScoreSNO+"&checkDate=" + checkDate+"&CompanyID=" + CompanyID;		
		// The image travels as the multipart 'Data' part, and every other field is in the URL.
		String strResult = this.httpPostImage(url_cmd+url_data, file);

		if (strResult != null && strResult.length() > 0) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(strResult, DataResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;		
	}
	
	
	/**
	 * 上傳圖片
	 * @param UUID
	 * @param MemberID
	 * @param ScoreSNO 表單單號
	 * @param checkDate 送出日期
	 * @param questionID 題目號碼
	 * @param file 圖片
	 * @return
	 */
	public DataResult UploadTaskImage(String UUID,int MemberID,long ScoreSNO,String checkDate,int questionID,File file){
		// Same flow and checkDate encoding as UploadTaskSign, but it sends questionID instead of
		// branchID and CompanyID.
		DataResult result = null;
		String url_cmd = "UploadTaskImage?";
		try {
			checkDate= URLEncoder.encode(checkDate, "utf-8");
		} catch (UnsupportedEncodingException e1) {			
			e1.printStackTrace();
		}
		
		String url_data = "UUID=" + UUID + "&MemberID=" + MemberID+ "&ScoreSNO=" + ScoreSNO
				+ "&checkDate=" + checkDate + "&questionID=" + questionID;		
		String strResult = httpPostImage(url_cmd+url_data, file);
			
		
		
		if (strResult != null && strResult.length() > 0) {
			try {
				Gson gson = new Gson();
				result = gson.fromJson(strResult, DataResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;		
	}
	
	public CheckHistoryResult GetHistory(int memberID,int branchID,long formID,int historyIndex){
		CheckHistoryResult result = null;		
		String url_cmd = "GetHistory?";		
		String url_data = "MemberID=" + memberID + "&branchID=" + branchID+ "&formID=" + formID
				+ "&historyIndex=" + historyIndex;		
		String strResult = httpGet(url_cmd, url_data);
		if (strResult != null && strResult.length() > 0) {
			try {	
				Gson gson = new Gson();
				result = gson.fromJson(strResult, CheckHistoryResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;		
	}	
	
	/**
	 * Posts postData the same way as UploadTaskData, but parses the reply as a plain DataResult.
	 */
	public DataResult UploadTracking(String UUID,int MemberID,String postData){
		DataResult result = null;
		
		String url_cmd = "UploadTracking?";
		String url_data = "UUID=" + UUID + "&MemberID=" + MemberID;		
		String strResult = httpPost(url_cmd+url_data, postData);

		if (strResult != null && strResult.length() > 0) {
			try {				
				Gson gson = new Gson();
				result = gson.fromJson(strResult, DataResult.class);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;		
	}

	/**
	 * 取得檔案
	 * @param memberId
	 * @param fileID
	 * @param fn
	 * @return
	 */
	public Boolean getFile(int memberId, int fileID, String fn) {
		Boolean bool = false;
		String url_cmd = "GetFile?";
		// Example: memberId 7 and fileID 42 give
		// 'GetFile?MemberId=7&fileID=42&isStream=true&isAttach=True'. The local name is fileID
		// prefixed to fn, so fn 'a.pdf' is saved as '42a.pdf'.
		String url_data = "MemberId="+memberId+"&fileID=" + fileID+"&isStream=true&isAttach=True";
		bool = this.httpFile(url_cmd, url_data, fileID + fn);
		return bool;
	}

	
	/**
	 * get
	 * @param url_cmd
	 * @param url_data
	 * @return
	 */
	public String httpGet(String url_cmd,String url_data){
		
		String strResult = null;
		
		String url = HD_Data.SERVER_URL + url_cmd + url_data;
		
		// The connect timeout is 5000 ms and the read timeout 300000 ms (five minutes), so the
		// call can block that long and must not run on Android's main thread.
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 300000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			// The body is read whatever the status code, so an error page that is not JSON makes
			// the caller's Gson parse throw, and the caller returns null.
			HttpResponse response = httpClient.execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			InputStream instream = entity.getContent();
			// Decodes with the charset named in the Content-Type header, falling back to UTF-8.
			String charset = getContentCharSet(entity);
		
			Reader reader = new InputStreamReader(instream, charset);
			StringBuilder buffer = new StringBuilder();
			try {
		
				char[] tmp = new char[1024];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure in the middle of reading discards the partial text and returns null;
				// the finally block still closes the reader.
				return strResult;
			} finally {
				reader.close();
			}
			return (buffer.toString());
	
		} catch (Exception e) {
			// Connection errors, timeouts, an unknown charset name or a missing entity all end
			// here, and the method returns null.
			e.printStackTrace();
		}
		return strResult;
	}
		
		
	public String httpPost(String url_cmd,String json){
		String url = HD_Data.SERVER_URL + url_cmd;
		// This client uses default parameters, so the timeouts set in httpGet and httpFile do not
		// apply to it.
		HttpClient httpclient = new DefaultHttpClient(); 
		HttpPost httppost = new HttpPost(url);
		
		try {
			MultipartEntity entity = new MultipartEntity();
			// The JSON string is sent as a UTF-8 text part named 'Data'.
			entity.addPart("Data", new StringBody(json, Charset.forName("UTF-8")));
			httppost.setEntity(entity);
			
			HttpResponse response = httpclient.execute(httppost);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

			String sResponse;

			StringBuilder s = new StringBuilder();
			// readLine drops line breaks, so a multi-line reply is joined into one line; JSON
			// parses the same either way.
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			return s.toString();
		} catch (ClientProtocolException e) {
		} catch (IOException e) {			
		}

		// Reached only after a protocol or I/O error. The empty string, not null, signals failure
		// here, and the callers' length check treats it as no result.
		return "";
	}
	
	

	/**
	 * 取得檔案
	 * @param url_cmd
	 * @param url_data
	 * @param fn
	 * @return
	 */
	public Boolean httpFile(String url_cmd, String url_data, String fn) {

		Boolean bool = false;
		String url = HD_Data.SERVER_URL + url_cmd + url_data;
		// Downloads land in the folder that Utils.getPicPath returns for the 'galvivia' name,
		// using the stored Context.
		File dir = Utils.getPicPath(context, "galvivia");

		File file = new File(dir, fn);
		// 設置請求逾時時間
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// The read timeout here is 120000 ms (two minutes), shorter than the five minutes in
		// httpGet.
		int timeoutSocket = 120000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		try {
		
			HttpResponse httpResp = httpClient.execute(new HttpGet(url));
			// An error status (e.g. 404) carries no file: nothing is written and the download fails.
			if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return bool;
			}
			
			HttpEntity httpEntity = httpResp.getEntity();

			InputStream instream = httpEntity.getContent();

			BufferedInputStream bis = new BufferedInputStream(instream);
			// The whole body is held in memory, starting at 5000 bytes and growing as needed,
			// before the file is opened. A failed read therefore creates no file, and an existing
			// file of the same name is replaced only after the download completes.
			ByteArrayBuffer baf = new ByteArrayBuffer(5000);

			int current = 0;

			// Reads one byte per call; the BufferedInputStream serves these bytes from its buffer
			// instead of the network.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.flush();
			fos.close();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// False covers any exception from connecting, reading or writing the file.
		return bool;
	}

	/**
	 * Returns the charset parameter of the first Content-Type element, so 'text/html;
	 * charset=big5' yields 'big5'. With no Content-Type header, no elements or no charset
	 * parameter, it returns 'utf-8'.
	 */
	private String getContentCharSet(final HttpEntity entity)
			throws ParseException {
		String charset="utf-8";
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}

		
		if (entity.getContentType() != null) {			
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) {
				NameValuePair param = values[0]
						.getParameterByName("charset");
				if (param != null) {
					charset= param.getValue();
				}
			}
		}
		return charset;
	}
	
	/**
	 * Works like httpPost, but sends the file as the only multipart part, 'Data'. It also uses
	 * default client parameters and returns an empty string on protocol or I/O failure.
	 */
	public String httpPostImage(String url_cmd,File f){		
		String url = HD_Data.SERVER_URL + url_cmd;
		HttpClient httpclient = new DefaultHttpClient(); 
		HttpPost httppost = new HttpPost(url);
		
		try {

			MultipartEntity entity = new MultipartEntity();			
			FileBody bin = new FileBody(f);
			entity.addPart("Data", bin);				
			httppost.setEntity(entity);
			

			
			HttpResponse response = httpclient.execute(httppost);      
			HttpEntity resEntity = response.getEntity();
			
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

			String sResponse;

			StringBuilder s = new StringBuilder();
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			return s.toString();
		} catch (ClientProtocolException e) {
		} catch (IOException e) {			
		}

		return "";
	}
	
	

}
