import javax.microedition.lcdui.Graphics;

/**
 * The coachman's travel list, drawn over the screen it returns to. Every location is listed with
 * its fare, 100$ for each level between the current one and the destination.
 */
public class Shop extends Widget
{

    private MainCanvas parent;
    private Widget returnScreen;
    private Hero player;
    private ListMenu list;
    private int[] fares;

    public Shop(MainCanvas canvas, Widget returnScreen, Hero hero)
    {
        super(canvas.screenWidth, canvas.screenHeight);
        this.parent = canvas;
        this.returnScreen = returnScreen;
        this.player = hero;
        String[] items = new String[Assets.locationNames.length];
        this.fares = new int[items.length];
        for (int i = 0; i < items.length; i++)
        {
            this.fares[i] = 100 * Math.abs(i - Assets.game.levelIndex);
            items[i] = Assets.locationNames[i] + " " + this.fares[i] + "$";
        }
        this.list = new ListMenu(canvas, Assets.locationNames[Assets.game.levelIndex], items);
        this.title = GameText.selectLabel;
        this.subtitle = GameText.backLabel;
    }

    public void paint(Graphics graphics)
    {
        this.list.paint(graphics);
    }

    public void onKey(int keyCode)
    {
        switch (keyCode)
        {
            case -5:
            case -6:
                int destination = this.list.selectedIndex;
                // The fare is paid only once tryStartLevel accepts the trip; a refusal shows its
                // own message.
                if (this.fares[destination] > this.player.money)
                {
                    this.parent.showMessage(GameText.notEnoughMoneyMessage);
                }
                else if (Assets.game.tryStartLevel(destination, 0))
                {
                    this.player.money -= this.fares[destination];
                    this.parent.showMessage(GameText.thanksFarewellMessage);
                }
                break;
            case -7:
            case -8:
                this.parent.setScreen(this.returnScreen);
                Assets.game.hud.reset();
                break;
            case -4:
            case -3:
            case -2:
            case -1:
                this.list.onKey(keyCode);
                break;
        }
    }
}
