/*
 * Builds the two halves of the hacking board from a dictionary that is loaded once into a static
 * list shared by all instances. createItemList picks a random password and takes 14 words ranked
 * by letter matches with it. It puts a symbol after each word, splits the result in two and pads
 * each half with bracket blocks and symbols to a fixed character count. Ranking sorts the shared
 * list in place, so word indexes change between calls, and each Item's overlap holds its count
 * against the latest password.
 */
package rgt.terminalhacker.helpers;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import rgt.terminalhacker.R;
import rgt.terminalhacker.data.Item;
import rgt.terminalhacker.data.Values;

public class ItemHelper
{
    /**
     * The constructor reads the dictionary only while this list is empty, and every ItemHelper
     * shares these same Item objects.
     */
    private static final List<Item> words = new ArrayList<>();
    private final Random random = new Random();
    private List<Item>[] itemLists;
    /**
     * Set by createItemList and cleared when getBlock makes an attempts block, so each board has
     * at most one such block across both halves.
     */
    private boolean needAttemptsRefresher;

    public ItemHelper(Context context)
    {
        if (words.isEmpty())
        {
            readWords(context);
        }
    }

    public int getWordsNumber()
    {
        return words.size();
    }

    /**
     * Builds a board on the first call unless one was already supplied through setItemLists.
     */
    public List<Item>[] getItemLists()
    {
        if (itemLists == null)
        {
            createItemList();
        }

        return itemLists;
    }

    public void setItemLists(List<Item>[] itemLists)
    {
        this.itemLists = itemLists;
    }

    /**
     * Appends every dictionary line in upper case without clearing the list first, so each extra
     * call adds the words again.
     */
    public static void readWords(Context context)
    {
        InputStream inputStream = context.getResources().openRawResource(R.raw.dictionary);
        Scanner scanner = new Scanner(inputStream);

        while (scanner.hasNextLine())
        {
            words.add(new Item(scanner.nextLine().toUpperCase()));
        }
        scanner.close();
    }

    /**
     * Counts the positions where the two words hold the same letter, over the length of the passId
     * word; the wordId word must be at least that long. Example: ABCDEFG against ABXDEFY gives 5.
     */
    public int calculateOverlaps(int wordId, int passId)
    {
        int num = 0;

        for (int i = 0; i < words.get(passId).getValue().length(); i++)
        {
            if (words.get(wordId).getValue().charAt(i) == words.get(passId).getValue().charAt(i))
                num++;
        }

        return num;
    }

