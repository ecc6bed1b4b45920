/*
 * Draws a static information panel over a tiled background, with a bottom bar stretched to the
 * screen width and a gun image just above its right end. paint loads the three images, draws them
 * and then drops its references, so the next paint finds background null and reads them from
 * resources again. Any key press hands the display back to game.mainMenu and restores its
 * selection from savedMenuItem. showNotify and hideNotify start and stop game.musicPlayer, and the
 * exiting flag tells hideNotify when the hide comes from leaving by key.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends Canvas
{
	private Display display;
	private int width,height;

	private Image background,bottomBar,gunImage;

	public Gunshot game=null;
	public int savedMenuItem;
	private boolean reloadImages,exiting;
	public boolean shown;

	public AboutScreen(Gunshot game)
	{
		this.game=game;
		display=Display.getDisplay(game);
		// Captured once at construction; keyPressed writes it back as the menu's selected and
		// previous item, so the menu returns to the entry it had when this screen was built.
		savedMenuItem=this.game.mainMenu.selectedItem;
		shown=false;
	}

	public final void reset()
	{
		exiting=false;
		reloadImages=true;

		repaint();
	}

	public final void paint(Graphics g)
	{
		width=getWidth();
		height=getHeight();

		g.setColor(0,0,0);

		// The images are loaded inside paint, so the first paint after reset or a key press reads
		// them again from resources, and so does any other paint, since each frame releases them.
		if(background==null) reloadImages=true;
		if(reloadImages)
		{
			try
			{
				background=Image.createImage("/resimler/arkaplan.png");
				bottomBar=Image.createImage("/resimler/altcubuk2.png");
				gunImage=Image.createImage("/resimler/silahnamlusu.png");
			} catch(IOException e)
			{
				Alert alert=new Alert("Error:","Can't open image file.(1)",null,null);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
				return;
			}
		}

		// One extra column covers the partial tile at the right edge: width 176 with a 50 px tile
		// gives 4 columns covering 0 to 199. Rows use the same rule.
		for(int i=0;i<width/background.getWidth()+1;i++)
		{
			for(int j=0;j<height/background.getHeight()+1;j++)
			{
				g.drawImage(background,i*background.getWidth(),j*background.getHeight(),Graphics.TOP|Graphics.LEFT);
			}
		}

		// images are released right after drawing
		background=null;
		if(reloadImages) bottomBar=ImageScaler.scale(bottomBar,width,bottomBar.getHeight());
		g.drawImage(bottomBar,0,height,Graphics.BOTTOM|Graphics.LEFT);
		// Anchored by its bottom-right corner at the bar's top edge, so the gun sits directly
		// above the bar against the right screen edge.
		g.drawImage(gunImage,width,height-bottomBar.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
		bottomBar=null;
		gunImage=null;

		int panelWidth=width-30;
		int panelHeight=height-60;

		// Still black from the start of paint; the panel leaves 15 px on each side and ends 40 px
		// above the bottom edge.
		g.fillRect(15,20,panelWidth,panelHeight);
		g.setColor(96,96,96);
		g.drawRect(15,20,panelWidth,panelHeight);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));

		g.setColor(192,192,192);

		String title="ОБ ИГРЕ";

		String[] lines=new String[8];

		lines[0]="Издатель";
		lines[1]="Альфамедиа";
		lines[2]=" ";
		lines[3]="Разработчик";
		lines[4]="Бетастудио";
		lines[5]=" ";
		lines[6]="Авторские Права";
		lines[7]="2008";

	        g.drawString(title,25,25,Graphics.LEFT|Graphics.TOP);
		for(int i=0;i<lines.length;i++)
		{
			// Fixed 15 px steps from y=45, so the eighth line starts at y=150 whatever the screen
			// height.
			g.drawString(lines[i],25,45+i*15,Graphics.LEFT|Graphics.TOP);
		}

		if(reloadImages)
		{
			shown=false;
			reloadImages=false;
		}
	}

	public final void keyPressed(int keyCode)
	{
		// Set before switching the display, so the hideNotify that follows leaves the music
		// playing.
		exiting=true;
		game.mainMenu.reset();
		game.mainMenu.setFullScreenMode(true);
		Display.getDisplay(game).setCurrent(game.mainMenu);
		game.mainMenu.selectedItem=savedMenuItem;
		game.mainMenu.previousItem=savedMenuItem;
		game.mainMenu.resumed=true;

		reloadImages=true;
	}

	public final void showNotify()
	{
		if(!shown)
		{
			reloadImages=true;

			if(game.muzikdurumu)
			{
				try
				{
					game.musicPlayer.setLoopCount(-1);
					game.musicPlayer.start();
					game.muzikdurumu=true;
				} catch(Exception e) {}
			}
			repaint();
		}
	}

	public final void hideNotify()
	{
		if(game.muzikdurumu && !exiting)
		{
			try
			{
				game.musicPlayer.stop();
			} catch(Exception e) {}
		}
		// Cleared so that a later hide not caused by a key press stops the music again.
		exiting=false;
	}
}
