/*
 * A process-wide singleton that holds the player's rating and a font size, both kept in the shared
 * preferences file. The rating may move by only one step per call. A masked copy of the last
 * accepted value is checked on every change, and a mismatch resets both values to 0. save and load
 * handle the raw rating and the unmasked previous value, so a stored rating edited elsewhere is
 * zeroed on its next change.
 */
package rgt.terminalhacker.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import rgt.terminalhacker.data.Values;

public class RatingHelper
{
    private static RatingHelper instance;
    private final SharedPreferences sharedPreferences;
    private float fontSize;
    private int rating = 0;
    // Kept XOR-masked so that an outside change of rating can be detected in check()
    private int previous = 0;

    private RatingHelper(Context context)
    {
        sharedPreferences = context.getSharedPreferences(Values.PREFERENCE, Context.MODE_PRIVATE);
    }

    public static RatingHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RatingHelper(context);
        }

        return instance;
    }

    public float getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(float fontSize)
    {
        this.fontSize = fontSize;
    }

    public int getRating()
    {
        return rating;
    }

    private int getPrevious()
    {
        return previous ^ 1337;
    }

    private void setPrevious(int previous)
    {
        this.previous = previous ^ 1337;
    }

    public void increment()
    {
        rating++;

        if (check())
        {
            setPrevious(rating);
        }
        else
        {
            setPrevious(0);
            rating = 0;
        }
    }

    public void decrement()
    {
        // The rating does not go below 0; at 0 with a previous of 0, check() passes through its
        // both-zero clause.
        if (rating > 0)
        {
            rating--;
        }

        if (check())
        {
            setPrevious(rating);
        }
        else
        {
            setPrevious(0);
            rating = 0;
        }
    }

    public void save()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("value1", getPrevious());
        editor.putInt("value2", rating);
        editor.putFloat("size", fontSize);
        editor.apply();
    }

    public void load()
    {
        setPrevious(sharedPreferences.getInt("value1", 0));
        rating = sharedPreferences.getInt("value2", 0);
        // Font size is 0 when none was saved.
        fontSize = sharedPreferences.getFloat("size", 0);
    }

    private boolean check()
    {
        // Accepts a step of one in either direction, or both values at zero. Example: previous 5
        // and rating 6 passes. After a load with value2 edited to 50 and value1 at 5, increment
        // gives 51 and resets both to 0.
        return rating - getPrevious() == 1 || getPrevious() - rating == 1 || getPrevious() == 0 && rating == 0;
    }
}
