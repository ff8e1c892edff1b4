/*
 * Holds one public URL string, empty by default.
 */
package com.fenlalio.news.task;

public class Ahttpurl {
	public String url1 = "";

}
