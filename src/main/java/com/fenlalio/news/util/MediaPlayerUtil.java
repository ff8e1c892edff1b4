/*
 * Plays one audio URL at a time through a single static MediaPlayer and shows a voice animation on
 * an ImageView while it plays. All state is static and shared: the player, the current URL and the
 * animation view. start(url, ...) loads a new URL asynchronously, or toggles pause and resume when
 * the same URL is passed again. The player's listeners start playback once it is prepared and show
 * the idle icon on completion. stop() and release() drop the player; the next start() builds a new
 * one.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.fenlalio.news.R;

public class MediaPlayerUtil {
    private static MediaPlayer mp;
    private static ImageView animationIV;
    private static String fileurl = "";
    private static AssetFileDescriptor fileDescriptor;

    public static boolean isPlay() {
        return mp != null && mp.isPlaying();
    }

    public static void start(String fileurl, Context context, ImageView spVoice) {
        // Each call replaces the animation view, so a later completion or pause updates the most
        // recently passed view.
        animationIV = spVoice;
        // The player is created lazily and its listeners are attached once per instance; after
        // release() sets mp to null, the next call creates and wires a new player.
        if (mp == null) {
            mp = new MediaPlayer();
            setListeners();
        }
        // Calling again with the current url toggles between pause and resume. An empty url never
        // takes this branch.
        if (fileurl.length() > 0 && MediaPlayerUtil.fileurl.equals(fileurl)) {
            if (mp.isPlaying()) {
                MediaPlayerUtil.pause();
            } else {
                try {
                    mp.setDataSource(fileurl);
                    mp.prepare();
                } catch (IllegalStateException e) {
                    // The player already holds this url (paused or completed), so it resumes below.
                } catch (Exception e) {
                    mp.reset();
                    return;
                }
                start();
            }
        } else {
            // The URL is recorded before loading, so a later call with the same URL takes the
            // toggle branch. An empty URL only clears the record and leaves the player untouched.
            MediaPlayerUtil.fileurl = fileurl;
            if (fileurl.length() > 0) {
                try {
                    mp.reset();
                    mp.setDataSource(fileurl);
                    // Preparation is asynchronous, so playback begins from the OnPreparedListener
                    // set when the player is created.
                    mp.prepareAsync();
                } catch (Exception e) {
                }
                try {
                    // Animation errors are ignored so they cannot interrupt playback that has
                    // already been requested.
                    showanimstart();
                } catch (Exception e) {
                }
            }
        }
    }

    private static void setListeners() {
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // On completion the animation frames are swapped for the static voice icon.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showanimstop();
            }
        });
    }

    private static void showanimstart() {
        if (animationIV == null)
            return;
        animationIV.setVisibility(View.VISIBLE);
        animationIV.setImageResource(R.drawable.animation_voice);
        AnimationDrawable animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
    }

    private static void showanimstop() {
        if (animationIV == null)
            return;
        animationIV.setImageResource(R.drawable.icon_voice3);
    }

    /**
     * Resumes playback, re-registers an OnPreparedListener that starts playback once preparation
     * finishes, and restarts the animation.
     */
    public static void start() {
        if (mp != null)
            mp.start();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        showanimstart();
    }

    public static void pause() {
        if (mp != null)
            mp.pause();
        // The static icon is shown after pausing, whether or not a player exists.
        showanimstop();
    }

    public static void stop() {
        if (mp != null)
            mp.stop();
        // stop() runs before release(), and the static icon is restored afterwards.
        release();
        showanimstop();
    }

    /**
     * mp is nulled but fileurl is kept. A later start with the same URL therefore takes the toggle
     * branch on a fresh player, where the synchronous prepare succeeds and start() plays from the
     * beginning.
     */
    public static void release() {
        if (mp != null)
            mp.release();
        mp = null;
    }
}
