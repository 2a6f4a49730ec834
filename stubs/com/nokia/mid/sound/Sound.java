/*
 * Stand-in for Nokia's sound API, the phone's tone player, a device that no registry serves: it
 * makes no sound and only keeps the state that the game reads.
 */
package com.nokia.mid.sound;

public class Sound
{
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type)
	{
	}

	public void setGain(int gain)
	{
	}

	public void play(int loop)
	{
		// The state stays at playing until stop, whatever the loop count, whereas Nokia's player
		// returns to stopped by itself when a finite play ends.
		state = SOUND_PLAYING;
	}

	public void stop()
	{
		state = SOUND_STOPPED;
	}

	public int getState()
	{
		return state;
	}
}
