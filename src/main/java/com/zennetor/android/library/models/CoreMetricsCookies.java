/*
 * Holds two strings, the cjuid and cjsid values, with plain getters and setters; both start as
 * null.
 */
package com.zennetor.android.library.models;

public class CoreMetricsCookies 
{
	private String _cjuid;
	private String _cjsid;

	public String getCjuid() {
		return _cjuid;
	}

	public void setCjuid(String _cjuid) {
		this._cjuid = _cjuid;
	}

	public String getCjsid() {
		return _cjsid;
	}

	public void setCjsid(String _cjsid) {
		this._cjsid = _cjsid;
	}
}
