import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Start class: shows the MainCanvas, asks for the hero's name and sex before a new game, and sends
 * the purchase SMS.
 */
public class MMidlet extends MIDlet implements CommandListener {

	/**
	 * Placeholders for the purchase SMS: no real number or service.
	 */
	public static final String SMS_NUMBER = "0000";
	public static final String SMS_TEXT = "GAME";

	public Display display;
	private MainCanvas canvas;
	private TextField nameField;
	private ChoiceGroup sexChoice;
	Command okCommand;
	Command backCommand;

	protected void startApp() {
		if (canvas == null) {
			display = Display.getDisplay(this);
			Assets.midlet = this;
			canvas = new MainCanvas();
		} else {
			canvas.resume();
		}
		display.setCurrent(canvas);
	}

	protected void pauseApp() {
		canvas.pause();
	}

	protected void destroyApp(boolean unconditional) {
		canvas.stop();
	}

	public void exitApp() {
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * The name field holds 10 characters, the size saveGame keeps.
	 */
	public void openGame() {
		Form form = new Form(GameText.characterInfoTitle);
		nameField = new TextField(GameText.nameLabel, "", 10, TextField.ANY);
		sexChoice = new ChoiceGroup(null, Choice.EXCLUSIVE,
				new String[] { GameText.maleLabel, GameText.femaleLabel }, null);
		okCommand = new Command(GameText.okLabel, Command.OK, 1);
		backCommand = new Command(GameText.backLabel, Command.BACK, 1);
		form.append(nameField);
		form.append(sexChoice);
		form.addCommand(okCommand);
		form.addCommand(backCommand);
		form.setCommandListener(this);
		display.setCurrent(form);
	}

	public void commandAction(Command command, Displayable displayable) {
		display.setCurrent(canvas);
		if (command == okCommand) {
			Assets.screen.startGame(nameField.getString(), sexChoice.getSelectedIndex() == 1);
		}
	}

	/**
	 * The purchase step: the answer comes back through onSmsSent or onSmsFailed.
	 */
	public void refresh() {
		SmsSender sender = new SmsSender();
		sender.midlet = this;
		sender.send(SMS_TEXT, SMS_NUMBER);
	}

	public void onSmsSent() {
		Assets.title = GameText.smsSentMessage;
	}

	public void onSmsFailed() {
		Assets.title = GameText.smsFailedMessage;
	}
}
