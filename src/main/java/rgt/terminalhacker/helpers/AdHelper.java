/*
 * Wraps one interstitial ad, which is loaded on the UI thread at construction, reloaded after each
 * close and shown on request. When the game's sound is off, show() mutes the music stream before
 * the ad appears, and the close listener unmutes it afterwards. On API 23 and up, a flag records
 * whether this class did the muting. A stream the user had already muted therefore stays muted
 * after the ad.
 */
package rgt.terminalhacker.helpers;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper
{
    private final InterstitialAd interstitial;
    private AudioManager audioManager;
    /**
     * Set only on API 23 and up when muteSound() itself muted the stream; unmuteSound() clears it
     * after undoing that mute.
     */
    private boolean savedStreamMuted = false;

    public AdHelper(final Activity activity)
    {
        this.interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                interstitial.loadAd(new AdRequest.Builder().build());
                interstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed()
                    {
                        // Preloads the next ad so a later show() has one ready, then restores any
                        // mute that show() applied.
                        interstitial.loadAd(new AdRequest.Builder().build());
                        unmuteSound();
                    }
                });
            }
        });
    }

    public void show(boolean soundEnabled)
    {
        // Mutes only for an ad that can show, since onAdClosed() alone restores the sound.
        if (!soundEnabled && interstitial.isLoaded())
        {
            muteSound();
        }

        interstitial.show();
    }

    private void muteSound()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!audioManager.isStreamMute(AudioManager.STREAM_MUSIC))
            {
                savedStreamMuted = true;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            }
        }
        else
        {
            // Below API 23 the mute is applied without checking or recording the earlier state, so
            // unmuteSound() always clears it.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    private void unmuteSound()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (savedStreamMuted)
            {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                savedStreamMuted = false;
            }
        }
        else
        {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }
}
