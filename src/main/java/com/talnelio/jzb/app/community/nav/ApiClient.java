/*
 * Sends form-encoded POST commands to either of two servers and returns the parsed JSON reply. It
 * also has helpers that read the reply's retCode, retMsg and retObjs fields and that build image
 * URLs. callServer and callGateway both go through postRequest. That method picks the base URL and
 * adds the command and the session id from CommunitySession. It then adds device fields and the
 * caller's key/value pairs, and parses a 200 response. Caught failures come back inside the
 * returned object as retCode -100 with a fixed message, so callers check getRetCode instead of
 * catching exceptions. A sessionId in a reply is written back to CommunitySession, so later
 * requests carry it.
 */
package com.talnelio.jzb.app.community.nav;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.talnelio.jzb.app.community.util.DeviceInfo;
import com.talnelio.jzb.app.community.util.LogUtil;

public class ApiClient{
	/**
	 * Both base URLs can be overridden through JVM system properties; otherwise the built-in
	 * defaults apply.
	 */
	public static final String BASE_URL_GATEWAY = System.getProperty("jzb.gateway", "http://203.0.113.10");
	public static final String BASE_URL_API     = System.getProperty("jzb.api", "http://203.0.113.10:8088");
	
	/**
	 * Builds base/img/filePath/w/h/square against the gateway; for example a.jpg, 120, 80, true
	 * ends in /img/a.jpg/120/80/true, and filePath is inserted without encoding.
	 */
	public static String buildGatewayImageUrl(String filePath,int w,int h, boolean square){
		return String.format("%s/img/%s/%d/%d/%b", BASE_URL_GATEWAY,filePath,w,h,square);
	}
	
	/**
	 * Same path layout as buildGatewayImageUrl, but against the API server.
	 */
	public static String buildImageUrl(String filePath,int w,int h, boolean square){
		return String.format("%s/img/%s/%d/%d/%b", BASE_URL_API,filePath,w,h,square);
	}
	
	/**
	 * Returns -100 when the object or the field is missing, the same code postRequest stores on
	 * failure. The cast expects json-simple to have parsed the number as a Long.
	 */
	public static int getRetCode(JSONObject json){
	    if( json== null) return -100;
	    Long retCode = (Long)json.get("retCode");
	    if( retCode != null )
   		   return retCode.intValue();
	    
	    return -100;
	}	
	
	public static String getErrorMessage(JSONObject json){
	    // Returns null only for a null object; a missing retMsg falls back to a fixed default
	    // message.
	    return json == null ? null : ((String)json.get("retMsg")  != null ? (String)json.get("retMsg") : "操作不成功"  );
	}	
	
	private static JSONObject postRequest(int apiSource, String cmd, String ... params){
		JSONObject json = new JSONObject();
        try{
	    	 String url = null;
	    	 // The callers below pass 2 from callServer for the API server and 1 from callGateway
	    	 // for the gateway.
	    	 if( apiSource ==2 ) url = BASE_URL_API;
	    	 else if( apiSource == 1 ) url = BASE_URL_GATEWAY;
	    	 url = url + "/gw?lang=zh_CN&cmd="+cmd; 
	    	 
	    	 // The session id goes in the query string, not the form body. It falls back to the
	    	 // default session id while no login id is set.
	    	 if( CommunitySession.getLoginSessionId() != null){
	    		url +=  ("&sessionId=" + CommunitySession.getLoginSessionId());
	    	 }
	    	 LogUtil.log(url);
	    	 HttpPost post = new HttpPost(url);
	    	 List <NameValuePair> requestParam = new ArrayList <NameValuePair>();  
	    	 
	    	 requestParam.add(new BasicNameValuePair("termType","3"));
	    	 requestParam.add(new BasicNameValuePair("clientVer",DeviceInfo.getVersionName()));
	    	 requestParam.add(new BasicNameValuePair("deviceUUID",DeviceInfo.getDeviceId()));
	    	 // params are read as alternating key, value pairs. ("page","1","size",null) sends
	    	 // page=1 and skips size because its value is null. A trailing key without a value is
	    	 // dropped by the integer division.
	    	 if( params != null && params.length > 0){
	    		 for( int i=0;i< params.length / 2 ;i++)	{
	    			 String key   = params[i*2];
	    			 String value = params[i*2+1];
	    			 if( value != null)
	    			       requestParam.add(new BasicNameValuePair(key,value));
	    			 LogUtil.log("\n"+key+"="+value);
	    		 }
	    		 // The form body, device fields included, is attached only when the caller passed
	    		 // params; with no params the POST has no body.
	    		 UrlEncodedFormEntity entity = new UrlEncodedFormEntity(requestParam,"UTF-8");  
	    	     post.setEntity(entity);
	    	 }

	    	 // A new HTTP client is created for every call.
	    	 HttpResponse response = new DefaultHttpClient().execute(post);
			 StatusLine status = response.getStatusLine();
		     int statusCode = status.getStatusCode();
		     if(statusCode == HttpStatus.SC_OK){
		    	 HttpEntity entity = response.getEntity();
	    	     String responseStr = EntityUtils.toString(entity);
	    	     LogUtil.log(responseStr);
	    	     
	    	     JSONParser parser=new JSONParser();         
	    	     json = (JSONObject)parser.parse(responseStr);
	    	     
	    	     // Passing the server's sessionId to setLoginSessionId also clears the cached user
	    	     // whenever the id changes.
	    	     String sessionId = (String)json.get("sessionId");
	    	     if( sessionId != null){
	    	    	 CommunitySession.setLoginSessionId(sessionId);
	    	     }
	    	     LogUtil.log("\n"+json.toJSONString());
		     }else{
		    	 throw new Exception("通讯异常 " + statusCode);
		     }
         }catch (Exception e){
	    	 // Failures are reported in the returned object. If parsing had already succeeded,
	    	 // these keys overwrite the parsed reply's own fields.
	    	 json.put("retCode", -100L);
	    	 json.put("retMsg", "通讯异常");
	    	 e.printStackTrace();
         }
         
         return json;		
	}
	
	public static JSONObject callServer(String cmd,String ... params){
		return postRequest(2,cmd,params);
	}
	
	public static JSONObject callGateway(String cmd, String ... params){
		return postRequest(1,cmd,params);
	}

	public static JSONObject getRetObjs(JSONObject retContent) {
		return retContent == null ? null : ((JSONObject)retContent.get("retObjs"));
	}

	
}
