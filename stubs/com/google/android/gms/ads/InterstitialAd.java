// A plain stand-in for the ads service's full-screen ad (the ads library is served by no reachable
// registry): an ad is ready once loadAd() has run, and show() on a ready ad closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        loaded = true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (loaded)
        {
            loaded = false;
            if (adListener != null)
            {
                adListener.onAdClosed();
            }
        }
    }
}
