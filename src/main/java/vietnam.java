/*
 * MIDlet that shows the game canvas: startApp makes it current, marks it running and queues its
 * run on the display's event thread, while pauseApp and destroyApp both stop it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class vietnam extends MIDlet {
    GameCanvas game;
    static String[] versions = new String[5];

    void buildVersions() {
        // All five entries get the same string, "V" followed by the MIDlet-Version property.
        for (int i = 0; i < 5; ++i)
            versions[i] = "V" + getAppProperty("MIDlet-Version");
    }

    public vietnam() {
        buildVersions();
        game = new GameCanvas(this);
        GameCanvas.gameState = 0;
    }

    protected void startApp() throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(game);
        game.running = true;
        Display.getDisplay(this).callSerially(game);
    }

    protected void pauseApp() {
        game.stop();
    }

    protected void destroyApp(boolean arg0) {
        game.stop();
    }

    void exit() {
        destroyApp(false);
        notifyDestroyed();
    }
}
