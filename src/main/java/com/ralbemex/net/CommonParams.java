/*
 * Puts the ten parameters shared by every request into a string map. These are the package name,
 * the version code, the source, the access token and app id kept in AppConfig, the fixed mtype "1"
 * and iclient "0", and the three city codes. buildCommonParams makes a new map, and
 * fillCommonParams adds the same keys to a map the caller already has. Both methods write an
 * identical key list, so a key added to one must be added to the other.
 */
package com.ralbemex.net;

import android.content.Context;

import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.util.HashMap;

public class CommonParams {

	/**
	 * Returns a fresh map holding only the shared keys. The +"" turns the version code into text.
	 * AppConfig values go in as returned, so one may be null.
	 */
	public static HashMap<String, String> buildCommonParams(Context context){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packagename", context.getPackageName()+"");
		params.put("appVersion",Utility.getVersionCode(context)+"");
		params.put("source",AppConfig.getInstance(context).getSource());
		params.put("accessToken", AppConfig.getInstance(context).getAtlToken());
		params.put("appId",AppConfig.getInstance(context).getAtlAppId());
		params.put("mtype","1");
		params.put("iclient","0");
		params.put("hskcityid",AppConfig.getInstance(context).getCityCode());
		params.put("adcode",AppConfig.getInstance(context).getCityAdcode());
		params.put("citycode",AppConfig.getInstance(context).getCityGdcode());
		
		return params;
	}
	
	/**
	 * A null map is left untouched. A key the caller already set, such as "source", is overwritten
	 * with the shared value.
	 */
	public static void fillCommonParams(Context context,HashMap<String, String> params){
		if(params!=null){
			params.put("packagename", context.getPackageName()+"");
			params.put("appVersion",Utility.getVersionCode(context)+"");
			params.put("source",AppConfig.getInstance(context).getSource());
			params.put("accessToken", AppConfig.getInstance(context).getAtlToken());
			params.put("appId",AppConfig.getInstance(context).getAtlAppId());
			params.put("mtype","1");
			params.put("iclient","0");
			params.put("hskcityid",AppConfig.getInstance(context).getCityCode());
			params.put("adcode",AppConfig.getInstance(context).getCityAdcode());
			params.put("citycode",AppConfig.getInstance(context).getCityGdcode());
		}
	}
	
}
