// Stand-in for the AMap search SDK (not served): a geocode answer (the app reads nothing of it).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
