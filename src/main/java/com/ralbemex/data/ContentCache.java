/*
 * Describes one HTTP conditional-cache entry: a key, the name and value of the validator header
 * from a response, and the cached body. Static helpers map a cache policy to the response header
 * whose value is stored and to the request header that sends it back, pairing ETag with
 * If-None-Match and Last-Modified with If-Modified-Since. The table and column constants name
 * where entries of this shape are stored.
 */
package com.ralbemex.data;

public class ContentCache {
	
	public static final String HEADER_LAST_MODIFIED = "Last-Modified";
	public static final String HEADER_ETAG = "ETag";
	public static final String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";
	public static final String HEADER_IF_NONE_MATCH = "If-None-Match";
	public static final String HEADER_CACHE_CONTROL = "Cache-Control";
	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	
	public static final String TABLE_NAME = "contentcache";

    public static final String COLUMN_KEY = "key";			//键名 一般为请求地址的md5或者是用于区分缓存的自定义键名
    public static final String COLUMN_HEADER_NAME = "header_name";	//Last_Modified 或 ETag
    public static final String COLUMN_HEADER_VALUE = "header_value";//响应头中Last_Modified 或 ETag的值
    public static final String COLUMN_CONTENT = "content";	//内容
    
	/**
	 * Switching on a null policy throws NullPointerException; both current constants have a case,
	 * so the result is non-null for them, but a new constant added without a case would return
	 * null.
	 */
	public static String getResponseHeaderByCachePolicy(CachePolicy policy){
		String header = null;
		switch(policy){
			case Last_Modified:
				header = HEADER_LAST_MODIFIED;
				break;
			case ETag:
				header = HEADER_ETAG;
				break;
		}
		return header;
	}
	
	/**
	 * Gives the conditional request header for a policy, for example ETag gives If-None-Match, the
	 * header that carries the stored validator back to the server.
	 */
	public static String getRequestHeaderByCachePolicy(CachePolicy policy){
		String header = null;
		switch(policy){
			case Last_Modified:
				header = HEADER_IF_MODIFIED_SINCE;
				break;
			case ETag:
				header = HEADER_IF_NONE_MATCH;
				break;
		}
		return header;
	}
	
	/**
	 * Takes a response header name and returns the request header paired with it; matching is
	 * exact and case-sensitive, so "etag", an unknown name or null all return null.
	 */
	public static String getPairedResponseHeader(String responseHeader){
		String requestHeader = null;
		if(HEADER_LAST_MODIFIED.equals(responseHeader)){
			requestHeader = HEADER_IF_MODIFIED_SINCE;
		}else if(HEADER_ETAG.equals(responseHeader)){
			requestHeader = HEADER_IF_NONE_MATCH;
		}
		return requestHeader;
	}
	
	/**键名 一般为请求地址的md5或者是用于区分缓存的自定义键名*/
    private String key = null;
    
    /**Last_Modified 或 ETag*/
    private String headerName = null;
    
    /**响应头中Last_Modified 或 ETag的值*/
    private String headerValue = null;
    
    /**内容*/
    private String content = null;
    
    public enum CachePolicy{
    	Last_Modified,	//根据请求响应头的最后修改的时间来判断是否使用缓存
    	ETag,			//根据请求响应头的ETag来判断是否使用缓存
    }
    

	public ContentCache(){}
	
	public ContentCache(String key, String headerName, String headerValue, String content){
		this.key = key;
		this.headerName = headerName;
		this.headerValue = headerValue;
		this.content = content;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public String getHeaderValue() {
		return headerValue;
	}

	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * The output includes the whole cached content, which may be long.
	 */
	@Override
	public String toString(){
		return "ContentCache [key=" + key + ", headerName="
				+ headerName + ", headerValue=" + headerValue + ", content="
				+ content + "]";
	}

}
