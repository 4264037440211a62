// A plain stand-in for the ads service's listener (the ads library is served by no reachable
// registry).
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}
