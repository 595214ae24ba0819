/*
 * Prints messages to standard output in the form MyLog:tag->info.
 */
package com.caldenex.khxt.session;

public class LogUtil2 {
	public static void log(String tag,String info){ 
		System.out.println("MyLog:" + tag + "->" + info); 
	} 
}
