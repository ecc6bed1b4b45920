import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu canvas: UP and DOWN move the cursor over the items, FIRE opens the chosen screen, which
 * hands back to this menu when it closes.
 */
public final class MainMenu extends Canvas
{
	private Gunshot game;
	private Image background;
	private String[] items={"НАСТРОЙКИ","КЛАВ","ОБ ИГРЕ"};
	private boolean exiting;

	public int selectedItem,previousItem;
	// set by a screen that hands back, while the music it left playing goes on
	public boolean resumed;

	public MainMenu(Gunshot game)
	{
		this.game=game;
	}

	public final void reset()
	{
		exiting=false;
		try
		{
			background=Image.createImage("/resimler/arkaplan.png");
		} catch(IOException e)
		{
			Alert alert=new Alert("Error:","Can't open image file.(1)",null,null);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(game).setCurrent(alert);
		}
		repaint();
	}

	public final void paint(Graphics g)
	{
		int width=getWidth();
		int height=getHeight();
		Font font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
		int lineHeight=font.getHeight()+6;
		// With a 14-pixel font, each line takes 20 pixels and three items take a 74-pixel panel,
		// centred vertically.
		int panelHeight=items.length*lineHeight+14;
		int panelY=(height-panelHeight)/2;

		// Tiles from the top-left until the canvas is covered; tiles at the right and bottom edges
		// are clipped.
		for(int x=0;x<width;x+=background.getWidth())
		{
			for(int y=0;y<height;y+=background.getHeight()) g.drawImage(background,x,y,Graphics.TOP|Graphics.LEFT);
		}

		g.setColor(0,0,0);
		g.fillRect(15,panelY,width-30,panelHeight);
		g.setColor(96,96,96);
		g.drawRect(15,panelY,width-30,panelHeight);
		g.setFont(font);

		for(int i=0;i<items.length;i++)
		{
			if(i==selectedItem) g.setColor(255,255,255);
				else g.setColor(192,192,192);
			g.drawString(items[i],width/2,panelY+10+i*lineHeight,Graphics.HCENTER|Graphics.TOP);
		}
	}

	public final void keyPressed(int keyCode)
	{
		switch(getGameAction(keyCode))
		{
			case UP:
				previousItem=selectedItem;
				selectedItem--;
				// UP from the first item wraps to the last, and DOWN from the last wraps to the
				// first.
				if(selectedItem<0) selectedItem=items.length-1;
				repaint();
				break;
			case DOWN:
				previousItem=selectedItem;
				selectedItem++;
				if(selectedItem>items.length-1) selectedItem=0;
				repaint();
				break;
			case FIRE:
				// exiting stops hideNotify from pausing the music while the screen opens; each screen
				// is made anew and records selectedItem to put the cursor back when it closes.
				exiting=true;
				// Any index past 1 opens the about screen.
				Canvas screen;
				if(selectedItem==0)
				{
					OptionsScreen options=new OptionsScreen(game);
					options.reset();
					screen=options;
				} else if(selectedItem==1)
				{
					HelpScreen help=new HelpScreen(game);
					help.reset();
					screen=help;
				} else
				{
					AboutScreen about=new AboutScreen(game);
					about.reset();
					screen=about;
				}
				screen.setFullScreenMode(true);
				Display.getDisplay(game).setCurrent(screen);
		}
	}

	public final void showNotify()
	{
		// One hand-back skips one restart. Any other return to the menu, such as after a call,
		// starts the music again when it is on.
		if(resumed) resumed=false;
		else if(game.muzikdurumu)
		{
			try
			{
				// -1 loops without end. The count is set before start, because a started player
				// refuses it.
				game.musicPlayer.setLoopCount(-1);
				game.musicPlayer.start();
			} catch(Exception e) {}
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
		// Cleared after every hide, so only the hide that follows FIRE keeps the music playing. A
		// later hide, such as a call over the menu, stops it.
		exiting=false;
	}
}
