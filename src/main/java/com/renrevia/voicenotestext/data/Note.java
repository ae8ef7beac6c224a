/*
 * A plain holder for three strings, title, detail and code, each of them null until set; the
 * adapter shows and filters on the title.
 */
package com.renrevia.voicenotestext.data;

public class Note {

	String title;
	String detail;
	String code;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
