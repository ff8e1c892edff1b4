// Stand-in for the AMap search SDK (not served): an address found by reverse geocoding.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

	private String formatAddress;
	private String city;
	private List<PoiItem> pois;

	public RegeocodeAddress(String formatAddress, String city, List<PoiItem> pois) {
		this.formatAddress = formatAddress;
		this.city = city;
		this.pois = pois;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
