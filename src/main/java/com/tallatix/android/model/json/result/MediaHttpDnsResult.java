/*
 * Has the same single-field shape as HttpDnsResult: a list of IP strings.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class MediaHttpDnsResult {
	private List<String> ips;

	public List<String> getIps() {
		return ips;
	}
}
