/*
 * Drives the Gunshot MIDlet inside a headless MicroEmulator and checks what the phone's display
 * and the music player show after each key. The static game and phone are shared by every test, so
 * each test must leave the menu cursor on item 0 with music and effects on; the closing DOWN
 * presses restore that. key sends a raw key code, press maps a game action through the menu
 * canvas, and open walks the cursor before pressing FIRE. Each of these then calls settle, so
 * asserts read state only after the event thread has finished the resulting repaints and screen
 * changes.
 */
import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Each screen as a player uses it: Gunshot started in MicroEmulator, keys sent through the phone.
 * Every test begins and ends on the main menu with music and effects on.
 */
public class GunshotTest
{
	static Gunshot game;
	static DisplayAccess phone;

	@BeforeClass
	public static void start() throws Exception
	{
		// game is static, so a second call finds the emulator already running and does not launch
		// the MIDlet again.
		if(game!=null) return;
		Headless.main(new String[]{"--usesystemclassloader","Gunshot"});
		game=(Gunshot)MIDletBridge.getCurrentMIDlet();
		phone=MIDletBridge.getMIDletAccess(game).getDisplayAccess();
		settle();
	}

	// waits until the event thread has run what is queued, and what that queued in turn
	static void settle() throws Exception
	{
		// A serial callback runs only after the events queued before it, but handling those events
		// can queue more, such as a repaint after setCurrent. Three rounds let such chained work
		// finish. Each round fails the test if the thread does not answer within 5 seconds.
		for(int i=0;i<3;i++)
		{
			CountDownLatch done=new CountDownLatch(1);
			Display.getDisplay(game).callSerially(done::countDown);
			assertTrue("event thread stuck",done.await(5,TimeUnit.SECONDS));
		}
	}

	static void key(int keyCode) throws Exception
	{
		phone.keyPressed(keyCode);
		settle();
	}

	static void press(int gameAction) throws Exception
	{
		// Key codes come from the menu canvas even while another screen is current, since the
		// phone maps game actions the same way for every canvas.
		key(game.mainMenu.getKeyCode(gameAction));
	}

	static Object open(int item) throws Exception
	{
		while(game.mainMenu.selectedItem!=item) press(Canvas.DOWN);
		// The cursor only moves DOWN and wraps, so going from item 2 to item 1 takes two presses:
		// 2→0→1.
		press(Canvas.FIRE);
		return phone.getCurrent();
	}

	static int music()
	{
		// MMAPI returns a stopped player to PREFETCHED, so STARTED versus PREFETCHED tells whether
		// music is playing.
		return game.musicPlayer.getState();
	}

	// a pixel of the phone's screen as the player sees it
	static int pixel(int x,int y)
	{
		return pixel(DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage(),x,y);
	}

	static int pixel(Image image,int x,int y)
	{
		int[] rgb=new int[1];
		image.getRGB(rgb,0,1,x,y,1,1);
		// Alpha is masked off, so comparisons use the 24-bit RGB value only.
		return rgb[0]&0xFFFFFF;
	}

	static boolean whiteIn(int x0,int x1)
	{
		int height=game.mainMenu.getHeight();
		// Scans only the bottom 16 rows, where the help screen draws its scroll hints on either
		// side of the centred OK label.
		for(int x=x0;x<x1;x++) for(int y=height-16;y<height;y++) if(pixel(x,y)==0xFFFFFF) return true;
		return false;
	}

	@Test
	public void startsOnTheMenuWithMusicAndOpensEachScreen() throws Exception
	{
		assertSame(game.mainMenu,phone.getCurrent());
		assertTrue(phone.isFullScreenMode());
		assertEquals(Player.STARTED,music());

		assertTrue(open(0) instanceof OptionsScreen);
		press(Canvas.FIRE);
		assertTrue(open(1) instanceof HelpScreen);
		press(Canvas.FIRE);
		assertTrue(open(2) instanceof AboutScreen);
		press(Canvas.FIRE);
		assertSame(game.mainMenu,phone.getCurrent());
		assertEquals(Player.STARTED,music());
		press(Canvas.DOWN);
	}

	@Test
	public void menuCursorWrapsAndComesBackToTheItemThatOpened() throws Exception
	{
		// Wrapping up from item 0 lands on the last item, 2, and previousItem records the 0 it
		// left.
		press(Canvas.UP);
		assertEquals(2,game.mainMenu.selectedItem);
		assertEquals(0,game.mainMenu.previousItem);
		press(Canvas.DOWN);
		assertEquals(0,game.mainMenu.selectedItem);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertTrue(phone.getCurrent() instanceof HelpScreen);
		press(Canvas.FIRE);
		assertSame(game.mainMenu,phone.getCurrent());
		assertEquals(1,game.mainMenu.selectedItem);
		press(Canvas.DOWN);
		press(Canvas.DOWN);
	}

