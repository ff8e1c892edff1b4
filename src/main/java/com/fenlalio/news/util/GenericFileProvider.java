/*
 * Extends the support-library FileProvider without adding any members, so all of its behaviour is
 * inherited unchanged.
 */
package com.fenlalio.news.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
