/*
 * Shared game constants: symbol and bracket pools for filler text, attempt and block settings,
 * board layout sizes and the preferences file name.
 */
package rgt.terminalhacker.data;

public class Values
{
    public static final int KEY_SOUNDS_NUMBER = 7;

    public static final String[] SYMBOLS = {"~", "!", "@", "#", "$", "%", "^", "&", "*", "-", "_", "+", "=", "|", "\\", "/", ".", ",", "?", "\"", "№", ":", ";"};
    public static final String[][] BRACKETS = {{"(", ")"}, {"{", "}"}, {"<", ">"}, {"[", "]"}};

    public static final int ATTEMPTS_QUANTITY = 4;
    /**
     * ItemHelper stores this in a block Item's overlap field to mark the block that grants
     * attempts; BLOCK_DUD_CODE marks every other block.
     */
    public static final int BLOCK_ATTEMPTS_CODE = 4112013;
    public static final int BLOCK_DUD_CODE = 4112014;
    public static final int BLOCKS_MAX_QUANTITY = 2;

    public static final int WORDS_QUANTITY = 14;
    public static final int WORDS_LENGTH = 7;
    /**
     * 12 times LINE_QUANTITY of 10 gives 120, the character count ItemHelper builds for each half
     * of the board.
     */
    public static final int LINE_LENGTH = 12;
    public static final int LINE_QUANTITY = 10;
    public static final int BLOCK_LENGTH = 7;
    public static final String FAKE_LINE = "123456789012123456789012123456789012123456789012123456789012123456789012123456789012123456789012123456789012123456789012123456789012";

    public static final String PREFERENCE = "prefs";
}
