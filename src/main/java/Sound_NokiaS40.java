/*
 * Plays one embedded tune through the Nokia Sound API. createMusic builds the sound field, and it
 * must run before play, stop or isSoundPlay, which all use that field. play restarts the tune and
 * plays it once.
 */
import com.nokia.mid.sound.Sound;

public class Sound_NokiaS40 
{
 public frameCanvas cjc;	//游戏帧动画画布
 public Sound sound;
 
 public Sound_NokiaS40(frameCanvas canvas)
 {
  this.cjc = canvas;
 } 
 public void play()
 {
  // Stopping first makes play start the tune over instead of acting on a tune that is already
  // playing.
  sound.stop();
  sound.play(1);
 }
 public void stop()
 { 
  sound.stop();
 }
 public boolean isSoundPlay()
 { 
  // Only the stopped state counts as not playing; every other state, including an uninitialised
  // sound, returns true.
  if(sound.getState()==Sound.SOUND_STOPPED) return false;
  else return true;
 }

 public void createMusic()
 {
  try
  {
   byte[] music = {2,74,58,64,4,0,105,24,89,-124,88,85,-124,-40,69,
    -120,52,-61,108,73,22,22,97,22,21,97,54,17,97,54,21,97,102,24,
    97,54,23,97,86,19,98,14,49,36,88,77,-122,24,77,-123,-40,85,-124,
    -40,85,-123,-40,97,-118,44,-59,-111,98,-117,49,36,88,81,-118,38,
    -60,-111,97,-90,24,40,0};
   // If this throws, sound stays unset.
   sound = new Sound(music, 1);
   sound.setGain(100);
  }
  catch(Exception e)
  {
   System.out.println("cr Music Err");
  }
 } 
}
