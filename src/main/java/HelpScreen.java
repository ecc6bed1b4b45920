/*
 * Shows a scrollable list of fourteen text lines in a panel over a tiled background, bottom bar
 * and gun image. reset has to run before the first paint: through loadResources it fills title and
 * lines and loads the images, and it puts scrollOffset back to the top. paint derives the line
 * height from the small bold font and works out how many lines fit above a 30 px footer. It then
 * draws that window of lines, starting at scrollOffset, along with the footer hints. UP and DOWN
 * move the window one line. FIRE returns to game.mainMenu, restores its saved selection and drops
 * the images, while showNotify and hideNotify start and stop game.musicPlayer.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends Canvas
{
	private Display display;
	private int width,height;

	private Image background,bottomBar,gunImage;

	public Gunshot game=null;
	public int savedMenuItem;
	private boolean reloadImages,exiting;
	public boolean shown;
	private int scrollOffset,visibleLines,panelX,panelY,panelWidth,panelHeight,footerHeight,lineHeight;
	private String[] lines;
	private String title;

	public HelpScreen(Gunshot game)
	{
		this.game=game;
		display=Display.getDisplay(game);
		savedMenuItem=this.game.mainMenu.selectedItem;
		shown=false;

		// Fourteen slots, matching the entries loadResources fills; the visible count and the
		// scroll limits are all derived from lines.length.
		lines=new String[14];
		panelX=20;
		panelY=20;
		// Space kept free at the bottom of the panel for nothing but the hints; it is subtracted
		// before counting lines that fit.
		footerHeight=30;
	}

	public final void reset()
	{
		exiting=false;
		reloadImages=true;
		loadResources();

		// Each reset starts the list at its first line.
		scrollOffset=0;
		repaint();
	}

	private void loadResources()
	{
		title="КЛАВ";
		lines[0]="Управления:";
		lines[1]="Стрелки джойстика";
		lines[2]="ОК: Огонь";
		lines[3]="Софт1/* : Меню";
		lines[4]="Софт2/# : Выйти";
		lines[5]=" ";
		lines[6]="Пройди все зтажи";
		lines[7]="тобы одержать";
		lines[8]="победу в игре.";
		lines[9]=" ";
		lines[10]="Найди диск";
		lines[11]="прежде";
		lines[12]="чем покинуть";
		lines[13]="станцию.";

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
		}
	}

	public final void paint(Graphics g)
	{
		width=getWidth();
		height=getHeight();
		panelWidth=width-40;
		panelHeight=height-60;
		// Baseline position plus 2 px of spacing: a baseline of 12 gives 14 px per line.
		lineHeight=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL).getBaselinePosition()+2;

		if(reloadImages)
		{
			// stretch the bottom bar to the screen width
			bottomBar=ImageScaler.scale(bottomBar,width,bottomBar.getHeight());
			// Cleared on the reload pass so that the next showNotify still restarts music and
			// repaints.
			shown=false;
			reloadImages=false;
		}

		// Worked example: height 220 gives panelHeight 160, minus the 30 px footer leaves 130, and
		// 130/14 fits 9 lines, so scrollOffset can go from 0 to 14-9=5.
		visibleLines=(panelHeight-footerHeight)/lineHeight;
		// Capped so that a tall screen never reads past the end of lines.
		if(lines.length<visibleLines) visibleLines=lines.length;

		g.setColor(0,0,0);

		for(int i=0;i<width/background.getWidth()+1;i++)
		{
			for(int j=0;j<height/background.getHeight()+1;j++)
			{
				g.drawImage(background,i*background.getWidth(),j*background.getHeight(),Graphics.TOP|Graphics.LEFT);
			}
		}

		g.drawImage(bottomBar,0,height,Graphics.BOTTOM|Graphics.LEFT);
		g.drawImage(gunImage,width,height-bottomBar.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);

		g.fillRect(panelX,panelY,panelWidth,panelHeight);
		g.setColor(96,96,96);
		g.drawRect(panelX,panelY,panelWidth,panelHeight);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));

		g.setColor(192,192,192);
		g.drawString(title,width/2,panelY+5,Graphics.HCENTER|Graphics.TOP);

		// Rows start 25 px below the panel top, under the title; the indexes stay in range because
		// scrollOffset never exceeds lines.length-visibleLines.
		for(int i=0;i<visibleLines;i++) g.drawString(lines[i+scrollOffset],panelX+5,panelY+25+lineHeight*i,Graphics.TOP|Graphics.LEFT);

		g.setColor(255,255,255);
		g.drawString("OK",width/2,height-2,Graphics.HCENTER|Graphics.BOTTOM);

		g.setColor(96,96,96);
		// The two dashes frame the centred OK: the right-anchored one ends at OK's left edge and
		// the left-anchored one starts at its right edge.
		g.drawString(" - ",width/2-Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL).stringWidth("OK")/2,height-2,Graphics.BOTTOM|Graphics.RIGHT);
		g.drawString(" - ",width/2+Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL).stringWidth("OK")/2,height-2,Graphics.BOTTOM|Graphics.LEFT);

		// scroll hints are highlighted only when scrolling in that direction is possible
		int col=96;
		if(lines.length>(panelHeight-footerHeight)/lineHeight)
		{
			if(scrollOffset<lines.length-visibleLines) col=255;
		}
		g.setColor(col,col,col);
		// Anchored at the left end of the whole " - OK - " group, so this hint ends where the left
		// dash begins; the next hint mirrors it on the right.
		g.drawString("вниз",width/2-Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL).stringWidth(" - OK - ")/2,height-2,Graphics.BOTTOM|Graphics.RIGHT);
		col=96;
		if(scrollOffset>0) col=255;
		g.setColor(col,col,col);
		g.drawString("вверх",width/2+Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL).stringWidth(" - OK - ")/2,height-2,Graphics.BOTTOM|Graphics.LEFT);
	}

	public final void keyPressed(int keyCode)
	{
		switch(getGameAction(keyCode))
		{
			case UP:
				if(scrollOffset>0)
				{
					scrollOffset--;
					repaint();
					// UP also calls serviceRepaints, so the new frame is painted before keyPressed
					// returns; DOWN does not.
					serviceRepaints();
				}
				break;
			case DOWN:
				// Uses the uncapped fit count, so DOWN only scrolls when the list is longer than
				// the panel, and it stops at lines.length-visibleLines (5 in the example in
				// paint).
				if(lines.length>(panelHeight-footerHeight)/lineHeight)
				{
					if(scrollOffset<lines.length-visibleLines)
					{
						scrollOffset++;
						repaint();
					}
				}
				break;
			case FIRE:
				// Set before switching the display, so hideNotify leaves the music playing.
				exiting=true;
				game.mainMenu.reset();
				game.mainMenu.setFullScreenMode(true);
				Display.getDisplay(game).setCurrent(game.mainMenu);
				game.mainMenu.selectedItem=savedMenuItem;
				game.mainMenu.previousItem=savedMenuItem;
				game.mainMenu.resumed=true;

				// Released here; the next reset loads them again through loadResources.
				background=null;
				bottomBar=null;
				gunImage=null;

				reloadImages=true;
		}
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
		exiting=false;
	}
}
