import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: holds the music player and the settings flags that the screens read, and starts on
 * the main menu.
 */
public final class Gunshot extends MIDlet
{
	public MainMenu mainMenu;
	public Player musicPlayer;
	public boolean muzikdurumu=true,efektdurumu=true;

	public final void startApp()
	{
		// startApp runs again after every pause; a set mainMenu means the player and menu already
		// exist.
		if(mainMenu!=null)
		{
			// Back from a pause: the phone shows the same screen again, so the music is restarted
			// here.
			if(muzikdurumu)
			{
				try
				{
					musicPlayer.setLoopCount(-1);
					musicPlayer.start();
				} catch(Exception e) {}
			}
			return;
		}
		try
		{
			// Any failure here leaves musicPlayer null or unprepared; every later use is wrapped
			// to swallow that.
			musicPlayer=Manager.createPlayer(getClass().getResourceAsStream("/muzik.mid"),"audio/midi");
			musicPlayer.realize();
			musicPlayer.prefetch();
		} catch(Exception e) {}

		mainMenu=new MainMenu(this);
		mainMenu.reset();
		mainMenu.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(mainMenu);
	}

	public final void pauseApp()
	{
		try
		{
			// A stopped player stays PREFETCHED, so startApp can start it again.
			musicPlayer.stop();
		} catch(Exception e) {}
	}

	public final void destroyApp(boolean unconditional)
	{
		if(musicPlayer!=null) musicPlayer.close();
	}
}
