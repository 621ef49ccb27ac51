/*
 * Plays a MIDI resource through an MMAPI Player that is realized in the constructor, so its volume
 * control exists before play(); resume and pause start and stop the same player, and close
 * releases it.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MidiPlayer {

	private Player player;
	private VolumeControl volumeControl;

	public MidiPlayer(int format, String resource) throws Exception {
		player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
		player.realize();
		volumeControl = (VolumeControl) player.getControl("VolumeControl");
	}

	public void play(int repeat, int volume) throws Exception {
		// A repeat of 0 becomes -1, which the Player treats as looping without end.
		if (repeat == 0)
			repeat = -1;
		// E.g. volume 3 becomes 60 percent.
		if (volume <= 5) // small values are scaled up to percent
			volume *= 20;
		volumeControl.setLevel(volume);
		System.out.println("volume: " + volumeControl.getLevel());
		// The loop count is set before start because a started Player refuses setLoopCount.
		player.setLoopCount(repeat);
		player.start();
	}

	public void resume() throws Exception {
		player.start();
	}

	public void pause() throws Exception {
		player.stop();
	}

	public void close() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	public static boolean isSupported() {
		return true;
	}
}
