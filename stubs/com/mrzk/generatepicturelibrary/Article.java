// Stand-in for the generatepicturelibrary module (not served): the text of one article that is
// drawn into a long share image, handed to the share screen as an Intent extra.
package com.mrzk.generatepicturelibrary;

import java.io.Serializable;

public class Article implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String time;

	public Article(String title, String content, String time) {
		this.title = title;
		this.content = content;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