	@Test
	public void aboutDrawsCreditsOverBackgroundAndAnyKeyReturns() throws Exception
	{
		assertTrue(open(2) instanceof AboutScreen);
		int width=game.mainMenu.getWidth(),height=game.mainMenu.getHeight();
		assertEquals(0x283040,pixel(0,0));
		assertEquals(0x000000,pixel(17,height/2));
		assertEquals(0x707070,pixel(0,height-1));
		assertEquals(0x707070,pixel(width-1,height-1));
		assertEquals(0xA08040,pixel(width-1,height-21));
		// the platform may draw the screen again while it stays up
		Image again=Image.createImage(width,height);
		((AboutScreen)phone.getCurrent()).paint(again.getGraphics());
		// A second paint must give the same bottom-right pixel as the first.
		assertEquals(0x707070,pixel(again,width-1,height-1));
		key('5');
		assertSame(game.mainMenu,phone.getCurrent());
		assertEquals(2,game.mainMenu.selectedItem);
		press(Canvas.DOWN);
	}

	@Test
	public void helpScrollsALineAtATimeAndStopsAtBothEnds() throws Exception
	{
		assertTrue(open(1) instanceof HelpScreen);
		int width=game.mainMenu.getWidth(),height=game.mainMenu.getHeight();
		Font font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
		// fits counts the help lines that fit on screen. Requiring fewer than 14 guarantees the
		// text scrolls.
		int fits=(height-60-30)/(font.getBaselinePosition()+2);
		assertTrue(fits<14);
		int hints=font.stringWidth(" - OK - ")/2;
		assertTrue("вниз",whiteIn(0,width/2-hints));
		assertFalse("вверх",whiteIn(width/2+hints,width));

		// With 14-fits-1 DOWN presses the view is mid-text, so both hints show. Two more reach the
		// end, where only the up hint remains.
		for(int i=1;i<14-fits;i++) press(Canvas.DOWN);
		assertTrue(whiteIn(0,width/2-hints));
		assertTrue(whiteIn(width/2+hints,width));
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		assertFalse(whiteIn(0,width/2-hints));
		assertTrue(whiteIn(width/2+hints,width));

		for(int i=0;i<16;i++) press(Canvas.UP);
		assertTrue(whiteIn(0,width/2-hints));
		assertFalse(whiteIn(width/2+hints,width));

		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertEquals(1,game.mainMenu.selectedItem);
		press(Canvas.FIRE);
		// The screen is made anew on each open, so its scroll position starts at the top again.
		assertFalse("reopened at the top",whiteIn(width/2+hints,width));
		press(Canvas.FIRE);
		press(Canvas.DOWN);
		press(Canvas.DOWN);
	}

	@Test
	public void optionsWrapApplyAndAreShownAgain() throws Exception
	{
		OptionsScreen options=(OptionsScreen)open(0);
		assertArrayEquals(new int[]{0,0},options.optionStates);
		// RIGHT, RIGHT, LEFT on a two-state option goes 0→1→0→1, wrapping both ways. UP then wraps
		// to the second option, and LEFT turns it from 0 to 1.
		press(Canvas.RIGHT);
		press(Canvas.RIGHT);
		press(Canvas.LEFT);
		press(Canvas.UP);
		press(Canvas.LEFT);
		assertArrayEquals(new int[]{1,1},options.optionStates);
		press(Canvas.FIRE);
		assertSame(game.mainMenu,phone.getCurrent());
		assertEquals(0,game.mainMenu.selectedItem);
		assertFalse(game.muzikdurumu);
		assertFalse(game.efektdurumu);
		assertEquals(Player.PREFETCHED,music());

		// the soft key applies the music choice only
		options=(OptionsScreen)open(0);
		assertArrayEquals(new int[]{1,1},options.optionStates);
		press(Canvas.RIGHT);
		press(Canvas.DOWN);
		press(Canvas.RIGHT);
		key('*');
		assertSame(game.mainMenu,phone.getCurrent());
		assertTrue(game.muzikdurumu);
		assertFalse(game.efektdurumu);
		assertEquals(Player.STARTED,music());

		options=(OptionsScreen)open(0);
		// The second option shows 1 because effects stayed off after the soft key, so the screen
		// reads its states from the settings.
		assertArrayEquals(new int[]{0,1},options.optionStates);
		press(Canvas.DOWN);
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		assertTrue(game.efektdurumu);
	}

	// a call takes the phone and hands back: the music stops, and plays again when the screen is back
	static void call(Displayable back) throws Exception
	{
		// Showing a Form hides the current canvas, and its hideNotify stops the music.
		Display.getDisplay(game).setCurrent(new Form("call"));
		settle();
		assertEquals(Player.PREFETCHED,music());
		Display.getDisplay(game).setCurrent(back);
		settle();
		assertEquals(Player.STARTED,music());
	}

	@Test
	public void musicStopsWhileAnotherScreenOrAPauseTakesThePhone() throws Exception
	{
		call((Displayable)open(1));
		press(Canvas.FIRE);
		// Closing help keeps the music that help left playing instead of restarting it.
		assertEquals(Player.STARTED,music());
		call(game.mainMenu);

		MIDletBridge.getMIDletAccess(game).pauseApp();
		assertEquals(Player.PREFETCHED,music());
		// startApp finds mainMenu already set and only restarts the music.
		MIDletBridge.getMIDletAccess(game).startApp();
		settle();
		assertEquals(Player.STARTED,music());
		press(Canvas.DOWN);
		press(Canvas.DOWN);
	}
}
