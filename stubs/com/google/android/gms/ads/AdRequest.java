// A plain stand-in for the ads service's request (the ads library is served by no reachable
// registry); it carries nothing, since the stand-in fetches no ads.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