    /**
     * Throws UnsupportedOperationException when the word is not in the dictionary.
     */
    private List<Item> getSimilarItems(String word)
    {
        for (int i = 0; i < words.size(); i++)
        {
            if (words.get(i).getValue().equals(word))
            {
                return getSimilarItems(i);
            }
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Scores every word against wordId, sorts by descending score, then takes ranks 0-7, 20-22 and
     * 100-102 to get 14 words (Values.WORDS_QUANTITY) of falling similarity. The dictionary
     * therefore needs at least 103 entries. The wordId word scores its full length, the highest
     * possible count.
     */
    private List<Item> getSimilarItems(int wordId)
    {
        int i;
        for (i = 0; i < words.size(); i++)
        {
            words.get(i).setOverlap(calculateOverlaps(i, wordId));
        }

        // Reorders the shared list, so wordId no longer points to the same word after this call.
        sortItemsByOverlaps(words);

        List<Item> resultList = new ArrayList<>();

        for (i = 0; i < 8; i++)
        {
            resultList.add(words.get(i));
        }

        for (i = 20; i < 23; i++)
        {
            resultList.add(words.get(i));
        }

        for (i = 100; i < 103; i++)
        {
            resultList.add(words.get(i));
        }

        // Shuffled so that the password's place on the board is random.
        Collections.shuffle(resultList);

        return resultList;
    }

    /**
     * Inserts a symbol after each original item. For 14 words, i runs 1, 3, …, 27, and each insert
     * shifts the rest right, giving 28 items in the order word, symbol, word, symbol.
     */
    private List<Item> addDelimitersToList(List<Item> list)
    {
        int listSize = list.size();

        for (int i = 1; i < listSize * 2; i += 2)
        {
            list.add(i, getRandomSymbol());
        }

        return list;
    }

    private List<Item> addBlocksToList(List<Item> list)
    {
        // Adds zero to BLOCKS_MAX_QUANTITY (2) blocks, each at a random index that may be the end
        // of the list.
        int blocksQuantity = random.nextInt(Values.BLOCKS_MAX_QUANTITY + 1);

        for (int i = 0; i < blocksQuantity; i++)
        {
            list.add(random.nextInt(list.size() + 1), getBlock());
        }

        return list;
    }

    private List<Item> addSymbolsToList(List<Item> list)
    {
        int listSize = list.size();
        // This equals the block count only when the list held 14 items before blocks were added (7
        // words and 7 one-character symbols), as each half from createItemList does.
        int blockQuantity = listSize - Values.WORDS_QUANTITY;

        // With b blocks this adds 64 - 7b one-character symbols. Then 49 word characters + 7
        // symbols + 7b block characters + (64 - 7b) = 120 = LINE_LENGTH * LINE_QUANTITY, assuming
        // 7-letter words.
        for (int j = 0; j < 71 - blockQuantity * Values.BLOCK_LENGTH - Values.WORDS_LENGTH; j++)
        {
            list.add(random.nextInt(list.size() + 1), getRandomSymbol());
        }

        return list;
    }

    public void createItemList()
    {
        needAttemptsRefresher = true;

        List<Item> itemList = getSimilarItems(random.nextInt(getWordsNumber()));
        itemList = addDelimitersToList(itemList);

        {
            // Each half gets 14 of the 28 items: 7 words, each with its trailing symbol.
            List<Item> itemListA = new ArrayList<>(itemList.subList(0, itemList.size() / 2));
            itemListA = addBlocksToList(itemListA);
            itemListA = addSymbolsToList(itemListA);

            List<Item> itemListB = new ArrayList<>(itemList.subList(itemList.size() / 2, itemList.size()));
            itemListB = addBlocksToList(itemListB);
            itemListB = addSymbolsToList(itemListB);

            itemLists = new List[]{itemListA, itemListB};
        }
    }

    private Item getRandomSymbol()
    {
        return new Item(Values.SYMBOLS[random.nextInt(Values.SYMBOLS.length)]);
    }

    private Item getBlock()
    {
        int bracketType = random.nextInt(Values.BRACKETS.length);

        StringBuilder value = new StringBuilder(Values.BRACKETS[bracketType][0]);

        // An open bracket, BLOCK_LENGTH - 2 = 5 random symbols and a close bracket make 7
        // characters, the width addSymbolsToList allows for each block.
        for (int i = 0; i < Values.BLOCK_LENGTH - 2; i++)
        {
            value.append(Values.SYMBOLS[random.nextInt(Values.SYMBOLS.length)]);
        }

        value.append(Values.BRACKETS[bracketType][1]);

        int code = Values.BLOCK_DUD_CODE;

        if (needAttemptsRefresher)
        {
            // Each block has a one-in-three chance of becoming the attempts block while the board
            // has none yet; all other blocks stay duds.
            if (random.nextInt(3) == 0)
            {
                code = Values.BLOCK_ATTEMPTS_CODE;
                needAttemptsRefresher = false;
            }
        }

        return new Item(value.toString(), code);
    }

    private void sortItemsByOverlaps(List list)
    {
        Collections.sort(list, new Comparator<Item>()
        {
            @Override
            public int compare(Item object1, Item object2)
            {
                int v1 = object1.getOverlap();
                int v2 = object2.getOverlap();

                // Sorts by descending overlap; Collections.sort is stable, so equal counts keep
                // their current order.
                return (v1 < v2 ? 1 : (v1 == v2 ? 0 : -1));
            }
        });
    }
}
