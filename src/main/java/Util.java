/*
 * Static helpers shared by the game: images and raw bytes come from one resource archive, one MIDI
 * player at a time plays music, vibration respects a flag, and small saves go to record 1 of a
 * named RecordStore. The read and write helpers pack big-endian integers and space-padded strings
 * into byte buffers, and both sides must use the same offsets.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Util {

  private static ResourceArchive archive = new ResourceArchive("/res");
  public static boolean soundMuted;
  public static boolean vibrationDisabled;
  private static MidiPlayer musicPlayer;
  private static Random random = new Random();

  public static final Image loadImage(String path) {
    // On failure the exception text is put in Assets.title and null is returned, so callers get
    // null rather than an exception.
    Image image = null;
    try {
      byte[] buffer = archive.readEntry(path);
      image = Image.createImage(buffer, 0, buffer.length);
    } catch(Exception e) {
      Assets.title = e.toString();
    }
    if (image == null)
      System.out.println("Load image '"+path+"': ERROR!!!");
    return image;
  }

  public static final byte[] loadBytes(String path) {
    try {
      return archive.readEntry(path);
    } catch(Exception e) {
      return null;
    }
  }

  /**
   * The current player is always closed first. When soundMuted is true the new track is paused
   * at once, matching setSoundMuted, where true pauses and false resumes.
   */
  public static final void playMusic(String path, int loopCount) {
    stopMusic();
    // For example "music4" becomes "/music4.mid".
    path = "/"+path+".mid";
    try {
      if (MidiPlayer.isSupported()) {
        musicPlayer = new MidiPlayer(1, path);
        musicPlayer.play(loopCount, 4);
        if (soundMuted)
          musicPlayer.pause();
      }
    } catch(Exception e) {
      System.out.println("'"+path+"' can not play: "+e.toString());
    }
  }

  public static final void stopMusic() {
    try {
      if (musicPlayer != null)
        musicPlayer.close();
    } catch(Exception e) {}
  }

  public static final void setSoundMuted(boolean flag) {
    soundMuted = flag;
    try {
      if (musicPlayer != null) {
        if (flag)
          musicPlayer.pause();
        else
          musicPlayer.resume();
      }
    } catch(Exception e) {}
  }

  public static final void vibrate(int msec, int intensity) {
    if (!Util.vibrationDisabled)
      Assets.midlet.display.vibrate(msec);
  }

  public static final boolean recordStoreExists(String name) {
    try {
      // Opening without create fails when the store is missing, which returns false.
      RecordStore.openRecordStore(name, false).closeRecordStore();
      return true;
    } catch(Exception e) {
      return false;
    }
  }

  public static final byte[] readRecord(String name) {
    try {
      RecordStore rs = RecordStore.openRecordStore(name, false);
      try {
        // Only record 1 is read; closing in finally runs even when getRecord throws.
        return rs.getRecord(1);
      } finally {
        rs.closeRecordStore();
      }
    } catch (Exception e) {
      return null;
    }
  }

  public static final void writeRecord(byte[] data, String name) {
    try {
      RecordStore rs = RecordStore.openRecordStore(name, true);
      // In a new store the first added record gets ID 1, so later writes overwrite it; failures
      // are only printed.
      if (rs.getNumRecords() == 0)
        rs.addRecord(data, 0, data.length);
      else
        rs.setRecord(1, data, 0, data.length);
      rs.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static final void writeInt(int value, int offset, byte[] buffer) {
    // Big-endian: 0x01020304 is stored as 01 02 03 04.
    buffer[offset] = (byte) ((value >> 24) & 0xff);
    buffer[offset+1] = (byte) ((value >> 16) & 0xff);
    buffer[offset+2] = (byte) ((value >> 8) & 0xff);
    buffer[offset+3] = (byte) (value & 0xff);
  }

  public static final void writeShort(short value, int offset, byte[] buffer) {
    buffer[offset] = (byte) (value >> 8);
    buffer[offset+1] = (byte) (value & 0xff);
  }

  public static final void writeString(String value, int fieldSize, int offset, byte[] buffer) {
    // Copies at most fieldSize bytes and pads the rest with spaces, which readString trims: "AB"
    // in a 4-byte field becomes A, B, space, space.
    byte[] bytes = value.getBytes();
    for (int i=0; i < fieldSize && i < bytes.length; i++) {
      buffer[offset + i] = bytes[i];
    }
    for (int i=bytes.length; i < fieldSize; i++) {
      buffer[offset + i] = 32;
    }
  }

  public static final int readInt(int offset, byte[] buffer) {
    // toUnsigned keeps bytes from 0x80 up from sign-extending, so FF 00 00 01 reads as 0xFF000001.
    return (toUnsigned(buffer[offset]) << 24) | (toUnsigned(buffer[offset+1]) << 16)
      | (toUnsigned(buffer[offset+2]) << 8) | toUnsigned(buffer[offset+3]);
  }

  public static final short readShort(int offset, byte[] buffer) {
    // The cast restores the sign: FF FE reads as -2.
    return (short) ((toUnsigned(buffer[offset]) << 8) | toUnsigned(buffer[offset+1]));
  }

  public static final String readString(int offset, int size, byte[] buffer) {
    return (new String(buffer, offset, size)).trim();
  }

  public static final int randomInt(int limit) {
    // The remainder lies strictly between -limit and limit, so for a positive limit the result is
    // 0 to limit - 1; limit must not be zero.
    int num = random.nextInt() % limit;
    if (num < 0)
      return -num;
    return num;
  }

  public static final int toUnsigned(byte value) {
    // Example: -1 becomes 255.
    if (value >= 0)
      return value;
    else
      return value + 256;
  }

}
