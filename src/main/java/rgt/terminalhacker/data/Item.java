/*
 * A serializable pair of a display string and an integer. The integer is a letter-match count for
 * words and a block code for bracket blocks.
 */
package rgt.terminalhacker.data;

import java.io.Serializable;

public class Item implements Serializable
{
    private final String value;
    /**
     * Stays 0 after the one-argument constructor until setOverlap is called.
     */
    private int overlap;

    public Item(String value)
    {
        this.value = value;
    }

    public Item(String value, int overlap)
    {
        this.value = value;
        this.overlap = overlap;
    }

    public String getValue()
    {
        return value;
    }

    public int getOverlap()
    {
        return overlap;
    }

    public void setOverlap(int overlap)
    {
        this.overlap = overlap;
    }
}
