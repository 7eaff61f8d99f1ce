/*
 * Int codes for three locating states: locating, failed and success.
 */
package com.ralbemex.data;

public class LocateState {

	//定位中
	public final static int LOCATING 		= 111;
	//定位失败
	public final static int FAILED 		= 666;
	//定位成功
	public final static int SUCCESS 		= 888;
	
}
