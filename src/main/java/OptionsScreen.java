/*
 * Lets the player choose one of two states for each of two settings, which are applied to
 * game.muzikdurumu, game.efektdurumu and game.musicPlayer on leaving. reset reads the current
 * flags into optionStates (0 when a flag is true, 1 when false) and finds the left soft key. paint
 * loads the images on a reload pass and cuts each row out of 15 px strips of that row's option
 * image. UP and DOWN move selectedRow, and LEFT and RIGHT cycle the state of the selected row.
 * Both leave keys apply the music choice, return to game.mainMenu with its saved selection and
 * drop every image.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends Canvas
{
	/**
	 * Read when the canvas is constructed; paint reads the size again on every frame.
	 */
	public int width=getWidth(); public int height=getHeight();

	/**
	 * maxOptions starts at 2, and the constructor raises it to the largest entry in optionCounts
	 * to size optionTable.
	 */
	private int itemCount=2,maxOptions=2;
	private int[] optionCounts;
	private int itemWidth,rowHeight,rowPadding,titleOffset;
	private int[][] optionTable;
	private int topMargin;
	private Image[] optionImages;
	private String[] optionImagePaths;
	public Display display;
	private int selectedRow,previousRow;
	public int[] optionStates;
	private int[] previousStates;
	private boolean reloadImages;
	private boolean exiting;
	public Gunshot game;

	private Image background,optionBackdrop,bottomBar,gunImage,optionHeaders;

	private static int leftSoftKey;

	public int savedMenuItem;
	public boolean shown;

	public OptionsScreen(Gunshot game)
	{
		optionCounts=new int[itemCount];
		optionCounts[0]=2;
		optionCounts[1]=2;

		optionImagePaths=new String[itemCount];
		for(int i=0;i<itemCount;i++)
		{
			// One image per row, named by row index, for example /resimler/ayar1.png for row 1.
			optionImagePaths[i]="/resimler/ayar"+i+".png";
		}

		// itemWidth is the width of the strips cut from the option images and, minus 32, from the
		// header image; rowHeight, rowPadding and titleOffset only feed the topMargin and title
		// checks in paint.
		itemWidth=90;
		rowHeight=32;
		rowPadding=20;
		titleOffset=20;

		for(int i=0;i<itemCount;i++)
		{
			if(optionCounts[i]>maxOptions)
			{
				maxOptions=optionCounts[i];
			}
		}
		// Numbers the options of all rows consecutively: row 0 holds 0 and 1, row 1 holds 2 and 3.
		optionTable=new int[itemCount][maxOptions];
		for(int i=0;i<itemCount;i++)
		{
			for(int j=0;j<optionCounts[i];j++)
			{
				optionTable[i][j]=i*2+j;
			}
		}
		optionImages=new Image[itemCount];
		selectedRow=0;
		previousRow=0;
		optionStates=new int[itemCount];
		previousStates=new int[itemCount];

		reloadImages=true;

		this.game=game;
		display=Display.getDisplay(game);
		savedMenuItem=this.game.mainMenu.selectedItem;
	}

	public final void reset()
	{
		detectLeftSoftKey();
		exiting=false;
		reloadImages=true;

		// State 0 means the flag is on and 1 means off; FIRE maps the states back to the flags in
		// the same way.
		optionStates[0]=0;
		if(!game.muzikdurumu) optionStates[0]=1;

		optionStates[1]=0;
		if(!game.efektdurumu) optionStates[1]=1;
	}

	public final void paint(Graphics g)
	{
		width=getWidth();
		height=getHeight();

		// Example: height 208 gives (208-2*52)/2=52, and 52-20 is at least 0, so the title is
		// drawn; at height 120 topMargin is 8 and the title is left out.
		topMargin=(height-(itemCount*(rowHeight+rowPadding)))/2;

		int panelWidth=width-30;
                int panelHeight=height-60;

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));

		if(reloadImages)
		{
			try
			{
				background=Image.createImage("/resimler/arkaplan.png");
				bottomBar=Image.createImage("/resimler/altcubuk2.png");
				gunImage=Image.createImage("/resimler/silahnamlusu.png");
				optionBackdrop=Image.createImage("/resimler/ayarzemin.png");
				optionHeaders=Image.createImage("/resimler/ayarbasliklari.png");

				for(int i=0;i<itemCount;i++)
				{
					optionImages[i]=Image.createImage(optionImagePaths[i]);
				}
			} catch(IOException e)
			{
				Alert alert=new Alert("Error:","Can't open image file.(1)",null,null);
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert);
				// On a failed load nothing is drawn and the flags stay as they are, so the next
				// paint tries the load again.
				return;
			}
		}

		g.setColor(192,192,192);

		for(int i=0;i<width/background.getWidth()+1;i++)
		{
			for(int j=0;j<height/background.getHeight()+1;j++)
			{
				g.drawImage(background,i*background.getWidth(),j*background.getHeight(),Graphics.TOP|Graphics.LEFT);
			}
		}

		if(reloadImages) bottomBar=ImageScaler.scale(bottomBar,width,bottomBar.getHeight());
		g.drawImage(bottomBar,0,height,Graphics.BOTTOM|Graphics.LEFT);

		g.drawImage(gunImage,width,height-bottomBar.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
		g.setColor(0,0,0);
		g.fillRect(15,15,panelWidth,panelHeight);
		g.setColor(96,96,96);
		g.drawRect(15,15,panelWidth,panelHeight);
		g.setColor(192,192,192);
		if(topMargin-titleOffset>=0) g.drawString("НАСТРОЙКИ",width/2,20,Graphics.HCENTER|Graphics.TOP);

		// each option image holds its unselected states first, then the highlighted ones, 15 pixels per state
		for(int i=0;i<itemCount;i++)
		{
			g.drawRegion(optionBackdrop,0,0,optionBackdrop.getWidth(),optionBackdrop.getHeight(),0,(width-optionBackdrop.getWidth())/2,48+(i*36),Graphics.LEFT|Graphics.TOP);
			// The header image holds one 18 px tall strip per row, cut at y=i*18; rows sit 36 px
			// apart.
			g.drawRegion(optionHeaders,0,i*18,itemWidth-32,18,0,(width-optionHeaders.getWidth())/2,46+(i*36),Graphics.LEFT|Graphics.TOP);
			g.drawRegion(optionImages[i],0,optionStates[i]*15,itemWidth,15,0,(width-optionImages[i].getWidth())/2,64+(i*36),Graphics.LEFT|Graphics.TOP);
		}

		if(reloadImages)
		{
			shown=false;
			reloadImages=false;
		}

		// Redraws the row last left in its plain form with the state it had then; after LEFT or
		// RIGHT this is the selected row itself, which the next call then covers.
		g.drawRegion(optionImages[previousRow],0,previousStates[previousRow]*15,itemWidth,15,0,(width-optionImages[previousRow].getWidth())/2,64+(previousRow*36),Graphics.LEFT|Graphics.TOP);
		// Highlighted strips follow the plain ones: row 0 in state 1 reads (1+2)*15, so it starts
		// at y=45.
		g.drawRegion(optionImages[selectedRow],0,(optionStates[selectedRow]+optionCounts[selectedRow])*15,itemWidth,15,0,(width-optionImages[selectedRow].getWidth())/2,64+(selectedRow*36),Graphics.LEFT|Graphics.TOP);
	}

	public final void keyPressed(int keyCode)
	{
		// This branch returns to the menu without saving the effects setting,
		// but the music choice takes effect.
		if(keyCode==leftSoftKey || keyCode==KEY_STAR)
		{
			exiting=true;
			game.mainMenu.resumed=true;
			// Loop count -1 keeps the track repeating until it is stopped; the flag only changes
			// if the player call does not throw.
			if(optionStates[0]==0)
			{
				try
				{
					game.musicPlayer.setLoopCount(-1);
					game.musicPlayer.start();
					game.muzikdurumu=true;
				} catch(Exception e) {}
			}
			if(optionStates[0]==1)
			{
				try
				{
					game.musicPlayer.stop();
					game.muzikdurumu=false;
				} catch(Exception e) {}
			}

			game.mainMenu.reset();
			game.mainMenu.setFullScreenMode(true);
			Display.getDisplay(game).setCurrent(game.mainMenu);
			game.mainMenu.selectedItem=savedMenuItem;
			game.mainMenu.previousItem=savedMenuItem;

			background=null;
			bottomBar=null;
			gunImage=null;
			optionImages[0]=null;
			optionImages[1]=null;
			optionBackdrop=null;
			optionHeaders=null;

			reloadImages=true;
		}
		switch(getGameAction(keyCode))
		{
			case UP:
				previousRow=selectedRow;
				previousStates[previousRow]=optionStates[selectedRow];
				selectedRow--;
				// Wraps around, so UP from row 0 selects the last row.
				if(selectedRow<0) selectedRow=itemCount-1;
				repaint();
				break;

			case DOWN:
				previousRow=selectedRow;
				previousStates[previousRow]=optionStates[selectedRow];
				selectedRow++;
				if(selectedRow>itemCount-1) selectedRow=0;
				repaint();
				break;

			case LEFT:
				previousRow=selectedRow;
				previousStates[previousRow]=optionStates[selectedRow];
				optionStates[selectedRow]--;
				// Wraps around, so LEFT from state 0 goes to state optionCounts-1, which is 1 for
				// both rows.
				if(optionStates[selectedRow]<0) optionStates[selectedRow]=optionCounts[selectedRow]-1;
				repaint();
				break;
			case RIGHT:
				previousRow=selectedRow;
				previousStates[previousRow]=optionStates[selectedRow];
				optionStates[selectedRow]++;
				if(optionStates[selectedRow]>optionCounts[selectedRow]-1) optionStates[selectedRow]=0;
				repaint();
				break;
			case FIRE:
				exiting=true;
				game.mainMenu.resumed=true;
				if(optionStates[0]==0)
				{
					try
					{
						game.musicPlayer.setLoopCount(-1);
						game.musicPlayer.start();
						game.muzikdurumu=true;
					}
					catch(Exception e) {}
				}
				if(optionStates[0]==1)
				{
					try
					{
						game.musicPlayer.stop();
						game.muzikdurumu=false;
					} catch(Exception e) {}
				}
				// State 1 turns effects off and any other state turns them on, the inverse of the
				// mapping in reset.
				if(optionStates[1]==1) game.efektdurumu=false;
					else game.efektdurumu=true;

				game.mainMenu.reset();
				game.mainMenu.setFullScreenMode(true);
				Display.getDisplay(game).setCurrent(game.mainMenu);
				game.mainMenu.selectedItem=savedMenuItem;
				game.mainMenu.previousItem=savedMenuItem;

				background=null;
				bottomBar=null;
				gunImage=null;
				optionImages[0]=null;
				optionImages[1]=null;
				optionBackdrop=null;
				optionHeaders=null;

				reloadImages=true;
				break;
		}
	}

	// finds the left soft key code by scanning key names, defaulting to -6
	private void detectLeftSoftKey()
	{
		// Kept when no key name matches during the scan.
		leftSoftKey=-6;

		// getKeyName throws IllegalArgumentException for codes the device does not use, which
		// marks them invalid; the scan keeps going, so the last code whose name contains both SOFT
		// and 1 wins.
		for(int keyCode=-127;keyCode<127;keyCode++)
		{
			boolean valid=true;
			try
			{
				getKeyName(keyCode);
			} catch(Exception e) {
				valid=false;
			}
			if(valid)
			{
				if(getKeyName(keyCode).toUpperCase().indexOf("SOFT") >=0)
				{
					if(getKeyName(keyCode).indexOf("1")>=0)
					{
						leftSoftKey=keyCode;
					}
				}
			}
		}
	}

	public final void showNotify()
	{
		if(!shown)
		{
			// Syncs the previous row with the current one, so the first paint after showing does
			// not redraw a stale row.
			previousRow=selectedRow;
			previousStates[previousRow]=optionStates[selectedRow];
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
		// Music stops when the screen is hidden by anything other than one of the leave keys.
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
