/*
 * An empty FileProvider subclass, so all of its behaviour is inherited from FileProvider.
 */
package com.fenlalio.news.forum;

import android.support.v4.content.FileProvider;

public class MyForumProvider extends FileProvider {
}
