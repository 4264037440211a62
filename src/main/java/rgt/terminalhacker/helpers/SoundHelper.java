/*
 * A process-wide singleton that loads seven key-press clips and four event clips from assets into
 * one SoundPool and plays them on demand. Every play goes through playSound, which does nothing
 * while sound is disabled. enabled is false until load() reads the preference, which defaults to
 * on. save and load keep the flag under the "sound" key of the shared preferences file.
 */
package rgt.terminalhacker.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Random;

import rgt.terminalhacker.data.Values;

public class SoundHelper
{
    private static SoundHelper instance;
    private final SharedPreferences sharedPreferences;
    /**
     * A maxStreams of 1 lets only one clip play at a time.
     */
    private final SoundPool mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private final AssetManager mAssetManager;
    /**
     * Filled from key1.wav to key7.wav; playTyping picks one of them at random with a new Random
     * on each call.
     */
    private final int[] soundTypingIds = new int[Values.KEY_SOUNDS_NUMBER];
    private boolean enabled;
    private int powerOn;
    private int powerOff;
    private int passGood;
    private int passBad;


    private SoundHelper(Context context)
    {
        sharedPreferences = context.getSharedPreferences(Values.PREFERENCE, Context.MODE_PRIVATE);
        mAssetManager = context.getAssets();

        for (int i = 0; i < Values.KEY_SOUNDS_NUMBER; i++)
        {
            soundTypingIds[i] = loadSound("key" + (i + 1) + ".wav");
        }

        powerOn = loadSound("poweron.ogg");
        powerOff = loadSound("poweroff.ogg");

        passGood = loadSound("passgood.ogg");
        passBad = loadSound("passbad.ogg");
    }

    public static SoundHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SoundHelper(context);
        }

        return instance;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void save()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sound", enabled);
        editor.apply();
    }

    public void load()
    {
        setEnabled(sharedPreferences.getBoolean("sound", true));
    }

    public void playTyping()
    {
        playSound(soundTypingIds[new Random().nextInt(Values.KEY_SOUNDS_NUMBER)]);
    }

    public void playPowerOn()
    {
        playSound(powerOn);
    }

    public void playPowerOff()
    {
        playSound(powerOff);
    }

    public void playPassGood()
    {
        playSound(passGood);
    }


    public void playPassBad()
    {
        playSound(passBad);
    }

    private void playSound(int sound)
    {
        if (enabled)
        {
            // Plays at full volume on both channels, with priority 1, no loop and normal rate.
            mSoundPool.play(sound, 1, 1, 1, 0, 1f);
        }
    }

    /**
     * Returns the SoundPool id, or -1 when the asset cannot be opened; that failure is only
     * logged, and -1 is stored as the clip's id.
     */
    private int loadSound(String fileName)
    {
        AssetFileDescriptor afd;
        try
        {
            afd = mAssetManager.openFd(fileName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return -1;
        }
        // SoundPool keeps its own copy of the descriptor, so this one is closed at once.
        int soundId = mSoundPool.load(afd, 1);
        try
        {
            afd.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return soundId;
    }
}
