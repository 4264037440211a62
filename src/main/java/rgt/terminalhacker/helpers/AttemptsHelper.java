/*
 * Counts the player's remaining attempts, starting at Values.ATTEMPTS_QUANTITY after reset(). Each
 * decrement checks that the count fell by exactly one from a masked copy; if it did not, both
 * values drop to 0.
 */
package rgt.terminalhacker.helpers;

import rgt.terminalhacker.data.Values;

public class AttemptsHelper
{
    private int attempts;
    // Kept XOR-masked so that an outside change of attempts can be detected in check()
    private int previous;

    public int getAttempts()
    {
        return attempts;
    }

    private int getPrevious()
    {
        return previous ^ 0x18;
    }

    private void setPrevious(int previous)
    {
        this.previous = previous ^ 0x18;
    }

    public void reset()
    {
        attempts = Values.ATTEMPTS_QUANTITY;
        setPrevious(Values.ATTEMPTS_QUANTITY);
    }

    public void decrement()
    {
        attempts--;

        if (check())
        {
            setPrevious(attempts);
        }
        else
        {
            attempts = 0;
            setPrevious(0);
        }
    }

    /**
     * Example: reset() gives 4 and 4, and decrement() gives 3 against a previous of 4, so the
     * check passes. If attempts had been changed to 9, decrement() would give 8 against 4, fail
     * and zero both.
     */
    private boolean check()
    {
        return getPrevious() - attempts == 1 || getPrevious() == Values.ATTEMPTS_QUANTITY && attempts == Values.ATTEMPTS_QUANTITY;
    }
}
