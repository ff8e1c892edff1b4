// Stand-in for the AMap search SDK (not served): a reverse-geocode answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private RegeocodeQuery query;
	private RegeocodeAddress address;

	public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
