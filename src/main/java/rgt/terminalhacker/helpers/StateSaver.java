/*
 * Saves and restores a game in progress (the board halves, console text and attempts) with Java
 * serialization to the app-private file "save". save and load must keep the same object order:
 * item lists, then console, then attempts boxed as an Integer. load fills fields that are read
 * through the getters. When the file is missing or unreadable, the fields fall back to a fresh
 * game, and null item lists let ItemHelper.getItemLists build a new board.
 */
package rgt.terminalhacker.helpers;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import rgt.terminalhacker.data.Item;
import rgt.terminalhacker.data.Values;

public class StateSaver
{
    private static final String FILE_NAME = "save";
    private final Context context;
    private List<Item>[] itemLists;
    private String console;
    private int attempts;

    public StateSaver(Context context)
    {
        this.context = context;
    }

    public List<Item>[] getItemLists()
    {
        return itemLists;
    }

    public String getConsole()
    {
        return console;
    }

    public int getAttempts()
    {
        return attempts;
    }

    public void save(int attempts, List<Item>[] itemListPair, String console)
    {
        try
        {
            FileOutputStream fileOutputStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // Item implements Serializable, which writing these lists requires.
            objectOutputStream.writeObject(itemListPair);
            objectOutputStream.writeObject(console);
            objectOutputStream.writeObject(attempts);
            objectOutputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void load()
    {
        FileInputStream fileInputStream = null;
        try
        {
            fileInputStream = context.openFileInput(FILE_NAME);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            // An unchecked cast of the array that save wrote.
            itemLists = (List<Item>[]) objectInputStream.readObject();
            console = (String) objectInputStream.readObject();
            attempts = (Integer) objectInputStream.readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            e.printStackTrace();
            // These defaults match a new game: full attempts, no board and an empty console.
            attempts = Values.ATTEMPTS_QUANTITY;
            itemLists = null;
            console = "";
        }
        finally
        {
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }
}
